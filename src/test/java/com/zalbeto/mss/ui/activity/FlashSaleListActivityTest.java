package com.zalbeto.mss.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.fragment.BrowsingTestSupport;
import com.zalbeto.mss.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Flash sale, opened from the home tab: five hour slots, each listing the goods the server sells
 * in that slot; a row opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleListActivityTest extends BrowsingTestSupport {

    @Test
    public void eachHourSlotListsItsGoods() throws Exception {
        MainActivity main = startHome();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.iv_home_huodong_3).performClick();
        Intent open = started(main);
        assertEquals(FlashSaleListActivity.class.getName(), open.getComponent().getClassName());

        FlashSaleListActivity sale = launch(FlashSaleListActivity.class, open);
        assertEquals(5, ((TabLayout) sale.findViewById(R.id.xTabLayout)).getTabCount());
        ViewPager pages = sale.findViewById(R.id.viewPager);
        // Tab i asks for hour type i + 7; the server sells every third goods in each hour type.
        List<List<String>> byType = asList(
                asList("春季新款碎花连衣裙女中长款", "每日坚果混合果仁30袋礼盒", "真无线蓝牙耳机降噪长续航", "桌面收纳盒多层抽屉式整理箱"),
                asList("纯棉宽松圆领短袖T恤女白色", "黄油曲奇饼干网红零食整箱", "20W快充充电器套装苹果安卓通用", "纯棉加厚毛巾4条装吸水"),
                asList("加绒连帽卫衣女秋冬款", "明前龙井绿茶春茶250g", "编织数据线Type-C快充1米两条装", "不锈钢保温杯大容量男女学生"));
        // The clock picks the tab of the running slot, which loads at once; another is then opened.
        int now = pages.getCurrentItem();
        assertEquals(byType.get((now + 7) % 3), titles(pageList(pages, now, R.id.recyclerView)));
        int other = now == 4 ? 3 : 4;
        pages.setCurrentItem(other);
        RecyclerView list = pageList(pages, other, R.id.recyclerView);
        assertEquals(byType.get((other + 7) % 3), titles(list));

        row(list, byType.get((other + 7) % 3).get(1)).performClick();
        Intent details = started(sale);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(other == 3 ? "600000000005" : "600000000006", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());
    }

    private static List<String> titles(RecyclerView list) {
        return rowTitles(list, R.id.tvVerticalTitle, "缩啊a");
    }
}
