/*
 * Builds the home tab's top navigation: a ViewPager of category pages with a sliding tab strip, a
 * search box, a message entry, a camera scan button and a drop-down grid for jumping to any tab.
 * initView seeds three parallel lists with one fixed first tab. getTabData then appends one entry
 * per server category, and only after that attaches the pager adapter and tab strip, so titles,
 * fragments and menu entries stay index-aligned. The drop-down grid reads the same menu list, so a
 * grid position is also a tab position. A push-event subscription opens the order, goods detail,
 * message or fans screen, most of them through the parent HomeFragment.
 */
package com.elraren.beishe.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.ScanActivity;
import com.elraren.beishe.adapter.CommonViewPagerFragmentAdapter;
import com.elraren.beishe.adapter.PopClassifyAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.CategoryRecommendBean;
import com.elraren.beishe.entity.HomePagerChildMenuEntry;
import com.elraren.beishe.event.PushEvent;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.fragments.homepager.HomeMainFineFragment;
import com.elraren.beishe.fragments.homepager.HomePagerOtherGoodsFragment;
import com.elraren.beishe.fragments.homepager.MessageFragment;
import com.elraren.beishe.fragments.me.MeFansFragment;
import com.elraren.beishe.fragments.me.MeOrderFragment;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

@SuppressLint("InflateParams")
public class TabHomePagerFragment extends BaseFragment {

