/*
 * Hosts two pages in a pager, plus a month picker. Picking a month loads nothing here; it sends
 * the year and month over RxBus with an event code chosen by the page visible at that moment.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.widget.pickers.builder.TimePickerBuilder;
import com.flyco.tablayout.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Earnings details: settlement and protection records in two tabs. The month picker sends the
 * chosen year and month to the visible tab, Event 4 for settlement and Event 5 for protection.
 */
public class MeEarningsDetailsFragment extends BaseFragment {
    /**
     * Kept as a field so the picker callback can read the current page when a date is chosen.
     */
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_earnings_details;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mRootView.findViewById(R.id.back).setOnClickListener(v -> pop());
        mRootView.findViewById(R.id.select_date).setOnClickListener(v -> selectDate());
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        // The order of the pages fixes the event choice in selectDate: index 0 is the settlement
        // page, and any other index is the protection page.
        fragments.add(new SettlementDetailFragment());
        fragments.add(new ProtectionDetailFragment());
        List<String> titles = new ArrayList<>();
        titles.add("结算明细");
        titles.add("维权明细");
        mViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(), fragments));
        ((SlidingTabLayout) mRootView.findViewById(R.id.slid_tab)).setViewPager(mViewPager, titles);
    }

    @SuppressLint("SimpleDateFormat")
    private void selectDate() {
        // The earliest month offered is the one set here; the latest is the current time from
        // Calendar.getInstance().
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, Calendar.JANUARY, 1);
        // The picked date is split into a four-digit year and a two-digit month with a leading
        // zero, so March gives "03". The type flags enable only the first two columns, year and
        // month.
        new TimePickerBuilder(mContext, (date, v) -> {
            String year = new SimpleDateFormat("yyyy").format(date);
            String month = new SimpleDateFormat("MM").format(date);
            // Reads the current page when the date is confirmed: 0 sends the settlement event,
            // anything else sends the protection event.
            RxBus.getInstance().send(new Event(mViewPager.getCurrentItem() == 0 ? AppBuild.UPDATE_ME_SETTLEMENT_DETAIL : AppBuild.UPDATE_ME_PROTECTION_DETAIL, year, month));
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setRangDate(startDate, Calendar.getInstance())
                .build()
                .show();
    }
}
