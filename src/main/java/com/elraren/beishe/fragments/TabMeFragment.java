/*
 * Drives the user's profile tab: it binds a header, two image banners and a four-column shortcut
 * grid, fetches profile, banner and grid data over HTTP, and routes taps to sibling pages through
 * the parent HomeFragment. Loads start in initData only when a stored token is non-empty. Later
 * RxBus Event objects reload parts of the page by id. getIndex's callback writes into
 * indexAdapter, which initView creates, so initView has to have run before that data arrives. A
 * scroll listener fades the action bar in as the header scrolls away, and visibility callbacks
 * start and stop banner auto-play.
 */
package com.elraren.beishe.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.TagMeIndexAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.IndexBean;
import com.elraren.beishe.bean.MeBannerBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.entity.UserInfo;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.fragments.me.MeAboutFragment;
import com.elraren.beishe.fragments.me.MeCouponsFragment;
import com.elraren.beishe.fragments.me.MeCustomerFragment;
import com.elraren.beishe.fragments.me.MeEarningsFragment;
import com.elraren.beishe.fragments.me.MeFansFragment;
import com.elraren.beishe.fragments.me.MeFeedbackFragment;
import com.elraren.beishe.fragments.me.MeFootprintFragment;
import com.elraren.beishe.fragments.me.MeGrowthFragment;
import com.elraren.beishe.fragments.me.MeInvitationFragment;
import com.elraren.beishe.fragments.me.MeOrderFragment;
import com.elraren.beishe.fragments.me.MeSettingsFragment;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.util.ViewUtils;
import com.songbai.banner.XBanner;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.cache.converter.GsonDiskConverter;
import com.songbai.shttp.cache.model.CacheMode;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every navigation path casts getParentFragment() to HomeFragment, so this fragment only works as
 * a child of a HomeFragment; any other parent fails with ClassCastException on the first tap that
 * navigates.
 */
