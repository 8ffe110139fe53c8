/*
 * Hosts the app's five bottom tabs, creating their fragments on first start or finding the
 * restored ones, and switching between them by show and hide. Tapping the collection or me tab
 * without a stored token opens registration instead of switching. The outcome comes back as an
 * Event on RxBus, which moves both the visible fragment and the bar to the remembered tab, to
 * home, or to me. After a login event, and on start when a token exists but the bind flag is
 * unset, the push registration id is posted to the server.
 */
package com.elraren.beishe.fragments;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.BottomBar;
import com.elraren.beishe.widget.BottomBarTab;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.bottom_bar)
    BottomBar mBottomBar;

    /**
     * Indexed by the TAB_ constants; the tab listener uses the bar position directly as an index
     * here.
     */
    private BaseFragment[] mFragments = new BaseFragment[5];
    private int mPosition = 0; // 点击登录或者我的页面之前选中的条目位置

    // 首页
    public static final int TAB_HOME_PAGER = 0;

    // 分类
    public static final int TAB_CLASSIFICATION = 1;

    // 贝社
    public static final int TAB_GROUP = 2;

    // 收藏
    public static final int TAB_COLLECTION = 3;

    // 我的
    public static final int TAB_ME = 4;

    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {

        // A found tab means the fragments were restored and are already attached, so they are
        // looked up instead of being created and loaded again.
        BaseFragment pagerFragment =
                findFragment(TabHomePagerFragment.class);
        if (pagerFragment == null) {
            mFragments[TAB_HOME_PAGER] = TabHomePagerFragment.newInstance();
            mFragments[TAB_CLASSIFICATION] = TabClassificationFragment.newInstance();
            mFragments[TAB_GROUP] = TabGroupFragment.newInstance();
            mFragments[TAB_COLLECTION] = TabCollectionFragment.newInstance();
            mFragments[TAB_ME] = TabMeFragment.newInstance();
            // Adds all five under R.id.fragment_home at once, showing only the home tab and
            // keeping the others hidden.
            loadMultipleRootFragment(R.id.fragment_home, TAB_HOME_PAGER, mFragments[TAB_HOME_PAGER],
                    mFragments[TAB_CLASSIFICATION],
                    mFragments[TAB_GROUP],
                    mFragments[TAB_COLLECTION],
                    mFragments[TAB_ME]);
        } else {
            mFragments[TAB_HOME_PAGER] = pagerFragment;
            mFragments[TAB_CLASSIFICATION] = findFragment(TabClassificationFragment.class);
            mFragments[TAB_GROUP] = findFragment(TabGroupFragment.class);
            mFragments[TAB_COLLECTION] = findFragment(TabCollectionFragment.class);
            mFragments[TAB_ME] = findFragment(TabMeFragment.class);
        }

        // The add order defines each tab's position, so it must match the TAB_ constants or a tap
        // opens the wrong fragment.
        mBottomBar.addItem(new BottomBarTab(mContext, R.drawable.ic_tab_home_pager_selector,
                "首页"));
        mBottomBar.addItem(new BottomBarTab(mContext, R.drawable.ic_tab_classification_selector,
                "分类"));
        mBottomBar.addItem(new BottomBarTab(mContext, R.drawable.ic_tab_group_selector, "贝社"));
        mBottomBar.addItem(new BottomBarTab(mContext, R.drawable.ic_tab_collection_selector,
                "收藏"));
        mBottomBar.addItem(new BottomBarTab(mContext, R.drawable.ic_tab_me_selector, "我的"));

        // 底部条目点击事件重写
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {

                if (position == TAB_HOME_PAGER || position == TAB_CLASSIFICATION || position == TAB_GROUP) {//记录 跳转登录 前所在的页面索引
                    mPosition = position;
                }

                if (position == TAB_COLLECTION || position == TAB_ME) { //去登陆
                    // Tapping 3 or 4 resets the remembered tab to home; for example tap 1, then 4
                    // with no token: mPosition goes from 1 to 0, and backing out of registration
                    // shows home.
                    mPosition = TAB_HOME_PAGER;
                    // Without a token the fragments are not switched here; the change happens
                    // later through the REGISTER_BACK or login events handled in initData.
                    if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
                        return;
                    }
                }
                // Shows the tapped tab's fragment and hides the previous one; reached for tabs 0
                // to 2 every time, and for 3 or 4 only when a token exists.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    @Override
    protected void initData() {
        // Events arrive on the main thread, as this handler switches fragments and the bottom bar.
        mDisposable = RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), new Consumer<Event>() {
            @Override
            public void accept(Event event) {
                // The login screen was left without logging in: go back to the tab saved in mPosition.
                if (event.getId() == AppBuild.REGISTER_BACK) { //需登录的操作 成功登录后，回到原来的位置
                    showHideFragment(mFragments[mPosition]);
                    mBottomBar.setCurrentItem(mPosition);
                } else if (event.getId() == AppBuild.LOGIN_OUT) { //回到主页
                    showHideFragment(mFragments[TAB_HOME_PAGER]);
                    mBottomBar.setCurrentItem(TAB_HOME_PAGER);
                } else if (event.getId() == AppBuild.REGISTER_LOGIN_SUCCESSFUL || event.getId() == AppBuild.LOGIN_SUCCESSFUL) { //跳转到个人中心
                    showHideFragment(mFragments[TAB_ME]);
                    mBottomBar.setCurrentItem(TAB_ME);
                    // Binds again even when the stored flag is already true, so each login resends
                    // the current registration id.
                    bindDeviceId();
                }
            }
        });
        // The startup bind runs only when no bind is recorded and a token exists; since a failed
        // post writes false, the next start tries again.
        if (!SharedPreUtils.getBoolean("bind_device_id", false) && !StringUtils.isEmpty(SharedPreUtils.getToken())) {
            bindDeviceId();
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    /**
     * Posts the push registration id and records the outcome in the bind_device_id flag, which
     * initData reads on the next start.
     */
    private void bindDeviceId() {
        SHttp.post("bind_deviceld")
                .params("deviceld", JPushInterface.getRegistrationID(mContext))
                .execute(new StringCallBack<String>() {
                    @Override
                    public void onSuccess(String s) throws Throwable {
                        SharedPreUtils.putBoolean("bind_device_id", true);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Writing false keeps the startup retry in initData active.
                        SharedPreUtils.putBoolean("bind_device_id", false);
                    }
                });
    }
}
