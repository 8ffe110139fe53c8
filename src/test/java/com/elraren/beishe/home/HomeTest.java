/*
 * Robolectric tests of the home tab and the screens it opens, built on HomeSupport: home() returns
 * a MainActivity whose recommended list and five-entry menu have loaded. Tests may first change
 * the server's data, for example with copyGoods, then tap rows, tabs, banners and menu entries.
 * Each started activity is taken with next() and often built with Robolectric to check its
 * content. Pop-ups and dialogs are reached through topLayer, web pages by calling the shadow web
 * view's client directly, and coupon links through AlibcTrade's last URL. Asynchronous loads are
 * awaited with waitFor or idle before anything is asserted.
 */
package com.elraren.beishe.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AgentActivity;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.activities.BannerActivity;
import com.elraren.beishe.activities.ColumnActivity;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.activities.GoodsListActivity;
import com.elraren.beishe.activities.GuideActivity;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.activities.SearchActivity;
import com.elraren.beishe.activities.TMallActivity;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.fragments.goods.GoodsDetailShareFragment;
import com.elraren.beishe.fragments.homepager.MessageFragment;
import com.elraren.beishe.util.ClipboardUtils;
import com.songbai.banner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: clipboard prompt, 精选, a category, columns, messages, TMall, web pages. */
public class HomeTest extends HomeSupport {

    @Test
    public void homePageShowsTabsBannersMenuHeadlinesAndGoods() {
        // 13 goods: the recommended list has a second, short page
        server.copyGoods("10005", 5);
        View fine = fine(home());
        RecyclerView goods = fine.findViewById(R.id.recyclerView);
        // The category strip lives outside the 精选 fragment, so it is looked up from the root view.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fine.getRootView().findViewById(R.id.slid_tab)).getChildAt(0);
        assertEquals("精选 女装 美食 数码", texts(tabs));
        assertEquals(3, ((XBanner) fine.findViewById(R.id.banner)).getRealCount());
        assertEquals(1, ((XBanner) fine.findViewById(R.id.bannerSecond)).getRealCount());
        assertEquals("天猫超市 拼团 9块9 大额券 新手教程", rowTexts(fine.findViewById(R.id.rvMainClassify), R.id.tvClassifyName));
        assertEquals(View.VISIBLE, fine.findViewById(R.id.toutiao_layout).getVisibility());
        assertEquals(2, ((ViewGroup) fine.findViewById(R.id.marqueeView)).getChildCount());
        assertEquals(4, ((RecyclerView) fine.findViewById(R.id.rvHotGoods)).getAdapter().getItemCount());

        // the header row and a page of 10, the best sellers first; at the end the next page comes, then no more
        assertEquals(11, goods.getAdapter().getItemCount());
        assertTrue(scrollToEnd(goods));
        waitFor(() -> goods.getAdapter().getItemCount() == 14);
        assertFalse(scrollToEnd(goods));

        // Position 0 is the header, so position 1 is the first goods; the copies of 10005 sort
        // first.
        row(goods, 1).performClick();
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10005", ((GoodsDataBean) detail.getParcelableExtra("goods_data")).getNum_iid());
    }

