/*
 * Hosts three fan lists, each a MeFansDetailsFragment loading from its own server path, in a
 * ViewPager linked to a sliding tab bar, with a back button that pops this fragment.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MeFansFragment extends BaseFragment {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.slid_tab)
    SlidingTabLayout mSlidingTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_fans;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous screen by popping this fragment off the stack.
                pop();
            }
        });
    }

    @Override
    protected void initData() {
        // Titles and fragments are matched by index, so each title labels the page built from the
        // path at the same position: all fans, direct invites and recommended.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("直邀");
        titles.add("推荐");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MeFansDetailsFragment.newInstance("getFans"));
        fragments.add(MeFansDetailsFragment.newInstance("getDirect"));
        fragments.add(MeFansDetailsFragment.newInstance("getRecommend"));
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(),fragments));
        mSlidingTabLayout.setViewPager(mViewPager,titles);
    }
}
