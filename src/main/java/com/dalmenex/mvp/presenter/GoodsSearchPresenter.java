/*
 * Runs goods searches for a paged list through a GoodsPageModel, with two entry points that differ
 * in endpoint and response shape. One returns a bare list; the other returns a wrapper whose
 * getList holds the items. Both use the same request chain and the same paging logic. Each page
 * goes to onList and onSuccess(2), and the item count and page number then decide between onNoMore
 * and onEmpty. Errors and responses call hideLoading rather than posting StatusCode events.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.GoodsDataListBean;
import com.dalmenex.mvp.contract.GoodsSearchContract;
import com.dalmenex.mvp.impl.GoodsPageModel;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;

import java.util.List;

import rx.functions.Action1;

public class GoodsSearchPresenter extends BasePresenter<GoodsSearchContract.GoodsSearchApi, GoodsSearchContract.GoodsSearchView> {

    public GoodsSearchPresenter(Context context, GoodsSearchContract.GoodsSearchView rootView) {
        super(new GoodsPageModel(), rootView, context);
    }

    @Override
    public void handleError(Context mContext, Exception ex) {
        super.handleError(mContext, ex);
    }

    /**
     * page and pageSize are unboxed in the comparisons below, so both must be non-null or onNext
     * throws; page 1 counts as the first page.
     */
    public void requestGoodsList(String keyword, String sort_field, String sort_order, Integer filter, Integer pageSize, Integer page) {
        ((GoodsSearchContract.GoodsSearchApi) model).searchGoods(keyword, sort_field, sort_order, filter, pageSize, page)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<List<GoodsDataBean>>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<List<GoodsDataBean>>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        // hideLoading is called here as well as in onNext, so both ways the
                        // request can end reach it.
                        view.hideLoading();
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<List<GoodsDataBean>>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<List<GoodsDataBean>>>(component) {
                    @Override
                    public void onNext(BaseObject<List<GoodsDataBean>> object) {
                        view.hideLoading();
                        if (object.getCode() == 0) {
                            // Example: pageSize 20 with 12 items gives onList, onSuccess(2), then
                            // onNoMore. Exactly 20 items leaves paging open, and a later page that
                            // comes back empty ends in onNoMore instead.
                            if (object.getData() != null && object.getData().size() > 0) {
                                view.onList(object.getData());

                                view.onSuccess(2);
                                //没有更多数据
                                if (object.getData().size() < pageSize) {
                                    view.onNoMore();
                                }
                            } else {
                                //第一页是空数据，没有更多数据
                                if (page == 1) {
                                    view.onEmpty();
                                } else {
                                    view.onNoMore();
                                }
                            }
                        } else {
                            // A non-zero code only shows the server message; neither onEmpty nor
                            // onNoMore is called.
                            if (object.getMessage() != null) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as requestGoodsList, but pageSize and page are sent as strings and the items come
     * from getData().getList(), which must be non-null whenever data is present. Null paging
     * values go out as the text null and then throw at the unboxing comparisons.
     */
    public void requestGoodsDataList(String keyword, Integer pageSize, Integer page, String sort_field, String sort_order, String source_type, String artlevel) {
        ((GoodsSearchContract.GoodsSearchApi) model).searchGoodsSummary(keyword, pageSize + "", page + "", sort_field, sort_order, source_type, artlevel)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<GoodsDataListBean>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<GoodsDataListBean>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        view.hideLoading();
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<GoodsDataListBean>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<GoodsDataListBean>>(component) {
                    @Override
                    public void onNext(BaseObject<GoodsDataListBean> object) {
                        view.hideLoading();
                        if (object.getCode() == 0) {
                            // The size check short-circuits after the null test, so null data
                            // falls into the empty branch rather than throwing.
                            if (object.getData() != null && object.getData().getList().size() > 0) {
                                view.onList(object.getData().getList());

                                view.onSuccess(2);
                                //没有更多数据
                                if (object.getData().getList().size() < pageSize) {
                                    view.onNoMore();
                                }
                            } else {
                                //第一页是空数据，没有更多数据
                                if (page == 1) {
                                    view.onEmpty();
                                } else {
                                    view.onNoMore();
                                }
                            }
                        } else {
                            if (object.getMessage() != null) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }
}
