/*
 * Covers the coupon records under the first entry of the me screen's menu. The 全部 tab lists two
 * records from the fake server: 复古小铺, which is expired and flagged by the effect view, and 花语旗舰店,
 * whose go button leads to the server's coupon page for goods 10001. A long press enters selection
 * mode, which shows bottom_layout and a checkbox on each row. del_coupons then deletes the checked
 * records and reports the outcome by toast.
 */
package com.elraren.beishe.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.elraren.beishe.R;
import com.elraren.beishe.fragments.me.MeCouponsDetailsFragment;
import com.elraren.beishe.fragments.me.MeCouponsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons: records by tab, the coupon opened, records selected and deleted. */
public class CouponsTest extends MeListSupport {

    @Test
    public void couponRecordsOpenedSelectedAndDeleted() {
        MeCouponsFragment coupons = openMenu(1, MeCouponsFragment.class);
        MeCouponsDetailsFragment all = tab(coupons, "全部", MeCouponsDetailsFragment.class);
        RecyclerView list = list(all, R.id.selle_name, "复古小铺", "花语旗舰店");
        assertEquals("30元优惠券", column(list, R.id.coupon_amount).get(1));
        // the expired one is marked, the usable one can be taken
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.effect).getVisibility());
        assertEquals(server.baseUrl() + "coupon?num_iid=10001", tradePageOf(row(list, 1).findViewById(R.id.go)));

        row(list, 0).performLongClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.check).getVisibility());
        // Only row 0, the expired 复古小铺, is checked, so 花语旗舰店 alone remains after the delete.
        row(list, 0).findViewById(R.id.check).performClick();
        click(all, R.id.del_coupons);
        waitFor(() -> "删除成功".equals(latestToastText()));
        list(all, R.id.selle_name, "花语旗舰店");

        // gone from the server too
        MeCouponsDetailsFragment invalid = tab(coupons, "已失效", MeCouponsDetailsFragment.class);
        waitFor(() -> invalid.getView().findViewById(R.id.empty_layout_text) != null);
    }

    @Test
    public void selectAllDeletesEveryRecordAndNothingSelectedIsRefused() {
        MeCouponsDetailsFragment all = tab(openMenu(1, MeCouponsFragment.class), "全部", MeCouponsDetailsFragment.class);
        RecyclerView list = list(all, R.id.selle_name, "复古小铺", "花语旗舰店");
        row(list, 0).performLongClick();
        // A long press by itself checks no row, so deleting is refused with 您还没有选择.
        click(all, R.id.del_coupons);
        waitFor(() -> "您还没有选择".equals(latestToastText()));

        tap(all.getView().findViewById(R.id.all_select));
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.check)).isChecked());
        click(all, R.id.del_coupons);
        waitFor(() -> all.getView().findViewById(R.id.empty_layout_text) != null);
        assertEquals("删除成功", latestToastText());
    }

    @Test
    public void aFailedRefreshLeavesTheShownCouponsToTake() {
        MeCouponsDetailsFragment all = tab(openMenu(1, MeCouponsFragment.class), "全部", MeCouponsDetailsFragment.class);
        RecyclerView list = list(all, R.id.selle_name, "复古小铺", "花语旗舰店");
        // After a refresh fails, the rows already shown stay, and their go button still points at
        // the coupon page.
        failedRefresh(all.getView().findViewById(R.id.refreshLayout));
        assertEquals(server.baseUrl() + "coupon?num_iid=10001", tradePageOf(row(list, 1).findViewById(R.id.go)));
    }
}