public class TabMeFragment extends BaseFragment {
    @BindView(R.id.action_bar)
    FrameLayout mActionBar;
    @BindView(R.id.scroll_view)
    NestedScrollView mNestedScrollView;
    /**
     * Only this image's height matters to the scroll listener: together with the action bar
     * height, it sets how far the user scrolls before the bar becomes fully opaque.
     */
    @BindView(R.id.header_bg_img)
    ImageView mHeadBgImg;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.settings)
    ImageView mSettings;
    @BindView(R.id.user_head)
    ImageView mUserHead;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.invite_code)
    TextView mInviteCode;
    @BindView(R.id.user_growth_num)
    TextView mGrowth;
    @BindView(R.id.user_level)
    TextView mUserLevel;
    @BindView(R.id.banner)
    XBanner mUpBanner;
    @BindView(R.id.down_banner)
    XBanner mDownBanner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * A single drawable shared by initView, which installs it as the action bar background, and
     * the scroll listener, which changes its alpha in place. Because the bar keeps this same
     * instance, alpha changes show up without setting the background again.
     */
    private Drawable mActionBarBgDrawable;
    /**
     * Kept next to the XBanner data because the banner click listeners index these lists by
     * position; bannerData replaces both lists on each success, and until then they are empty.
     */
    private List<MeBannerBean.UpBannerBean> mUpBannerBeans = new ArrayList<>();
    private List<MeBannerBean.DownBannerBean> mDownBannerBeans = new ArrayList<>();
    /**
     * Created in initView with no data and filled by getIndex through setNewData; item positions
     * map to fixed destinations in the click listener below.
     */
    private TagMeIndexAdapter indexAdapter;

    public static TabMeFragment newInstance() {
        return new TabMeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_me;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        mActionBarBgDrawable = mResources.getDrawable(R.drawable.action_bar_bg_shape);
        // Starts fully transparent so the header image shows through until the user scrolls.
        mActionBarBgDrawable.setAlpha(0);
        mActionBar.setBackground(mActionBarBgDrawable);
        mNestedScrollView.setOnScrollChangeListener(mOnScrollChangeListener);

        // Makes the bar 20 taller than the reported action bar height, cut to int; the resulting
        // height also feeds maxScrollDistance in the scroll listener.
        ViewUtils.setHeight(mActionBar, (int) DensityUtils.getActionBarHeight(mContext) + 20);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        indexAdapter = new TagMeIndexAdapter(R.layout.index_item, null, mContext);
        recyclerView.setAdapter(indexAdapter);
        // Positions 0 to 4 each open a fixed page, and any later position falls through the switch
        // and does nothing, so the order of items from getColumnMine has to match this mapping.
        indexAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeCustomerFragment());
                    break;
                case 1:
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeCouponsFragment());
                    break;
                case 2:
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeFootprintFragment());
                    break;
                case 3:
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeFeedbackFragment());
                    break;
                case 4:
                    ((HomeFragment) getParentFragment()).startBrotherFragment(new MeAboutFragment());
                    break;
            }
        });
    }

    @Override
    protected void initData() {

        // With no stored token nothing is fetched here and the layout defaults stay; the RxBus
        // events below can still trigger loads later.
        if (!StringUtils.isEmpty(SharedPreUtils.getToken())) {
            userInfo();
            bannerData();
            getIndex();
        }

        // The subscription is kept in mDisposable. Ids 1 (registration) and 2 (login) reload
        // profile, banners and grid, id 3 reloads only the profile, and any other id is ignored;
        // for example, an event with id 3 calls userInfo alone.
        mDisposable = RxBus.getInstance().register(Event.class, event -> {
            if (event.getId() == AppBuild.REGISTER_LOGIN_SUCCESSFUL || event.getId() == AppBuild.LOGIN_SUCCESSFUL || event.getId() == AppBuild.UPDATE_TAM_ME_USER_INFO) {
                userInfo();
            }
            if (event.getId() == AppBuild.REGISTER_LOGIN_SUCCESSFUL || event.getId() == AppBuild.LOGIN_SUCCESSFUL) {
                bannerData();
            }
            if (event.getId() == AppBuild.REGISTER_LOGIN_SUCCESSFUL || event.getId() == AppBuild.LOGIN_SUCCESSFUL) {
                getIndex();
            }
        });
        // Banner loaders and click handlers are attached even when nothing was requested, so they
        // are ready whenever bannerData later delivers data.
        initBanner();
    }

    private NestedScrollView.OnScrollChangeListener mOnScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The fade spans the header minus 100 and minus the bar's own height; with a 600
            // header and a 200 bar this is 600 - 100 - 200 = 300.
            int maxScrollDistance = mHeadBgImg.getHeight() - 100 - mActionBar.getHeight();
            // scrollY is clamped to 0..maxScrollDistance and scaled to 0..255; with a distance of
            // 300, scrollY 150 gives 150 / 300 * 255 = 127.5, cut to 127, and anything past 300
            // stays at 255.
            int alpha = (int) ((float) Math.min(Math.max(scrollY, 0), maxScrollDistance) / maxScrollDistance * 255);
            mActionBarBgDrawable.setAlpha(alpha);
            // A fresh copy of ic_me_settings is built on every scroll event; mutate() keeps state
            // changes on this copy from reaching other drawables loaded from the same resource.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_me_settings);
            Drawable.ConstantState state = drawable.getConstantState();
            Drawable wrap = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
            wrap.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Above 100 of 255 alpha, the title turns dark, otherwise white; with a distance of
            // 300, scrollY 118 gives 100 (still white) and 119 gives 101 (dark).
            if (alpha > 100) {
                mTitle.setTextColor(mResources.getColor(R.color.color_333333));
                DrawableCompat.setTint(wrap, ContextCompat.getColor(mContext, R.color.color_333333));
                mSettings.setImageDrawable(wrap);
            } else {
                mTitle.setTextColor(mResources.getColor(R.color.white));
                DrawableCompat.setTint(wrap, ContextCompat.getColor(mContext, R.color.white));
                mSettings.setImageDrawable(wrap);
            }
        }
    };

    @OnClick({R.id.header_bg_img, R.id.settings, R.id.user_head, R.id.copy_invite_code, R.id.me_earnings,
            R.id.me_order, R.id.me_fans, R.id.me_invitation, R.id.user_growth_num_layout})
    public void onViewClicked(View view) {
        // header_bg_img is wired to this method too but has no case, so its taps reach default and
        // change nothing.
        switch (view.getId()) {
            case R.id.settings:
                //设置 switch two的话调用parent方法
                ((HomeFragment) getParentFragment()).startBrotherFragment(new MeSettingsFragment());
                break;
            case R.id.user_growth_num_layout:
                ((HomeFragment) getParentFragment()).startBrotherFragment(new MeGrowthFragment());
                break;
            case R.id.copy_invite_code:
                // Copies whatever the invite code view shows at tap time, which stays the layout's
                // default text if userInfo never succeeded.
                ClipboardUtils.copyText(mInviteCode.getText().toString());
                showToastShort("复制成功");
                break;
            case R.id.me_earnings:
                ((HomeFragment) getParentFragment()).startBrotherFragment(new MeEarningsFragment());
                break;
            case R.id.me_order:
                ((HomeFragment) getParentFragment()).startBrotherFragment(new MeOrderFragment());

                break;
            case R.id.me_fans:
                ((HomeFragment) getParentFragment()).startBrotherFragment(new MeFansFragment());
                break;
            case R.id.me_invitation:
                try {
                    // The drawing cache is only enabled for this snapshot; createBitmap copies it
                    // before it is disabled, because disabling the cache releases it.
                    mUserHead.setDrawingCacheEnabled(true);
                    Bitmap cacheBitmap = Bitmap.createBitmap(mUserHead.getDrawingCache());
                    mUserHead.setDrawingCacheEnabled(false);

                    MeInvitationFragment fragment = new MeInvitationFragment();
                    Bundle bundle = new Bundle();
                    // The avatar snapshot reaches MeInvitationFragment as a Parcelable argument
                    // under the key "bitmap", which that page has to read with the same key.
                    bundle.putParcelable("bitmap", cacheBitmap);
                    fragment.setArguments(bundle);
                    ((HomeFragment) getParentFragment()).startBrotherFragment(fragment);

                } catch (Exception e) {
                    // Any failure here, such as a null drawing cache making createBitmap throw, is
                    // printed and the invitation page is simply not opened.
                    e.printStackTrace();
                }
                break;
            // Tapping the avatar opens the same settings page as the settings icon.
            case R.id.user_head:
                //设置 switch two的话调用parent方法
                ((HomeFragment) getParentFragment()).startBrotherFragment(new MeSettingsFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Requests banner data, cached on disk under tab_me_banner through Gson with up to three
     * retries; errors are ignored, so the banners keep whatever they showed before.
     */
    private void bannerData() {
        SHttp.get("getBannerMine")
                .timeOut(3000L)
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("tab_me_banner")
                .retryCount(3)
                .cacheTime(31536000L)
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(new SimpleCallBack<MeBannerBean>() {
                    @Override
                    public void onSuccess(MeBannerBean meBannerBean) throws Throwable {
                        mUpBannerBeans = meBannerBean.getUp_banner();
                        mDownBannerBeans = meBannerBean.getDown_banner();
                        // Auto-play is enabled only with more than one item, so a single banner
                        // stays still and an empty list shows nothing.
                        mUpBanner.setAutoPlayAble(mUpBannerBeans.size() > 1);
                        mDownBanner.setAutoPlayAble(mDownBannerBeans.size() > 1);
                        // Lists and banner data come from the same response, so a clicked position
                        // indexes the matching entry in mUpBannerBeans or mDownBannerBeans.
                        mUpBanner.setBannerData(mUpBannerBeans);
                        mDownBanner.setBannerData(mDownBannerBeans);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * Fetches the grid items for indexAdapter, cached under tab_me_mine; an error leaves the
     * current grid as it was.
     */
    private void getIndex() {
        SHttp.get("getColumnMine")
                .timeOut(3000L)
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("tab_me_mine")
                .retryCount(3)
                .cacheTime(31536000L)
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(new SimpleCallBack<List<IndexBean>>() {
                    @Override
                    public void onSuccess(List<IndexBean> datas) throws Throwable {
                        indexAdapter.setNewData(datas);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    private void initBanner() {

        mUpBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The model is cast to the up-banner type, so setBannerData on mUpBanner must
                // always receive UpBannerBean items; Glide loads its image into the item view.
                MeBannerBean.UpBannerBean upBannerBean = (MeBannerBean.UpBannerBean) model;
                Glide.with(mContext).load(upBannerBean.getImage()).into((ImageView) view);
            }
        });

        // Opens the link and title at the clicked position; positions match because mUpBannerBeans
        // and the banner's data are set together.
        mUpBanner.setOnItemClickListener((banner, model, view, position) ->
                ActUtils.getInstance().startAgentAct(mContext, mUpBannerBeans.get(position).getTitle(),
                        mUpBannerBeans.get(position).getLink()));

        mDownBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                MeBannerBean.DownBannerBean downBannerBean = (MeBannerBean.DownBannerBean) model;
                Glide.with(mContext).load(downBannerBean.getImage()).into((ImageView) view);
            }
        });

        mDownBanner.setOnItemClickListener((banner, model, view, position) -> ActUtils.getInstance()
                .startAgentAct(mContext, mDownBannerBeans.get(position).getTitle(),
                        mDownBannerBeans.get(position).getLink()));
    }

    @SuppressLint("SetTextI18n")
    private void userInfo() {
        SHttp.get("getDetail")
                .timeOut(3000L)
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("user_info")
                .retryCount(3)
                .cacheTime(-1L)
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(new SimpleCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) throws Throwable {
                        UserInfoManager.getInstance().setUserInfo(userInfo);
                        // An empty name leaves the previous text in place instead of blanking it.
                        if (!StringUtils.isEmpty(userInfo.getName()))
                            mUserName.setText(userInfo.getName());
                        mInviteCode.setText(userInfo.getI_code());
                        mGrowth.setText(String.valueOf(userInfo.getGrowth()));
                        // An empty avatar URL falls back to the bundled user_head_def image.
                        if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                            Glide.with(mContext).load(userInfo.getAvatar()).into(mUserHead);
                        } else {
                            mUserHead.setImageDrawable(mResources.getDrawable(R.drawable.user_head_def));
                        }
                        mUserLevel.setText(userInfo.getLv());

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures are only logged; the header keeps its previous values.
                        L.d(e.getDetailMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onSupportVisible reapply the transparent status bar and restart
        // auto-play, so either return path to this tab restores them.
        StatusBarUtils.setStatusBarColor(mContext, R.color.transparent);
        mUpBanner.startAutoPlay();
        mDownBanner.startAutoPlay();
    }

    @Override
    public void onSupportVisible() {
        StatusBarUtils.setStatusBarColor(mContext, R.color.transparent);
        mUpBanner.startAutoPlay();
        mDownBanner.startAutoPlay();
    }

    @Override
    public void onSupportInvisible() {
        // Auto-play stops while another page covers this tab, and onSupportVisible restarts it.
        mUpBanner.stopAutoPlay();
        mDownBanner.stopAutoPlay();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Sends the whole task to the background instead of leaving it; returning true consumes
        // the back press, so this tab is never popped. mContext must be an Activity for
        // moveTaskToBack.
        mContext.moveTaskToBack(true);
        return true;
    }
}
