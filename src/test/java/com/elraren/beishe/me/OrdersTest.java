/*
 * Checks the orders page, whose tabs 全部, 已付款, 已失效 and 已结算 list a user's orders of one month at a
 * time. T2002 is dated yesterday, so the month it falls in depends on the run date, and the
 * expected lists branch on mYesterdayThisMonth. A month picked with pickMonth is taken by the tab
 * showing while it is picked and leaves the paid tab as it was. Other checks cover copying an
 * order number, a failed refresh, and opening an item's coupon or the Taobao authorisation.
 */
package com.elraren.beishe.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.fragments.me.MeAllOrderFragment;
import com.elraren.beishe.fragments.me.MeExpireOrderFragment;
import com.elraren.beishe.fragments.me.MeOrderFragment;
import com.elraren.beishe.fragments.me.MePaidOrderFragment;
import com.elraren.beishe.fragments.me.MeSettledOrderFragment;
import com.elraren.beishe.util.ClipboardUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the four lists by month, copy of the order number, the coupon of an item. */
public class OrdersTest extends MeListSupport {
    /** T2002 is of yesterday: of this month, or on the 1st of the last one. */
    private final boolean mYesterdayThisMonth = yesterdayThisMonth();

    /**
     * Opens the 我的 tab under the token and taps the orders entry.
     */
    private MeOrderFragment openOrders(String token) {
        click(openMeTab(token), R.id.me_order);
        return shown(MeOrderFragment.class);
    }

    @Test
    public void ordersOfTheMonthCopyNumberOpenCouponAndPickAnotherMonth() {
        MeOrderFragment orders = openOrders("token-user-1");
        MeAllOrderFragment all = tab(orders, "全部", MeAllOrderFragment.class);
        // On the 1st of a month yesterday falls in the last month, so T2002 is missing from this
        // month's list.
        RecyclerView list = mYesterdayThisMonth ? list(all, R.id.order, "订单编号  T2001", "订单编号  T2002", "订单编号  T2003")
                : list(all, R.id.order, "订单编号  T2001", "订单编号  T2003");
        assertEquals("消费金额：￥99.00", column(list, R.id.consumption).get(0));
        assertEquals("预估收益：￥9.90", column(list, R.id.estimate_commission).get(0));

        row(list, 0).findViewById(R.id.copy_order).performClick();
        assertEquals("T2001", ClipboardUtils.getText().toString());
        waitFor(() -> "复制成功".equals(latestToastText()));

        // Tapping a row opens the coupon page of its item, 10001 for T2001, through AlibcTrade,
        // and tradePageOf clears the last URL first so an older call is not read.
        assertEquals(server.baseUrl() + "coupon?num_iid=10001", tradePageOf(row(list, 0)));

        // the month filter: last month's orders only
        click(orders, R.id.select_date);
        // month(-1) is the 1st of the last month; a run on 15 March picks 1 February.
        pickMonth(month(-1));
        if (mYesterdayThisMonth) {
            list(all, R.id.order, "订单编号  T1001");
        } else {
            // When yesterday was in the last month, T2002 moves there and is listed before T1001.
            list(all, R.id.order, "订单编号  T2002", "订单编号  T1001");
        }
    }

    @Test
    public void eachStatusTabListsItsOrdersAndTakesTheMonthAlone() {
        MeOrderFragment orders = openOrders("token-user-1");
        MePaidOrderFragment paid = tab(orders, "已付款", MePaidOrderFragment.class);
        list(paid, R.id.order, "订单编号  T2001");
        MeExpireOrderFragment expired = tab(orders, "已失效", MeExpireOrderFragment.class);
        list(expired, R.id.order, "订单编号  T2003");

        // loads on opening, then takes the month picked while it shows
        MeSettledOrderFragment settled = tab(orders, "已结算", MeSettledOrderFragment.class);
        // The settled tab holds nothing this month when yesterday was in the last one, so there is
        // then no list to wait for.
        if (mYesterdayThisMonth) {
            list(settled, R.id.order, "订单编号  T2002");
        }
        click(orders, R.id.select_date);
        pickMonth(month(-1));
        if (mYesterdayThisMonth) {
            list(settled, R.id.order, "订单编号  T1001");
        } else {
            list(settled, R.id.order, "订单编号  T2002", "订单编号  T1001");
        }
        // The paid tab still shows this month, since only the tab showing took the picked month.
        list(paid, R.id.order, "订单编号  T2001");
    }

    @Test
    public void aFailedRefreshLeavesTheShownOrdersToCopy() {
        MeOrderFragment orders = openOrders("token-user-1");
        // Each entry pairs a tab title with an order it lists this month; the settled tab is left
        // out because its content this month depends on the date.
        String[][] tabs = {{"全部", "T2001"}, {"已付款", "T2001"}, {"已失效", "T2003"}};
        for (String[] t : tabs) {
            // The pages are of different classes, so they are fetched as plain Fragment.
            Fragment page = tab(orders, t[0], Fragment.class);
            RecyclerView list = page.getView().findViewById(R.id.recycler);
            waitFor(() -> column(list, R.id.order).contains("订单编号  " + t[1]));
            // After the refresh fails, the rows already shown must stay and still copy their order
            // number.
            failedRefresh(page.getView().findViewById(R.id.refreshLayout));
            row(list, 0).findViewById(R.id.copy_order).performClick();
            assertEquals(t[1], ClipboardUtils.getText().toString());
        }
    }

    @Test
    public void couponOfAnUnauthorisedUserAsksForTaobaoAuthorisation() {
        MeOrderFragment orders = openOrders("token-user-2");
        MeExpireOrderFragment expired = tab(orders, "已失效", MeExpireOrderFragment.class);
        // This user's T3002 row leads to a dialog, and its confirm button opens the authorisation
        // page for the user's token.
        row(list(expired, R.id.order, "订单编号  T3002"), 0).performClick();
        waitFor(() -> mActivity.findViewById(R.id.btn_ok) != null);
        mActivity.findViewById(R.id.btn_ok).performClick();
        // peek waits without taking the intent, so the next line still gets it.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("auth?token=token-user-2"));
    }
}
