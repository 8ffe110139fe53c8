/*
 * Shows the user's orders as four swipeable tabs for all, paid, settled and expired orders, and
 * lets the user pick a year and month for the tab in view. initView wires the back and date
 * buttons, and initData builds the pages and ties the tab strip to the pager. A picked date is
 * formatted and posted on RxBus as an Event. The Event id depends on the current pager index, so
 * only the order page for that tab reacts and reloads.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.widget.pickers.builder.TimePickerBuilder;
import com.elraren.beishe.widget.pickers.listener.OnTimeSelectListener;
import com.flyco.tablayout.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeOrderFragment extends BaseFragment {

    @BindView(R.id.slid_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_order;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mRootView.findViewById(R.id.select_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
    }

    @Override
    protected void initData() {
        // The order of this list must match the titles below and the cases in sendDate: index 0 is
        // all, 1 paid, 2 settled and 3 expired.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MeAllOrderFragment());
        fragments.add(new MePaidOrderFragment());
        fragments.add(new MeSettledOrderFragment());
        fragments.add(new MeExpireOrderFragment());

        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("已付款");
        titles.add("已结算");
        titles.add("已失效");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(), fragments));
        mSlidingTabLayout.setViewPager(mViewPager, titles);

    }

    @SuppressLint("SimpleDateFormat")
    private void selectDate() {
        Calendar startDate = Calendar.getInstance();
        // The picker cannot go earlier than this date.
        startDate.set(2018, Calendar.JANUARY, 1);
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                // With the "MM" pattern the month keeps its leading zero, so picking March 2019
                // sends "2019" and "03".
                sendDate(yearFormat.format(date), monthFormat.format(date));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setRangDate(startDate, Calendar.getInstance())
                .build()
                .show();
    }

    private void sendDate(String year, String month) {
        // Only the page currently shown receives the date; the other tabs keep their month. An
        // index outside 0 to 3 sends nothing.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                RxBus.getInstance().send(new Event(AppBuild.ALL_ORDER, year, month));
                break;
            case 1:
                RxBus.getInstance().send(new Event(AppBuild.PAID_ORDER, year, month));
                break;
            case 2:
                RxBus.getInstance().send(new Event(AppBuild.SETTLED_ORDER, year, month));
                break;
            case 3:
                RxBus.getInstance().send(new Event(AppBuild.EXPIRED_ORDER, year, month));
                break;
        }
    }
}
