/*
 * Builds a three-tab pager of coupon records. Each tab title is paired by position with a
 * MeCouponsDetailsFragment created for one endpoint name, and the tab bar is bound to the pager
 * after the adapter is set.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupon records in tabs (all, usable, expired), each a MeCouponsDetailsFragment on
 * its own endpoint.
 */
public class MeCouponsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_coupons;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(v -> pop());
    }

    @Override
    protected void initData() {
        // The title at each index must match the fragment at the same index below, since the tab
        // bar labels pages only by position.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("可使用");
        titles.add("已失效");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MeCouponsDetailsFragment.newInstance("voucher_record"));
        fragments.add(MeCouponsDetailsFragment.newInstance("voucher_record_effect"));
        fragments.add(MeCouponsDetailsFragment.newInstance("voucher_record_invalid"));
        ViewPager viewPager = mRootView.findViewById(R.id.view_pager);
        // Uses the child fragment manager, so the pages belong to this fragment and go away with
        // it.
        viewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(), fragments));
        ((SlidingTabLayout) mRootView.findViewById(R.id.slid_tab)).setViewPager(viewPager, titles);
    }
}
