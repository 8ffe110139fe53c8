/*
 * Builds the group tab's pager from the article categories fetched from "getArticleCate". Each
 * category of type 1 becomes a GroupHotFragment page and each of type 2 a GroupPropagandaFragment
 * page, and their names become the SlidingTabLayout titles. When the request fails, the pager is
 * hidden and an empty view with a reload prompt is shown. Tapping the empty view's icon sends the
 * same request again.
 */
package com.elraren.beishe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GroupBean;
import com.elraren.beishe.fragments.group.GroupHotFragment;
import com.elraren.beishe.fragments.group.GroupPropagandaFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class TabGroupFragment extends BaseFragment {

    @BindView(R.id.slid_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.empty)
    FrameLayout mEmpty;
    @BindView(R.id.empty_icon)
    ImageView mEmptyIcon;
    @BindView(R.id.empty_text)
    TextView mEmptyText;


    public TabGroupFragment() {
    }

    public static TabGroupFragment newInstance() {
        return new TabGroupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_group_2;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        // The empty view appears only after a failed load, so its text invites the user to retry.
        mEmptyText.setText("点击重新加载");
        // Retrying calls the same request. On success, that request hides the empty view again.
        mEmptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupTabTitleData();
            }
        });
    }

    @Override
    protected void initData() {
        groupTabTitleData();
    }

    private void groupTabTitleData() {
        // A timeout of 5000 is set on this request only.
        SHttp.get("getArticleCate")
                .timeOut(5000L)
                .execute(new SimpleCallBack<List<GroupBean>>() {
                    @Override
                    public void onSuccess(List<GroupBean> groupBeans) throws Throwable {
                        List<String> mTitles = new ArrayList<>();
                        List<Fragment> mFragments = new ArrayList<>();
                        // Only types 1 and 2 add a title with their fragment; any other type gets
                        // no tab, so titles and pages stay in step.
                        for (int i = 0; i < groupBeans.size(); i ++) {
                            if (groupBeans.get(i).getType() == 1) {
                                mTitles.add(groupBeans.get(i).getName());
                                GroupHotFragment fragment = new GroupHotFragment();
                                Bundle bundle = new Bundle();
                                // Each page receives its category id under the "id" key.
                                bundle.putInt("id",groupBeans.get(i).getId());
                                fragment.setArguments(bundle);
                                mFragments.add(fragment);
                            }
                            if (groupBeans.get(i).getType() == 2) {
                                mTitles.add(groupBeans.get(i).getName());
                                GroupPropagandaFragment fragment = new GroupPropagandaFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("id",groupBeans.get(i).getId());
                                fragment.setArguments(bundle);
                                mFragments.add(fragment);
                            }
                        }
                        // Each success installs a new adapter, which replaces any earlier pages,
                        // for example after a retry. Example: categories of types 1, 3 and 2 give
                        // two pages and two titles, because type 3 is skipped.
                        mViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(),mFragments));
                        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
                        // Both visibilities are set on success because a failed attempt earlier
                        // may have hidden the pager.
                        mViewPager.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure hides the pager, including one set up by an earlier success,
                        // and shows the reload prompt.
                        mViewPager.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back moves the whole task to the background instead of leaving this tab. Returning true
        // marks the press as handled.
        mContext.moveTaskToBack(true);
        return true;
    }
}
