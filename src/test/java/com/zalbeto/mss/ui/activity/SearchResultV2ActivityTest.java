/*
 * Drives the three-tab search result screen: sorting, layout switch and opening an item on the
 * Taobao tab, coupon filtering on the JD tab, new keywords from the search box, paging, failed
 * page loads, and answers that arrive after the screen is closed. Each tab's page is found as the
 * fragment of its class in the support fragment manager, and titles are compared with expect,
 * which polls until the shown titles match. The title constants, expect and titles are shared with
 * the HDK result screen's test.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.ui.fragment.BrowsingTestSupport;
import com.zalbeto.mss.ui.fragment.SearchResultJDFragment;
import com.zalbeto.mss.ui.fragment.SearchResultPDDFragment;
import com.zalbeto.mss.ui.fragment.SearchResultTBFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The result screen the search screen opens (title and tab index as extras), with its Taobao, JD
 * and PDD tabs answered by the stub's haodanku, jingtuitui and haojingke hosts. The screen is tall
 * so that every row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SearchResultV2ActivityTest extends AppTestSupport {

    /**
     * Titles of the stub's goods; in their order here they carry goods ids 600000000001 to
     * 600000000004.
     */
    static final String DRESS = "春季新款碎花连衣裙女中长款";
    static final String TEE = "纯棉宽松圆领短袖T恤女白色";
    static final String HOODIE = "加绒连帽卫衣女秋冬款";
    static final String CUP = "不锈钢保温杯大容量男女学生";

    @Test
    public void taobaoTabSortsSwitchesLayoutAndOpensAnItem() throws Exception {
        SearchResultV2Activity a = open("女", 0);
        View tb = page(a, SearchResultTBFragment.class);
        expect(tb, R.id.tvHorizontalTitle, DRESS, TEE, HOODIE, CUP);

        tb.findViewById(R.id.llSalesNumber).performClick();
        expect(tb, R.id.tvHorizontalTitle, TEE, CUP, DRESS, HOODIE);
        tb.findViewById(R.id.llPrice).performClick();
        expect(tb, R.id.tvHorizontalTitle, TEE, CUP, HOODIE, DRESS);
        tb.findViewById(R.id.llPrice).performClick();
        expect(tb, R.id.tvHorizontalTitle, DRESS, HOODIE, CUP, TEE);

        a.findViewById(R.id.ivFilter).performClick();
        expect(tb, R.id.tvVerticalTitle, DRESS, HOODIE, CUP, TEE);
        // A second click on the filter icon goes back to the horizontal rows, keeping the price
        // order.
        a.findViewById(R.id.ivFilter).performClick();
        expect(tb, R.id.tvHorizontalTitle, DRESS, HOODIE, CUP, TEE);

        // Child 0 of the list is not a goods row, so child 2 is the second title, HOODIE, whose
        // goods id is 600000000003.
        rows(tb).getChildAt(2).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600000000003", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());
    }

    @Test
    public void jdTabFiltersCouponsAndOpensAnItem() throws Exception {
        SearchResultV2Activity a = open("居家", 0);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        View jd = page(a, SearchResultJDFragment.class);
        expect(jd, R.id.tvHorizontalTitle, "真空压缩收纳袋衣物被子12件套", "陶瓷马克杯带盖勺办公室");
        jd.findViewById(R.id.llPrice).performClick();
        expect(jd, R.id.tvHorizontalTitle, "陶瓷马克杯带盖勺办公室", "真空压缩收纳袋衣物被子12件套");

        // The coupon checkbox keeps only goods that have a coupon, here one of the two.
        jd.findViewById(R.id.cbTicket).performClick();
        expect(jd, R.id.tvHorizontalTitle, "真空压缩收纳袋衣物被子12件套");
        rows(jd).getChildAt(1).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsJD2Activity.class.getName(), details.getComponent().getClassName());
        assertEquals(700000000007L, ((JingDongLianMengDataBean) details.getSerializableExtra("bean")).getSkuId());
    }

    @Test
    public void newKeywordFromTheBoxReloadsEveryTab() throws Exception {
        // Opening on tab 2 makes the PDD page the first one loaded.
        SearchResultV2Activity a = open("卫衣", 2);
        View pdd = page(a, SearchResultPDDFragment.class);
        expect(pdd, R.id.tvHorizontalTitle, "学生宽松百搭卫衣");

        // Opening the search box fills it with the current keyword, which at once brings up its
        // suggestions.
        a.findViewById(R.id.llSearch).performClick();
        EditText box = a.findViewById(R.id.etSearch);
        assertEquals("卫衣", box.getText().toString());
        RecyclerView suggestions = a.findViewById(R.id.recyclerView);
        waitUntil("suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("加绒卫衣", HOODIE, "百搭卫衣", "学生宽松百搭卫衣"), texts(suggestions));
        // Suggestions follow the text: those of the earlier text go.
        box.setText("耳机");
        waitUntil("new suggestions", () -> texts(suggestions).equals(Arrays.asList("蓝牙耳机", "真无线蓝牙耳机降噪长续航",
                "头戴耳机", "京东自营 头戴式蓝牙耳机", "有线耳机", "有线耳机入耳式高音质")));
        // A tapped suggestion is the keyword every tab searches.
        // The box the user typed in holds the focus, which Robolectric reports only when told.
        shadowOf(a).setCurrentFocus(box);
        // The suggestion list has no leading child, so child 4 is the fifth entry, the keyword
        // itself and not a product title.
        suggestions.getChildAt(4).findViewById(R.id.tvTitle).performClick();
        assertEquals("有线耳机", ((TextView) a.findViewById(R.id.tvSearch)).getText().toString());
        expect(pdd, R.id.tvHorizontalTitle, "有线耳机入耳式高音质");

        a.findViewById(R.id.llSearch).performClick();
        box.setText("数据线");
        // Submitting typed text searches it on every tab: the PDD tab finds nothing while the
        // Taobao tab finds one good.
        a.findViewById(R.id.tvSearch2).performClick();
        assertEquals("数据线", ((TextView) a.findViewById(R.id.tvSearch)).getText().toString());
        waitUntil("no PDD goods", () -> texts(pdd).contains(Constants.noDataMessage));
        // With no titles given, expect waits for a page that shows no goods rows.
        expect(pdd, R.id.tvHorizontalTitle);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(0);
        expect(page(a, SearchResultTBFragment.class), R.id.tvHorizontalTitle, "编织数据线Type-C快充1米两条装");
    }

    @Test
    public void loadMoreAddsTheNextPage() throws Exception {
        SearchResultV2Activity a = open("女", 0);
        // goods.json holds fewer goods than a page of 20: pages of 2 show the paging.
        View tb = BrowsingTestSupport.pageOfSize(a.findViewById(R.id.viewPager), 0, 2).getView();
        expect(tb, R.id.tvHorizontalTitle, DRESS, TEE);
        RecyclerView rows = rows(tb);
        // A load-more that fails keeps the goods shown, and the next one loads the page.
        loadMoreFailing(a, tb);
        expect(tb, R.id.tvHorizontalTitle, DRESS, TEE);
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        expect(tb, R.id.tvHorizontalTitle, DRESS, TEE, HOODIE, CUP);
        // A third request finds nothing more; the end-of-list footer shows and the four goods
        // stay.
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("the end of the list", () -> texts(tb).contains("没有更多了"));
        expect(tb, R.id.tvHorizontalTitle, DRESS, TEE, HOODIE, CUP);
    }

    @Test
    public void aFailedJdPageIsAskedForAgain() throws Exception {
        SearchResultV2Activity a = open("京东", 1);
        View jd = BrowsingTestSupport.pageOfSize(a.findViewById(R.id.viewPager), 1, 2).getView();
        expect(jd, R.id.tvHorizontalTitle, "京东自营 头戴式蓝牙耳机", "65W氮化镓充电器多口");
        loadMoreFailing(a, jd);
        rows(jd).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The failed request is made again, so the next page follows the first without gap or
        // repeat.
        expect(jd, R.id.tvHorizontalTitle, "京东自营 头戴式蓝牙耳机", "65W氮化镓充电器多口", "进口混合坚果礼盒1.5kg", "女士羊毛针织开衫外套");
    }

    /** Asks a tab for more while the server is down; the toast tells, and no empty state covers the goods. */
    private static void loadMoreFailing(SearchResultV2Activity a, View tab) throws Exception {
        // The server is down only while the block runs; the expected toast is the network-error
        // string from the library's resources.
        withServer(SERVER_DOWN, () -> {
            rows(tab).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitUntil("the failure", () -> a.getString(com.dalmenex.R.string.wlycqshcs).equals(ShadowToast.getTextOfLatestToast()));
        });
        // Failing to load more must not swap the goods already shown for the empty state.
        assertFalse(texts(tab).contains(Constants.noDataMessage));
    }

    @Test
    public void anAnswerAfterTheScreenClosedIsIgnored() throws Exception {
        List<Class<? extends Fragment>> tabs = Arrays.asList(SearchResultTBFragment.class, SearchResultJDFragment.class, SearchResultPDDFragment.class);
        for (Class<? extends Fragment> tab : tabs) {
            // Each tab's position in the list is its index extra, so every tab gets its turn as
            // the first one shown.
            Intent intent = new Intent().putExtra("title", "女").putExtra("index", tabs.indexOf(tab));
            ActivityController<SearchResultV2Activity> screen = Robolectric.buildActivity(SearchResultV2Activity.class, intent).setup();
            // A new order is asked for, then the screen closes before the server answers.
            withServer(SERVER_DOWN, () -> {
                page(screen.get(), tab).findViewById(R.id.llPrice).performClick();
                // The request is in flight when the screen is paused, stopped and destroyed; the
                // test passes if the late failure answer throws nothing.
                screen.pause().stop().destroy();
                letLateAnswersArrive();
            });
        }
    }

    /** Opens the screen with the extras SearchV2Activity passes. */
    private static SearchResultV2Activity open(String keyword, int tab) {
        Intent intent = new Intent().putExtra("title", keyword).putExtra("index", tab);
        return Robolectric.buildActivity(SearchResultV2Activity.class, intent).setup().get();
    }

    /**
     * Returns the first fragment of the type the activity's fragment manager holds, and fails the
     * test if there is none.
     */
    private static <T extends Fragment> T fragment(SearchResultV2Activity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View page(SearchResultV2Activity a, Class<? extends Fragment> type) {
        return fragment(a, type).getView();
    }

    private static RecyclerView rows(View page) {
        return page.findViewById(R.id.xRecyclerView);
    }

    /** Waits until the shown goods titles are these, in this order. */
    static void expect(View page, int titleId, String... titles) throws Exception {
        List<String> want = Arrays.asList(titles);
        // On timeout the error message is extended with the titles actually shown, so a failure
        // shows the difference.
        try {
            waitUntil("titles " + want, () -> titles(page, titleId).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shown " + titles(page, titleId));
        }
    }

    /** The visible titles with the id, without the hidden lead-in the adapters put before them. */
    static List<String> titles(View view, int id) {
        List<String> out = new ArrayList<>();
        for (String t : BrowsingTestSupport.idTexts(view, id)) {
            // Removes a leading 缩 and any run of 啊 or a right after it, which the adapters put
            // before the title.
            out.add(t.replaceFirst("^缩[啊a]*", ""));
        }
        return out;
    }
}