    @BindView(R.id.slid_tab)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.empty)
    FrameLayout mEmpty;
    @BindView(R.id.home_tab_more)
    ImageView mHomeTabMore;
    /**
     * mFragments and mTitle grow in step with mHomePagerChildMenuEntries; index i in each list
     * describes the same tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitle = new ArrayList<>();
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    /**
     * Backs the drop-down category grid; its order must match mTitle, because a tapped grid
     * position is passed straight to the tab strip as a tab index.
     */
    List<HomePagerChildMenuEntry> mHomePagerChildMenuEntries = new ArrayList<>();

    public static TabHomePagerFragment newInstance() {
        return new TabHomePagerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        // The fixed first tab is added before any network data, so it always sits at index 0 and
        // server categories follow it. Its menu entry uses a local drawable and an empty image
        // string, while server entries pass an image string and 0 as the drawable.
        mTitle.add("精选");
        mFragments.add(HomeMainFineFragment.newInstance());
        mHomePagerChildMenuEntries.add(new HomePagerChildMenuEntry("精选", "", R.drawable.ic_pop_recommend));
    }

    @Override
    protected void initData() {
        // The category request is sent first; the push subscription is stored in the inherited
        // mDisposable field.
        getTabData();
        mDisposable = RxBus.getInstance().register(PushEvent.class, Schedulers.io(), new Consumer<PushEvent>() {
            @Override
            public void accept(PushEvent pushEvent) throws Exception {
                String order = pushEvent.getOrder();
                String details = pushEvent.getDetails();
                String message = pushEvent.getMessage();
                String fans = pushEvent.getFans();
                // Each field is checked on its own, so one event carrying several non-empty fields
                // opens several screens, in the order orders, goods detail, messages, fans.
                if (!StringUtils.isEmpty(order)) {
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeOrderFragment());
                }
                if (!StringUtils.isEmpty(details)) {
                    ActUtils.getInstance().startGoodsDetailAct(mContext, null, details);
                }
                if (!StringUtils.isEmpty(message)) {
                    // The message screen needs a stored token; without one the register screen
                    // opens instead with an empty invite code.
                    if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                        ActUtils.getInstance().startRegisterAct(mContext,"");
                    } else {
                        ((HomeFragment) getParentFragment()).startBrotherFragment(new MessageFragment());
                    }
                }
                if (!StringUtils.isEmpty(fans)) {
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeFansFragment());
                }
            }
        });
    }


    /**
     * All five clickable views share this handler and are told apart by view id.
     */
    @OnClick({R.id.tvSearch, R.id.home_tab_more, R.id.message, R.id.empty_icon, R.id.scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSearch:
                //搜索
                ActUtils.getInstance().startSearchAct(mContext, 1, "");
                break;
            case R.id.home_tab_more:
                showPop();
                break;
            case R.id.message:
                //消息
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext,"");
                } else {
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MessageFragment());
                }
                break;
            // The empty-state icon retries the category request after a failed load.
            case R.id.empty_icon:
                getTabData();
                break;
            case R.id.scan:
                //扫描
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{Manifest.permission.CAMERA},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(mContext, ScanActivity.class);
                                startActivityForResult(intent, 101);
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(mContext);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("扫码结果 onActivityResult");
        // Only result codes 1 and 2 are handled, and the request code is not compared, so any
        // child result carrying those codes reaches this branch.
        if (resultCode == 1 || resultCode == 2) {
            String result = data.getStringExtra("result_data");
            // A scan is acted on only when it contains the fixed share-link prefix and no token is
            // stored; removing the prefix leaves the invite code for the register screen. For
            // example, the prefix followed by "ABC" yields the invite code "ABC".
            if (result.contains("https://sj.qq.com/myapp/detail.htm?apkName=com.elraren.longanshop&code=")) {
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    String inviteCode = result.replace("https://sj.qq.com/myapp/detail.htm?apkName=com.elraren.longanshop&code=", "");
                    ActUtils.getInstance().startRegisterAct(mContext,inviteCode);
                }
            }
        }
    }

    /**
     * 获取首页标签
     */
    private void getTabData() {
        // Requests the recommended categories with a 5000 ms timeout; the callback either shows
        // the pager or the empty state.
        SHttp.get("category/recommend").timeOut(5000).execute(new SimpleCallBack<List<CategoryRecommendBean>>() {
            @Override
            public void onError(ApiException e) {
                // On failure the pager is hidden and the empty view, which holds the retry icon,
                // is shown.
                showToastShort(e.getDisplayMessage());
                mEmpty.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<CategoryRecommendBean> categoryRecommendBeans) {
                mEmpty.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);

                // Appends one tab per category after the fixed tab; two categories give three
                // tabs, with index 0 the fixed tab and indexes 1 and 2 the categories in server
                // order.
                for (int i = 0; i < categoryRecommendBeans.size(); i++) {
                    mTitle.add(categoryRecommendBeans.get(i).getName());
                    mFragments.add(HomePagerOtherGoodsFragment.newInstance(categoryRecommendBeans.get(i).getId()));
                    mHomePagerChildMenuEntries.add(new HomePagerChildMenuEntry(categoryRecommendBeans.get(i).getName(), categoryRecommendBeans.get(i).getImage(), 0));
                }
                // The adapter is set only once the lists are complete, then the tab strip is bound
                // to the pager with the matching titles.
                mViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(), mFragments));
                mSlidingTabLayout.setViewPager(mViewPager, mTitle);
            }
        });
    }
    private void showPop() {
        // The popup drops down below the more icon over a dimmed background and closes on an
        // outside touch or the back key.
        AnyLayer.target(mHomeTabMore)
                .direction(AnyLayer.Direction.BOTTOM)
                .contentView(R.layout.pop_classify)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .backgroundColorRes(R.color.color_60000000)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        // Each animation callback starts a 300 ms animation and returns that same
                        // 300 as its duration.
                        AnimHelper.startTopInAnim(target, 300);
                        return 300;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startTopOutAnim(target, 300);
                        return 300;
                    }
                })
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        bindData(anyLayer);
                    }
                })
                .onVisibleChangeListener(new AnyLayer.OnVisibleChangeListener() {
                    @Override
                    public void onShow(AnyLayer anyLayer) {
                        // The more icon shows its selected image while the popup is open and
                        // reverts on dismiss.
                        mHomeTabMore.setImageResource(R.drawable.ic_home_more_select);
                    }

                    @Override
                    public void onDismiss(AnyLayer anyLayer) {
                        mHomeTabMore.setImageResource(R.drawable.ic_home_more);
                    }
                })
                .show();
    }

    private void bindData(AnyLayer anyLayer) {
        RecyclerView recyclerView = anyLayer.getView(R.id.rvPopClassify);
        // Lays the categories out as a four-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        PopClassifyAdapter popClassifyAdapter = new PopClassifyAdapter();
        recyclerView.setAdapter(popClassifyAdapter);
        // Filled from the same list as the tabs, so grid position equals tab index.
        popClassifyAdapter.replaceData(mHomePagerChildMenuEntries);
        popClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches to the chosen tab with its scroll animation, then closes the popup.
                mSlidingTabLayout.setCurrentTab(position, true);
                anyLayer.dismiss();
            }
        });
    }
    @Override
    public boolean onBackPressedSupport() {
        // Back sends the whole task to the background instead of leaving this screen; returning
        // true marks the press as handled.
        mContext.moveTaskToBack(true);
        return true;
    }
}
