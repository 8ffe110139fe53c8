/*
 * Seeds footprints straight into the local database, then opens entry 2 of the 我的 menu to check
 * the list the page builds from them. Rows are listed last-seen first. A tap opens the goods, and
 * a long press starts selection, where checked rows, or all rows, are deleted from list and
 * database together. Each test inserts its own rows, and the MeListSupport helpers list, column
 * and row read the laid-out rows.
 */
package com.elraren.beishe.me;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.GoodsDetailActivity;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.entity.FootprintEntity;
import com.elraren.beishe.fragments.me.MeFootprintFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My footprint: the goods seen, from the local db, selected and deleted. */
public class FootprintTest extends MeListSupport {
    /**
     * The page reads this same database, built on the test application, so rows inserted here are
     * the ones it lists, and selectAll shows what a deletion left behind.
     */
    private final FootprintDao mDao = new FootprintDao(RuntimeEnvironment.getApplication());

    /** A footprint as the goods detail page leaves it. */
    private void seen(String numIid, String title, String price) {
        // Only the fields the row shows or the detail page needs are set, with the coupon price
        // equal to the price.
        FootprintEntity e = new FootprintEntity();
        e.setNum_iid(numIid);
        e.setUser_type(1);
        e.setTitle(title);
        e.setPrice(price);
        e.setCoupon_price(price);
        e.setVolume(100);
        mDao.insert(e);
    }

    @Test
    public void footprintsListedOpenedSelectedAndDeleted() {
        seen("10001", "碎花连衣裙夏季新款", "129.00");
        seen("10003", "纯棉短袖T恤", "39.90");
        seen("10007", "蓝牙无线耳机", "159.00");
        MeFootprintFragment footprint = openMenu(2, MeFootprintFragment.class);
        // Titles come back in reverse order of insertion, each with two leading spaces, so the
        // goods seen last, 10007, is row 0.
        RecyclerView list = list(footprint, R.id.title, "  蓝牙无线耳机", "  纯棉短袖T恤", "  碎花连衣裙夏季新款");
        assertEquals("天猫价￥159.00", column(list, R.id.price).get(0));

        row(list, 0).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The opened goods is the one in the tapped row: row 0 holds 10007, the last inserted.
        assertEquals("10007", intent.getStringExtra("goods_id"));

        // A long press starts selection: the bottom bar with the delete button shows and every
        // row's checkbox appears, including the untouched row 2.
        row(list, 0).performLongClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, footprint.getView().findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.check).getVisibility());
        // Checking row 1 (纯棉短袖T恤, 10003) and deleting removes it from the list and from the
        // database, leaving two rows, and selection ends.
        row(list, 1).findViewById(R.id.check).performClick();
        click(footprint, R.id.del_footprint);
        list(footprint, R.id.title, "  蓝牙无线耳机", "  碎花连衣裙夏季新款");
        assertEquals(2, mDao.selectAll().size());
        assertEquals(View.GONE, footprint.getView().findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void aLongPressSelectsWithoutOpeningTheGoods() {
        seen("10001", "碎花连衣裙夏季新款", "129.00");
        MeFootprintFragment footprint = openMenu(2, MeFootprintFragment.class);
        View row = row(list(footprint, R.id.title, "  碎花连衣裙夏季新款"), 0);
        // Real touch events held past the long-press timeout, plus 100 ms of margin, let the view
        // detect the long press itself rather than through performLongClick.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> true);
        assertEquals(View.VISIBLE, footprint.getView().findViewById(R.id.bottom_layout).getVisibility());
        // The lifting finger after a long press must not also count as a tap, so no goods page is
        // started.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void selectAllDeletesEveryFootprintAndLeavesTheEmptyView() {
        seen("10001", "碎花连衣裙夏季新款", "129.00");
        seen("10003", "纯棉短袖T恤", "39.90");
        MeFootprintFragment footprint = openMenu(2, MeFootprintFragment.class);
        RecyclerView list = list(footprint, R.id.title, "  纯棉短袖T恤", "  碎花连衣裙夏季新款");
        row(list, 0).performLongClick();
        ((CheckBox) footprint.getView().findViewById(R.id.all_select)).performClick();
        waitFor(() -> true);
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.check)).isChecked());
        click(footprint, R.id.del_footprint);
        // The empty view's text exists only once no footprint is left, so its appearance marks the
        // end of the deletion.
        waitFor(() -> footprint.getView().findViewById(R.id.empty_layout_text) != null);
        assertTrue(mDao.selectAll().isEmpty());
    }
}
