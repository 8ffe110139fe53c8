/*
 * Hosts a two-tab message screen: a segmented tab bar above a ViewPager whose two pages are
 * separate MessageChildFragment instances. initView offsets the action bar below the status bar
 * and makes the back view pop this fragment. initData fills the tabs and pages and links them both
 * ways. Tapping a tab moves the pager, and swiping the pager highlights the tab. The title list
 * and the fragment list must keep the same length and order, because a position index passes
 * unchanged between them.
 */
package com.elraren.beishe.fragments.homepager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    @BindView(R.id.segment_tab)
    SegmentTabLayout mSegmentTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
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
    }

    @Override
    protected void initData() {
        List<String> list = new ArrayList<>();
        list.add("收益消息");
        list.add("其他消息");
        mSegmentTabLayout.setTabData(list);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MessageChildFragment());
        // Two separate instances, one per tab. Both show the same text, since MessageChildFragment
        // ignores its arguments.
        fragmentList.add(new MessageChildFragment());
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows it.
        mViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(), fragmentList));
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false turns off the scroll animation, so the page switches at once.
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step after a swipe.
                mSegmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
