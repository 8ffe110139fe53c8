package com.elraren.beishe.me;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.elraren.beishe.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Steps of the Me-tab list tests: the pages of a tabbed screen, the rows of a list, the month
 * picker, and the month of a seeded date. The screen is tall enough to lay out every row.
 */
@Config(qualifiers = "w360dp-h2400dp")
abstract class MeListSupport extends MeTestSupport {

    /** Taps the tab titled title on the host's slid_tab and returns its page, once shown. */
    static <T extends Fragment> T tab(Fragment host, String title, Class<T> type) {
        withText(host.getView().findViewById(R.id.slid_tab), title).performClick();
        ViewPager pager = host.getView().findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> page.getView() != null);
        return type.cast(page);
    }

    /** The list of a page, once its rows show these texts in view id, in this order. */
    static RecyclerView list(Fragment page, int id, String... texts) {
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        try {
            waitFor(() -> column(list, id).equals(Arrays.asList(texts)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(texts), column(list, id));
        }
        return list;
    }

    /** The text of view id in each laid-out row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The row as laid out now (hides AppTestCase.row, which scrolls and lays out first). */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap: the view is pressed while its click runs. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        waitFor(() -> true);
    }

    /** Taps the view and returns the page the trade stand-in was asked to open for it. */
    static String tradePageOf(View v) {
        ReflectionHelpers.setStaticField(AlibcTrade.class, "sLastUrl", null);
        v.performClick();
        waitFor(() -> AlibcTrade.getLastUrl() != null);
        return AlibcTrade.getLastUrl();
    }

    /** Opens entry position of the 我的 page's menu. */
    <T extends Fragment> T openMenu(int position, Class<T> type) {
        RecyclerView menu = openMeTab("token-user-1").getView().findViewById(R.id.recyclerView);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        row(menu, position).performClick();
        return shown(type);
    }

    /** In the open month picker, turns to the month of the date and confirms. */
    static void pickMonth(Calendar date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.options_year);
        NumberPicker month = dialog.findViewById(R.id.options_month);
        int old = year.getValue();
        year.setValue(date.get(Calendar.YEAR));
        // as the wheel does when the user turns it
        ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(year, "mOnValueChangeListener")
                .onValueChange(year, old, year.getValue());
        month.setValue(date.get(Calendar.MONTH) + 1);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** This month plus offset (-1 the last one). */
    static Calendar month(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c;
    }

    /** Whether yesterday, the date of some seeded records, is in this month. */
    static boolean yesterdayThisMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1;
    }
}