    @Test
    public void clipboardTextIsOfferedAndSearched() {
        ClipboardUtils.copyText("连衣裙");
        // the guide is no screen for it: the text stays
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle(300);
        assertNull(guide.findViewById(R.id.tv_dialog_content));
        assertEquals("连衣裙", ClipboardUtils.getText().toString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        View layer = topLayer(activity);
        assertEquals("连衣裙", ((TextView) layer.findViewById(R.id.tv_dialog_content)).getText().toString());
        // After the prompt appears the clipboard is empty, so the same text is not offered on the
        // next start.
        assertEquals("", ClipboardUtils.getText().toString());

        layer.findViewById(R.id.search).performClick();
        Intent intent = next();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Flag 2 marks a search started from the clipboard prompt; the query field shows the text,
        // and one result row comes back.
        assertEquals(2, intent.getIntExtra("flag", 0));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("连衣裙", ((TextView) search.findViewById(R.id.query)).getText().toString());
        // back on a flag-2 list closes the screen
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void categoryPageSortsFiltersAndSwitchesLayout() {
        MainActivity activity = home();
        View page = categoryPage(activity);
        RecyclerView list = page.findViewById(R.id.recycler);
        assertEquals(2, ((XBanner) page.findViewById(R.id.banner)).getRealCount());
        RecyclerView menu = ((ViewGroup) page.findViewById(R.id.banner).getParent()).findViewById(R.id.recycler);
        assertEquals("连衣裙 T恤", rowTexts(menu, R.id.tvClassifyName));

        // The price header sorts high to low. Both the header and the filter bar above the list
        // show the ▼ arrow, so they share one sort state.
        page.findViewById(R.id.header_price).performClick();
        waitFor(() -> ids(list).equals("10002 10001 10003"));
        assertEquals("▼", arrow(page.findViewById(R.id.header_price)));
        assertEquals("▼", arrow(page.findViewById(R.id.filter).findViewById(R.id.price)));

        page.findViewById(R.id.header_comprehensive).performClick();
        // Opening the 综合 pop-up clears the price arrow before anything is chosen in it.
        assertEquals("", arrow(page.findViewById(R.id.header_price)));
        topLayer(activity).findViewById(R.id.commission_high_low).performClick();
        waitFor(() -> ids(list).equals("10003 10001 10002"));

        // In grid mode the order is unchanged. Adapter position 0 is still a header, so position 2
        // is the second id, 10001.
        page.findViewById(R.id.header_switch).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("10003 10001 10002", ids(list));
        row(list, 2).performClick();
        assertEquals("10001", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());
        row(list, 0);
        page.findViewById(R.id.header_switch).performClick();
        assertTrue(!(list.getLayoutManager() instanceof GridLayoutManager));

        // The first menu entry opens a goods list with the category's id and name as extras.
        row(menu, 0).performClick();
        Intent goodsList = next();
        assertEquals(GoodsListActivity.class.getName(), goodsList.getComponent().getClassName());
        assertEquals("101", goodsList.getStringExtra("id"));
        assertEquals("连衣裙", goodsList.getStringExtra("title"));
    }

    @Test
    public void aFailedRefreshKeepsTheRecommendedGoodsShownAndOpening() {
        View fine = fine(home());
        RecyclerView goods = fine.findViewById(R.id.recyclerView);
        failedRefresh(fine.findViewById(R.id.refreshLayout));
        // With the base data, the header plus 8 goods gives 9 rows, and they stay after the
        // refresh fails.
        assertEquals(9, goods.getAdapter().getItemCount());
        row(goods, 1).performClick();
        assertEquals("10005", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());
    }

    @Test
    public void aCategoryPageKeepsItsMenuAndGoodsWhenARefreshFails() {
        View page = categoryPage(home());
        RecyclerView list = page.findViewById(R.id.recycler);
        RecyclerView menu = ((ViewGroup) page.findViewById(R.id.banner).getParent()).findViewById(R.id.recycler);
        failedRefresh(page.findViewById(R.id.refreshLayout));
        row(menu, 0).performClick();
        // The menu and the goods still open their pages after the failure.
        assertEquals("101", next().getStringExtra("id"));
        row(list, 1).performClick();
        assertEquals("10001", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());
    }

    @Test
    public void closingACategoryPagesSortPopUpKeepsItsGoods() {
        MainActivity activity = home();
        View page = categoryPage(activity);
        RecyclerView list = page.findViewById(R.id.recycler);
        page.findViewById(R.id.header_comprehensive).performClick();
        // Tapping the pop-up's own layer, outside its options, closes it without a choice, so the
        // default order remains.
        topLayer(activity).performClick();
        idle(500);
        assertEquals("10001 10002 10003", ids(list));
        row(list, 2).performClick();
        assertEquals("10002", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());

        // 23 goods by price, pages of 10: after the pop-up is closed unchosen the next page is page 3
        server.copyGoods("10001", 20);
        page.findViewById(R.id.header_price).performClick();
        waitFor(() -> ids(list).split(" ").length == 10 && ids(list).startsWith("10002 "));
        assertTrue(scrollToEnd(list));
        waitFor(() -> ids(list).split(" ").length == 20);
        page.findViewById(R.id.comprehensive).performClick();
        topLayer(activity).performClick();
        idle(500);
        // After the pop-up closes unchosen the price sort continues, so this scroll fetches page 3
        // with the last 3 goods. The extra idle then checks that no further page added more than
        // 23.
        assertTrue(scrollToEnd(list));
        waitFor(() -> ids(list).split(" ").length >= 23);
        idle(500);
        assertEquals(23, ids(list).split(" ").length);
        // its 综合, the last option chosen there, sorts again after the price sort
        page.findViewById(R.id.comprehensive).performClick();
        topLayer(activity).findViewById(R.id.comprehensive_sort).performClick();
        waitFor(() -> ids(list).startsWith("10001 10002 10003 "));
    }

    @Test
    public void aFailedRefreshKeepsTheBulkDealsShownAndOpening() {
        logIn("token-user-1");
        // Menu position 1 is the bulk-deals column (type 3), which needs the login done first.
        row(fine(home()).findViewById(R.id.rvMainClassify), 1).performClick();
        Activity bulk = Robolectric.buildActivity(ColumnActivity.class, next()).setup().get();
        RecyclerView deals = bulk.findViewById(R.id.recycler);
        waitFor(() -> deals.getAdapter().getItemCount() == 2);
        failedRefresh(bulk.findViewById(R.id.refreshLayout));
        row(deals, 0).performClick();
        // The coupon link is read from AlibcTrade's last URL, built from the server base and the
        // deal's num_iid.
        assertEquals(server.baseUrl() + "coupon?num_iid=b1", AlibcTrade.getLastUrl());
    }

    @Test
    public void columnsOpenTheirGoodsAndBulkLists() {
        logIn("token-user-1");
        View fine = fine(home());
        RecyclerView menu = fine.findViewById(R.id.rvMainClassify);

        // Menu position 2 opens the type-1 column; position 1, further down, opens the type-3 bulk
        // list.
        row(menu, 2).performClick();
        Intent intent = next();
        assertEquals(ColumnActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        assertEquals("9块9", ((TextView) column.findViewById(R.id.title)).getText().toString());
        RecyclerView goods = column.findViewById(R.id.recycler);
        // coupon price at most 30
        waitFor(() -> ids(goods).equals("10003 10005"));

        row(menu, 1).performClick();
        intent = next();
        assertEquals(3, intent.getIntExtra("type", 0));
        Activity bulk = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        RecyclerView deals = bulk.findViewById(R.id.recycler);
        waitFor(() -> deals.getAdapter().getItemCount() == 2);
        assertEquals("三人拼抽纸", ((TextView) row(deals, 0).findViewById(R.id.title)).getText().toString());
        // Deal row 1 is sold out and only shows a toast; row 0 opens its coupon link.
        row(deals, 1).performClick();
        assertEquals("卖完啦", latestToastText());
        row(deals, 0).performClick();
        assertEquals(server.baseUrl() + "coupon?num_iid=b1", AlibcTrade.getLastUrl());
    }

    @Test
    public void messagesShowTwoTabs() {
        logIn("token-user-1");
        MainActivity activity = home();
        // The message button adds MessageFragment to the activity's own fragment manager, and back
        // removes it again after the transaction runs.
        activity.findViewById(R.id.message).performClick();
        idle(500);
        MessageFragment message = find(activity.getSupportFragmentManager(), MessageFragment.class);
        View view = message.getView();
        assertEquals("收益消息 其他消息", texts(view.findViewById(R.id.segment_tab)));
        ViewPager pager = view.findViewById(R.id.view_pager);
        // The first page's fragment is taken from the pager adapter to read its empty-state text.
        assertEquals("还没有收益消息呢！", ((TextView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.empty_text)).getText().toString());
        ((ViewGroup) view.findViewById(R.id.segment_tab)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        view.findViewById(R.id.back).performClick();
        idle(500);
        assertNull(find(activity.getSupportFragmentManager(), MessageFragment.class));
    }

    @Test
    public void messagesAndMemberColumnsAskForLoginWithoutToken() {
        MainActivity activity = home();
        View fine = fine(activity);
        RecyclerView menu = fine.findViewById(R.id.rvMainClassify);
        // Without a token, menu positions 0 and 1 and the message button each start
        // RegisterActivity, and no message fragment is added.
        for (int position : new int[]{0, 1}) {
            row(menu, position).performClick();
            assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
        }
        activity.findViewById(R.id.message).performClick();
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
        assertNull(find(activity.getSupportFragmentManager(), MessageFragment.class));
    }

    @Test
    public void tmallPageLooksUpTheCouponOfItsGoods() {
        logIn("token-user-1");
        Activity tmall = tmall();
        View topTv = tmall.findViewById(R.id.top_tv);

        // The coupon lookup uses the id 10007 from the goods page URL that tmall() reported as
        // finished.
        tmall.findViewById(R.id.search_vouchers).performClick();
        waitFor(() -> tmall.findViewById(R.id.goods_coupon).getVisibility() == View.VISIBLE);
        assertEquals("领券：￥50", ((TextView) tmall.findViewById(R.id.coupon_amount)).getText().toString());
        assertEquals(tmall.getString(R.string.estimate_commission) + "6.50", ((TextView) topTv).getText().toString());

        tmall.findViewById(R.id.coupon_amount).performClick();
        waitFor(() -> (server.baseUrl() + "coupon?num_iid=10007").equals(AlibcTrade.getLastUrl()));
        // The commission button opens the share fragment in TMallActivity's own fragment manager.
        tmall.findViewById(R.id.estimate_commission).performClick();
        waitFor(() -> find(((TMallActivity) tmall).getSupportFragmentManager(), GoodsDetailShareFragment.class) != null);
        // its share picture is made before the test ends, not during the next one's start
        waitFor(() -> ReflectionHelpers.getField(find(((TMallActivity) tmall).getSupportFragmentManager(),
                GoodsDetailShareFragment.class), "mGoodsShareMainBitmap") != null);
    }

    @Test
    public void tmallPageReadsTheIdParameterAmongOthersContainingId() {
        logIn("token-user-1");
        Activity tmall = tmall();
        WebView web = webView(tmall);
        // Three query parameters contain "id", and only the exact name id gives 10008, whose
        // commission ends in 17.40.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://detail.m.tmall.com/item.htm?pvid=a1&id=10008&ali_trackid=2_x");
        tmall.findViewById(R.id.search_vouchers).performClick();
        waitFor(() -> ((TextView) tmall.findViewById(R.id.top_tv)).getText().toString().endsWith("17.40"));
    }

    @Test
    public void tmallCouponOfAnUnauthorisedUserAsksForTaobaoAuthorisation() {
        logIn("token-user-2");
        Activity tmall = tmall();
        tmall.findViewById(R.id.search_vouchers).performClick();
        waitFor(() -> tmall.findViewById(R.id.goods_coupon).getVisibility() == View.VISIBLE);
        tmall.findViewById(R.id.coupon_amount).performClick();
        // For user 2 the coupon request gets the authorisation dialog inside TMallActivity, and
        // its OK button starts the authorisation page with that user's token.
        waitFor(() -> tmall.findViewById(R.id.btn_ok) != null);
        tmall.findViewById(R.id.btn_ok).performClick();
        idle(500);
        Intent auth = next();
        assertEquals(AuthorizationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(server.baseUrl() + "auth?token=token-user-2", auth.getStringExtra("url"));
    }

    @Test
    public void bannersOpenDetailAndWebPages() {
        View fine = fine(home());
        ViewPager banner = (ViewPager) ((ViewGroup) fine.findViewById(R.id.banner)).getChildAt(0);
        // Switching pages without animation lets the tap land on the chosen banner; tap sends real
        // down and up events instead of performClick. Banner 1 opens a detail screen and banner 2
        // a web page.
        banner.setCurrentItem(1, false);
        idle(100);
        tap(banner);
        Intent intent = next();
        assertEquals(BannerActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        assertEquals("满减活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("全场满减，每满100减10", ((TextView) page.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());

        banner.setCurrentItem(2, false);
        idle(100);
        tap(banner);
        intent = next();
        assertEquals(AgentActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
        assertEquals("新人专享", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(server.baseUrl() + "web/page?title=newbie", shadowOf(webView(web)).getLastLoadedUrl());
    }

    /** The 女装 category page, once its goods and header are in. */
    private static View categoryPage(MainActivity activity) {
        // Tab child 1 is the 女装 category. The half-second idle lets the pager switch, and the wait
        // then needs both the three goods and the visible filter header.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.slid_tab)).getChildAt(0)).getChildAt(1).performClick();
        idle(500);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView list = page.findViewById(R.id.recycler);
        waitFor(() -> ids(list).equals("10001 10002 10003") && page.findViewById(R.id.header_filter).getVisibility() == View.VISIBLE);
        return page;
    }


    /** TMallActivity as the 天猫超市 column opens it, after the web page went on to a Tmall goods page. */
    private Activity tmall() {
        // The 天猫超市 column is menu position 0. Page loads are simulated by calling the web view
        // client's onPageFinished directly: the column's own page keeps the coupon button
        // invisible, while a goods page on the mall's detail host shows it.
        View fine = fine(home());
        row(fine.findViewById(R.id.rvMainClassify), 0).performClick();
        Intent intent = next();
        assertEquals("天猫超市", intent.getStringExtra("title"));
        Activity tmall = Robolectric.buildActivity(TMallActivity.class, intent).setup().get();
        idle(100);
        assertEquals("天猫超市", ((TextView) tmall.findViewById(R.id.title)).getText().toString());
        WebView web = webView(tmall);
        assertEquals(server.baseUrl() + "web/page?title=tmall", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "web/page?title=tmall");
        assertEquals(View.INVISIBLE, tmall.findViewById(R.id.search_vouchers).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://detail.m.tmall.com/item.htm?skuId=1&id=10007");
        assertEquals(View.VISIBLE, tmall.findViewById(R.id.search_vouchers).getVisibility());
        return tmall;
    }
}
