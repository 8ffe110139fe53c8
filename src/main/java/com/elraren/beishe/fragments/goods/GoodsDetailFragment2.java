/*
 * Shows one product's detail screen: a header with an image banner, price, coupon and shop data
 * sits above a paged list of recommended products. The product arrives either as a full bean in
 * the bundle, which is shown at once and topped up by a lighter detail request, or as a bare id,
 * which triggers a full detail request with a progress dialog. All requests share the goods id and
 * the mParams map, so both must be set before remainingData or goodsDetail run. Scrolling drives
 * the action bar's fade, the floating back-to-top button and pausing of the shared media player.
 * Favourite, coupon, share and footprint actions send users without a stored token to registration
 * first.
 */
package com.elraren.beishe.fragments.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.adapter.GoodsCommonListAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.CouponsBean;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.bean.GoodsDescribeBean;
import com.elraren.beishe.bean.ShareBean;
import com.elraren.beishe.callback.AlibcTradeCallback;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.entity.FootprintEntity;
import com.elraren.beishe.entity.GoodsDetailBannerEntity;
import com.elraren.beishe.fragments.me.MeFootprintFragment;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.GlideOptionsUtils;
import com.elraren.beishe.util.NetworkUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.util.ViewUtils;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.banner.XBanner;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.salient.artplayer.MediaPlayerManager;

import per.goweii.anylayer.AnyLayer;

/**
 * Implements the refresh layout's listener, so pull-to-refresh reloads both the detail and the
 * first recommendation page, while load-more fetches the next recommendation page only.
 */
public class GoodsDetailFragment2 extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.collection)
    CheckBox mCollection;
    @BindView(R.id.coupons_record)
    TextView mCouponsRecord;
    @BindView(R.id.floating)
    FloatingActionButton mActionButton;
    /**
     * Header inflated in initView and added to the adapter; every header view field below is
     * looked up from it in initHeader, so they stay null until initView has run.
     */
    View mHeaderView;
    private TextView mTitle;
    private TextView mVolume;
    private TextView mCouponPrice;
    private TextView mFinalPrice;
    private TextView mEstimateCommission;
    private ImageView mSelleImg;
    private TextView mSelleName;
    private TextView mCouponAmount;
    private TextView mDate;
    private ConstraintLayout mCouponLayout;
    private LinearLayout mGoodsDescribeLayout;
    private CheckBox mHeaderCollection;
    /**
     * Product currently shown; it comes from the bundle or is replaced by the goodsDetail
     * response, and click listeners read it lazily; it stays null while a detail opened by id
     * alone has not loaded.
     */
    private GoodsDataBean mGoodsDataBean;
    private String mGoodsId;
    /**
     * Action bar height plus status bar height in pixels; the scroll listener uses it as the
     * threshold unit for fading the bar background.
     */
    private int mActionBarHeight;
    private CheckBox mHeaderShowGoodsDescribe;
    /**
     * Banner's on-screen Y recorded when the scroll state changes; onScrolled compares the
     * banner's current Y against it to decide when to pause the media player.
     */
    private int mXBannerY;
    private ImageView mPlay;
    private Drawable mActionBarBgDrawable;
    private TextView mIndicator;
    private GoodsCommonListAdapter mGoodsCommonListAdapter;
    /**
     * Backing list for the recommendation adapter; pages are appended to it and the whole list is
     * handed to the adapter again, so click positions index into this list.
     */
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();
    /**
     * Recommendation page number, starting at 1; load-more increments it first, and a failed
     * request steps it back so the same page is requested again.
     */
    private int mPage = 1;
    /**
     * True while the description images have not been loaded yet; it turns false only after
     * goodsDescribe succeeds and back to true when that request fails or is cancelled.
     */
    private boolean mIsGoodsDescribeLoad = true;
    private String mNetType;
    private String mIp;
    private XBanner mXBanner;
    /**
     * Query parameters for the goods/detail request, built in initData and rebuilt on refresh;
     * both remainingData and goodsDetail send exactly what is in this map.
     */
    private Map<String, Object> mParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The id may be overwritten in initData by the bean's num_iid when a bean is also passed,
        // so the bean's id wins.
        mGoodsId = bundle.getString("goods_id");
        mGoodsDataBean = bundle.getParcelable("goods_data");
    }

    @Override
    protected void initView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Action bar is resized to cover the status bar too, since the status bar is made
        // transparent in onSupportVisible.
        mActionBarHeight = (int) DensityUtils.getActionBarHeight(mContext) + DensityUtils.getStatusBarHeight(mContext);
        ViewUtils.setHeight(mActionBar, mActionBarHeight);
        // One drawable instance is kept so the scroll listener can change its alpha without
        // reloading it on every scroll event.
        mActionBarBgDrawable = mResources.getDrawable(R.drawable.action_bar_bg_shape);
        // Inflated against the recycler's parent with attach set to false, so layout parameters
        // resolve without adding the header to that parent; the adapter owns it as a header.
        mHeaderView = getLayoutInflater().inflate(R.layout.goods_detail_header_2, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsCommonListAdapter = new GoodsCommonListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mGoodsCommonListAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mGoodsCommonListAdapter);
        // initHeader needs mHeaderView, so it must follow the inflate call above.
        initHeader();
        mGoodsCommonListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActUtils.getInstance().startGoodsDetailAct(mContext, mGoodsDataBeans.get(position), null);
            }
        });
        mGoodsCommonListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ActUtils.getInstance().startVideoAct(mContext, mGoodsDataBeans.get(position).getVideo());
            }
        });
        mCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user's tap, so setChecked calls made on this box by
                // code (from the header box or from server data) never fire collect requests or
                // bounce back to the header box.
                if (buttonView.isPressed()) {
                    if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                        ActUtils.getInstance().startRegisterAct(mContext, "");
                        // Without a token the tap is undone, so the box never shows favourited for
                        // a user who was not logged in.
                        mCollection.setChecked(false);
                    } else if (mCollection.isChecked()) {
                        collect("collect_in");
                        mHeaderCollection.setChecked(true);
                    } else {
                        collect("collect_out");
                        mHeaderCollection.setChecked(false);
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScroll);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        initActionButton();
    }

    private void initActionButton() {
        // The first listener hides the button on downward scroll and shows it on upward scroll,
        // while the extra scroll listener overrides that by position: shown when the first visible
        // item is past position 10, hidden otherwise.
        mActionButton.attachToRecyclerView(mRecyclerView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                mActionButton.hide();
            }

            @Override
            public void onScrollUp() {
                mActionButton.show();
            }
        }, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition > 10) {
                        mActionButton.show();
                    } else {
                        mActionButton.hide();
                    }
                }
            }
        });
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Fades the action bar background in with scroll offset and pauses video playback once the
     * banner returns to its recorded position.
     */
    RecyclerView.OnScrollListener mRecyclerViewScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Banner position is sampled on each scroll state change and stored as the reference
            // for the equality test in onScrolled.
            int[] location = new int[2];
            mXBanner.getLocationOnScreen(location);
            mXBannerY = location[1];
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When the banner's current screen Y equals the reference Y from the last state
            // change, the shared media player is paused.
            if (getHeaderDistanceY() == mXBannerY) {
                MediaPlayerManager.instance().pause();
            }
            // Offset at or beyond 2.5 bar heights gives a fully opaque background and the dark
            // back icon.
            if (recyclerView.computeVerticalScrollOffset() >= mActionBarHeight * 2.5) {
                mActionBarBgDrawable.setAlpha(0xff);
                mActionBar.setBackground(mActionBarBgDrawable);
                mBack.setImageResource(R.drawable.back);
            } else if (recyclerView.computeVerticalScrollOffset() >= mActionBarHeight) {
                // Between 1 and 2.5 bar heights alpha grows linearly from 0 to 255; for a bar
                // height of 200 px and an offset of 350, (350 - 200) / 300 * 255 gives 127.
                mActionBarBgDrawable.setAlpha((int) ((recyclerView.computeVerticalScrollOffset() - mActionBarHeight) / (mActionBarHeight * 1.5f) * 0xff));
                mActionBar.setBackground(mActionBarBgDrawable);
            } else {
                // Below one bar height the background is removed and the back icon reverts to its
                // header style.
                mActionBar.setBackground(null);
                mBack.setImageResource(R.drawable.ic_goods_detail_back);
            }
        }
    };

    private void initHeader() {
        mTitle = mHeaderView.findViewById(R.id.title);
        mHeaderCollection = mHeaderView.findViewById(R.id.collection);
        mVolume = mHeaderView.findViewById(R.id.volume);
        mCouponPrice = mHeaderView.findViewById(R.id.coupon_price);
        mFinalPrice = mHeaderView.findViewById(R.id.zk_final_price);
        mEstimateCommission = mHeaderView.findViewById(R.id.estimate_commission);
        mSelleImg = mHeaderView.findViewById(R.id.selle_img);
        mSelleName = mHeaderView.findViewById(R.id.selle_name);
        mCouponAmount = mHeaderView.findViewById(R.id.coupon_amount);
        mDate = mHeaderView.findViewById(R.id.coupon_amount_date);
        // The header's own coupon button, apart from mCouponsRecord, the button bound from the
        // fragment layout.
        TextView headerCouponsRecord = mHeaderView.findViewById(R.id.coupons_record);
        mHeaderShowGoodsDescribe = mHeaderView.findViewById(R.id.show_describe);
        mCouponLayout = mHeaderView.findViewById(R.id.coupon_layout);
        mXBanner = mHeaderView.findViewById(R.id.banner);
        mGoodsDescribeLayout = mHeaderView.findViewById(R.id.describe_ll);
        mPlay = mHeaderView.findViewById(R.id.play);
        mIndicator = mHeaderView.findViewById(R.id.indicator);
        // Banner height is set to the screen width, giving a square image area.
        ViewUtils.setHeight(mXBanner, DensityUtils.getScreenWidth(mContext));

        mTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press copies the plain title to the clipboard; returning false lets the
                // long press also reach other handlers.
                if (mGoodsDataBean != null && !StringUtils.isEmpty(mGoodsDataBean.getTitle())) {
                    ClipboardUtils.copyText(mGoodsDataBean.getTitle());
                    showToastShort("复制成功");
                }
                return false;
            }
        });
        headerCouponsRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coupon buttons follow the same rule: no token leads to registration,
                // otherwise coupons() fetches the coupon link.
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    coupons();
                }
            }
        });
        // Mirror of the bar's favourite box: same isPressed guard and token check, and it keeps
        // the bar's box in sync.
        mHeaderCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                        ActUtils.getInstance().startRegisterAct(mContext, "");
                        mHeaderCollection.setChecked(false);
                    } else if (isChecked) {
                        collect("collect_in");
                        mCollection.setChecked(true);
                    } else {
                        collect("collect_out");
                        mCollection.setChecked(false);
                    }
                }
            }
        });
        // Expands or collapses the description image list; images are requested only while
        // mIsGoodsDescribeLoad is true, so later checks after a successful load just show the
        // already filled layout again.
        mHeaderShowGoodsDescribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        if (mIsGoodsDescribeLoad) {
                            goodsDescribe();
                        }
                        if (!mIsGoodsDescribeLoad) {
                            mGoodsDescribeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGoodsDescribeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the video screen when the product has a non-empty video URL.
                String video = mGoodsDataBean.getVideo();
                if (!StringUtils.isEmpty(video)) {
                    ActUtils.getInstance().startVideoAct(mContext, video);
                }
            }
        });
        initBanner();
    }

    private void initBanner() {
        // Each banner page model is a GoodsDetailBannerEntity, so the cast matches what
        // bindHeaderViewPager hands to setBannerData.
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                GoodsDetailBannerEntity goodsDetailBannerEntity = (GoodsDetailBannerEntity) model;
                Glide.with(mContext)
                        .load(goodsDetailBannerEntity.getImgUrl())
                        .into((ImageView) view);
            }
        });
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Tapping a banner image opens the image viewer only when the product has its own
                // image list; the fallback single main picture from bindHeaderViewPager is not
                // opened.
                if (mGoodsDataBean.getSmall_images() == null || mGoodsDataBean.getSmall_images().size() <= 0) {
                    return;
                }
                // The viewer reads its start index and URL list from the shared ImgWatcherTransfer
                // singleton, so these setters must run before the activity starts; clearing the
                // bitmaps makes the viewer use the URLs.
                ImgWatcherTransfer.getInstance().setIndex(position);
                ImgWatcherTransfer.getInstance().setBitmaps(null);
                ImgWatcherTransfer.getInstance().setUrls(mGoodsDataBean.getSmall_images());
                ActUtils.getInstance().startImageWatcherAct(mContext);
            }
        });
        mXBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onPageSelected(int position) {
                // Indicator is one-based: page index 0 of 5 images reads 1/5; it reads the image
                // list size from the current bean.
                mIndicator.setText("图片 " + (position + 1) + "/" + mGoodsDataBean.getSmall_images().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        // Maps the connection type to the net parameter sent with recommendations: mobile and
        // ethernet become cell, wifi becomes wifi, none or unknown become unknown; any other type
        // leaves mNetType null.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_2G || networkType == NetworkUtils.NetworkType.NETWORK_3G
                || networkType == NetworkUtils.NetworkType.NETWORK_4G || networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            mNetType = "cell";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            mNetType = "wifi";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO || networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            mNetType = "unknown";
        }
        mIp = NetworkUtils.getIPAddress(true);
        try {
            // With a bean from the caller the header is bound immediately and goods/detail is
            // asked only for the rest (all_data 0); with just an id the full detail is requested
            // instead (all_data 1).
            if (mGoodsDataBean != null) {
                mGoodsId = mGoodsDataBean.getNum_iid();
                mParams.put("goods_id", mGoodsId);
                mParams.put("shop_title", mGoodsDataBean.getShop_title());
                mParams.put("seller_id", mGoodsDataBean.getSeller_id());
                mParams.put("all_data", 0);
                // coupon_time 1 is sent when the bean has no coupon amount or no coupon start
                // time.
                if (mGoodsDataBean.getCoupon_amount() == 0 || StringUtils.isEmpty(mGoodsDataBean.getCoupon_start_time())) {
                    mParams.put("coupon_time", 1);
                }
                // small_images 1 asks the server for the image list and tells remainingData to
                // bind the banner itself; with images already present the banner is bound here
                // from the bean.
                if (mGoodsDataBean.getSmall_images().size() == 0) {
                    mParams.put("small_images", 1);
                    remainingData(1);
                } else {
                    mParams.put("small_images", 0);
                    remainingData(0);
                    bindHeaderViewPager(mGoodsDataBean);
                }
                // Records the product in the local footprint history off the main thread.
                new FootprintAsyncTask(mGoodsDataBean).execute();
                bindHeaderOtherData(mGoodsDataBean);
            } else {
                mParams.put("goods_id", mGoodsId);
                mParams.put("all_data", 1);
                goodsDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        guessYouLike();
    }

    /**
     * Inserts the product at the top of the local footprint history and trims old entries; it
     * captures the fragment context, hence the suppressed leak warning.
     */
    @SuppressLint("StaticFieldLeak")
    class FootprintAsyncTask extends AsyncTask<Void, Void, Void> {

        private GoodsDataBean mGoodsDataBean;

        FootprintAsyncTask(GoodsDataBean goodsDataBean) {
            this.mGoodsDataBean = goodsDataBean;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FootprintDao footprintDao = new FootprintDao(mContext);
            // Deleting an existing row first keeps one row per product id, so re-viewing a product
            // moves it rather than duplicating it.
            if (footprintDao.selectById(mGoodsDataBean.getNum_iid()) != null) {
                footprintDao.deleteById(mGoodsDataBean.getNum_iid());
            }
            List<FootprintEntity> footprintEntities = footprintDao.selectAll();
            // Trimming deletes entries from index 29 onward; with 35 rows, indices 29 to 34 are
            // removed and 29 rows remain, so the insert makes 30.
            if (footprintEntities.size() >= 30) {
                for (int i = 29; i < footprintEntities.size(); i++) {
                    footprintDao.deleteById(footprintEntities.get(i).getNum_iid());
                }
            }
            FootprintEntity footprintEntity = new FootprintEntity();
            footprintEntity.setNum_iid(mGoodsDataBean.getNum_iid());
            footprintEntity.setUser_type(mGoodsDataBean.getUser_type());
            footprintEntity.setTitle(mGoodsDataBean.getTitle());
            footprintEntity.setPict_url(mGoodsDataBean.getPict_url());
            footprintEntity.setCoupon_price(mGoodsDataBean.getCoupon_price());
            footprintEntity.setPrice(mGoodsDataBean.getPrice());
            footprintEntity.setVolume(mGoodsDataBean.getVolume());
            footprintEntity.setCoupon_amount(mGoodsDataBean.getCoupon_amount());
            footprintEntity.setEstimate_commission(mGoodsDataBean.getEstimate_commission());
            // New entries start unchecked and unselected.
            footprintEntity.setChecked(0);
            footprintEntity.setSelected(0);
            footprintDao.insert(footprintEntity);
            return null;
        }
    }

    /**
     * Fetches the fields the passed bean lacks; flag 1 means the bean has no images, so the
     * response's images are copied into mGoodsDataBean and the banner is bound from it.
     */
    private void remainingData(int flag) {
        SHttp.get("goods/detail")
                .params(mParams)
                .execute(new SimpleCallBack<GoodsDataBean>() {

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(GoodsDataBean response) throws Throwable {
                        // The favourite state only ever turns on here; a false value from the
                        // server leaves both boxes as they are.
                        if (response.isCollect()) {
                            mHeaderCollection.setChecked(true);
                            mCollection.setChecked(true);
                        }
                        Glide.with(mContext)
                                .load(response.getSelle_pict_url())
                                .apply(GlideOptionsUtils.getInstance().normalOptions(mContext))
                                .into(mSelleImg);
                        if (flag == 1) {
                            mGoodsDataBean.setSmall_images(response.getSmall_images());
                            bindHeaderViewPager(mGoodsDataBean);
                        }
                        String couponEndTime = response.getCoupon_end_time();
                        String couponStartTime = response.getCoupon_start_time();
                        // Coupon validity is shown only when both start and end times are present;
                        // here the full strings are shown, unlike bindHeaderOtherData, which keeps
                        // only the part before the first space.
                        if (!StringUtils.isEmpty(couponStartTime) && !StringUtils.isEmpty(couponEndTime)) {
                            mDate.setVisibility(View.VISIBLE);
                            Log.e("time1", couponStartTime + "time" + couponEndTime);
                            mDate.setText("使用期限：" + couponStartTime + "-" + couponEndTime);
                        }
                    }
                });

    }

    /**
     * Full detail request used when only an id is known and on pull-to-refresh; on success the
     * response replaces mGoodsDataBean, binds the whole header and records a footprint.
     */
    private void goodsDetail() {
        SHttp.get("goods/detail")
                .params(mParams)
                .execute(new ProgressLoadingCallBack<GoodsDataBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(GoodsDataBean response) {
                        mGoodsDataBean = response;
                        bindHeaderViewPager(response);
                        bindHeaderOtherData(response);
                        new FootprintAsyncTask(response).execute();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });

    }

    /**
     * Fills the banner from the image list, or from the single main picture when that list is
     * empty, and shows the play icon only when a video URL exists.
     */
    private void bindHeaderViewPager(GoodsDataBean response) {
        List<GoodsDetailBannerEntity> list = new ArrayList<>();
        if (StringUtils.isEmpty(response.getVideo())) {
            mPlay.setVisibility(View.INVISIBLE);
        } else {
            mPlay.setVisibility(View.VISIBLE);
        }
        int imageCount = response.getSmall_images().size();
        if (imageCount > 0) {
            for (int i = 0; i < imageCount; i++) {
                // Images are cast to String one by one; each becomes one banner page.
                list.add(new GoodsDetailBannerEntity(response.getSmall_images().get(i)));
            }
        } else {
            list.add(new GoodsDetailBannerEntity(response.getPict_url()));
        }
        mXBanner.setBannerData(list);
    }

    @SuppressLint("SetTextI18n")
    private void bindHeaderOtherData(GoodsDataBean response) {
        // user_type 0 selects one store label for the price; any other value selects the other
        // label.
        int userType = response.getUser_type();
        mTitle.setText(StringUtils.setImageSpan(mContext, userType, response.getTitle()));
        if (response.isCollect()) {
            mHeaderCollection.setChecked(true);
            mCollection.setChecked(true);
        }
        mVolume.setText("月销：" + response.getVolume());
        mCouponPrice.setText(response.getCoupon_price() + "");
        // Price prefix depends on user_type, the same value that picks the title's leading image
        // span.
        if (userType == 0) {
            mFinalPrice.setText("淘宝价：￥" + response.getPrice());
        } else {
            mFinalPrice.setText("天猫价：￥" + response.getPrice());
        }
        // Commission line is made invisible rather than gone, so the header layout keeps its
        // space.
        if (!StringUtils.isEmpty(response.getEstimate_commission())) {
            mEstimateCommission.setVisibility(View.VISIBLE);
            mEstimateCommission.setText(mContext.getResources().getString(R.string.estimate_commission) + response.getEstimate_commission());
        } else {
            mEstimateCommission.setVisibility(View.INVISIBLE);
        }

        Glide.with(mContext)
                .load(response.getSelle_pict_url())
                .apply(GlideOptionsUtils.getInstance().normalOptions(mContext))
                .into(mSelleImg);
        mSelleName.setText(response.getShop_title());
        int couponAmount = response.getCoupon_amount();
        // A zero coupon amount hides the coupon block and relabels the bar button as a plain buy
        // action; otherwise the button offers to claim the coupon.
        if (couponAmount == 0) {
            mCouponLayout.setVisibility(View.GONE);
            mCouponsRecord.setText("立即购买");
        } else {
            mCouponsRecord.setText("领券购买");
            String amount = String.valueOf(couponAmount);
            String fullAmount = couponAmount + "元优惠券";
            //创建一个 SpannableString对象
            SpannableString stringSpan = new SpannableString(fullAmount);
            //设置粗体
            stringSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For an amount of 20 the text is 5 characters long: bold covers 0 to 2 and the normal
            // span covers 3 to 5.
            stringSpan.setSpan(new StyleSpan(Typeface.NORMAL), fullAmount.length() - amount.length(), fullAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponAmount.setText(stringSpan);
            String couponEndTime = response.getCoupon_end_time();
            String couponStartTime = response.getCoupon_start_time();
            if (!StringUtils.isEmpty(couponStartTime) && !StringUtils.isEmpty(couponEndTime)) {
                mDate.setVisibility(View.VISIBLE);
                Log.e("time2", couponStartTime + "time" + couponEndTime);
                // Only the part before the first space is kept, so a value with a date and a time
                // shows just the date.
                mDate.setText("使用期限：" + couponStartTime.split(" ")[0] + "-" + couponEndTime.split(" ")[0]);
            }
        }
    }

    /**
     * Requests one page of 10 recommendations for the current goods id, sending the client's IP,
     * OS and network type.
     */
    private void guessYouLike() {
        SHttp.get("goods/guessYouLike")
                .params("ip", mIp)
                .params("page_no", mPage)
                .params("pagesize", 10)
                .params("os", "android")
                .params("net", mNetType)
                .params("goods_id", mGoodsId)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {

                    @Override
                    public void onError(ApiException e) {
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        // Stepping back the page after a failed load-more means the next load-more
                        // asks for the same page again; page 1 is never decremented.
                        if (mPage > 1) {
                            mPage = mPage - 1;
                        }
                    }

                    @Override
                    public void onSuccess(List<GoodsDataBean> response) {
                        // Rows are appended to the shared list and the whole list is passed to the
                        // adapter; page 1 clears it first, so a failed refresh keeps the rows shown.
                        if (mPage == 1) {
                            mGoodsDataBeans.clear();
                        }
                        mGoodsDataBeans.addAll(response);
                        mGoodsCommonListAdapter.replaceData(mGoodsDataBeans);
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A short page marks the end: 7 rows when 10 were asked for stops further
                        // load-more.
                        if (response.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }
                });
    }

    /**
     * Loads the description images into the header's describe layout, one FIT_CENTER ImageView per
     * URL in server order.
     */
    private void goodsDescribe() {
        SHttp.get("goods/describe")
                .params("goods_id", mGoodsId)
                .execute(new ProgressLoadingCallBack<GoodsDescribeBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(GoodsDescribeBean response) throws Throwable {
                        // The flag is cleared before views are added, so a later check of the box
                        // only toggles visibility instead of requesting and appending the images
                        // again.
                        mIsGoodsDescribeLoad = false;
                        for (int i = 0; i < response.getList().size(); i++) {
                            ImageView imageView = new ImageView(mContext);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(mContext)
                                    .load(response.getList().get(i))
                                    .into(imageView);
                            mGoodsDescribeLayout.addView(imageView);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort("服务器开小差啦");
                        // Failure and cancel both reset the flag and uncheck the box, so the next
                        // check retries the request.
                        mIsGoodsDescribeLoad = true;
                        mHeaderShowGoodsDescribe.setChecked(false);
                    }

                    @Override
                    public void onCancelProgress() {
                        mIsGoodsDescribeLoad = true;
                        mHeaderShowGoodsDescribe.setChecked(false);
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Page is bumped before the request; guessYouLike rolls it back if the request fails.
        mPage++;
        guessYouLike();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh starts over: page 1 and rebuilt params asking for full detail, then both requests
        // run again; the list is replaced when page 1 arrives.
        mPage = 1;
        mParams.clear();
        mParams.put("goods_id", mGoodsId);
        mParams.put("all_data", 1);
        goodsDetail();
        guessYouLike();
    }

    /**
     * Each of these actions needs a stored token; without one the user is sent to registration
     * instead.
     */
    @OnClick({R.id.me_footprint, R.id.coupons_record, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_footprint:
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    start(new MeFootprintFragment());
                }
                break;
            case R.id.coupons_record:
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    coupons();
                }
                break;
            case R.id.share:
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    shareData(mGoodsId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the share data with a 5-second timeout and, on success, opens the share
     * screen with the goods id; the response body itself is not used here.
     */
    @SuppressLint("SetTextI18n")
    private void shareData(final String goodsId) {
        SHttp.get("goods/share")
                .timeOut(5000)
                .params("para", goodsId)
                .execute(new ProgressLoadingCallBack<ShareBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(ShareBean response) throws Throwable {
                        GoodsDetailShareFragment goodsDetailShareFragment = new GoodsDetailShareFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", goodsId);
                        goodsDetailShareFragment.setArguments(bundle);
                        start(goodsDetailShareFragment);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A token-failure message clears the stored token and sends the user to
                        // registration; code 406 instead opens the authorization dialog with the
                        // error message passed on as the URL.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            SharedPreUtils.putToken("");
                            ActUtils.getInstance().startRegisterAct(mContext, "");
                        } else if (e.getCode() == 406) {
                            showDialog(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Reused by getHeaderDistanceY, so no array is allocated on each scroll event.
     */
    private int[] mHeaderLocation = new int[2];

    /**
     * Returns the banner's current Y position on screen in pixels.
     */
    public int getHeaderDistanceY() {
        mXBanner.getLocationOnScreen(mHeaderLocation);
        return mHeaderLocation[1];
    }

    /**
     * Fetches a coupon link for the product and opens it through the trade SDK as a native page
     * with empty tracking params.
     */
    private void coupons() {
        SHttp.get("goods/getCoupon")
                .params("para", mGoodsId)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {

                    @Override
                    public void onSuccess(CouponsBean response) throws Throwable {
                        Log.e("coupons", "onSuccess");
                        HashMap<String, String> trackParams = new HashMap<>();
                        // 传入page对象
                        AlibcPage page = new AlibcPage(response.getUrl());
                        // 设置页面打开方式
                        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, page, showParams, null, trackParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Unlike shareData, a token failure here only shows the message and clears
                        // the token without opening registration; 406 opens the authorization
                        // dialog.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        } else if (e.getCode() == 406) {
                            showDialog(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The parameter is the message text from a 406 error; confirming closes the dialog and starts
     * login with it, the close button only dismisses, and touches outside are ignored.
     */
    private void showDialog(final String url) {
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                        tbLogin(url);
                    }
                })
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.btn_dialog_close)
                .backgroundColorRes(R.color.dialog_bg)
                .show();
    }

    /**
     * Shows the loading dialog during SDK login and hides it on both outcomes; on success the
     * value is passed as the url extra to AuthorizationActivity.
     */
    public void tbLogin(final String url) {
        showLoadingDialog();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                hideLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(mContext, AuthorizationActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToastShort("登录失败");
                hideLoadingDialog();
            }
        });
    }

    /**
     * The url argument is the endpoint itself, collect_in or collect_out; type 0 and the goods id
     * identify the product, and the same value picks the success toast.
     */
    private void collect(final String url) {
        SHttp.post(url)
                .params("type", "0")
                .params("relate_id", mGoodsId)
                .execute(new SimpleCallBack<CustomResult>() {

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                        // A token failure clears the stored token, but the checkbox state set by
                        // the tap stays as it is.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            SharedPreUtils.putToken("");
                        }
                    }

                    @Override
                    public void onSuccess(CustomResult response) throws Throwable {
                        if (url.equals("collect_in")) {
                            showToastShort("收藏成功");
                        } else {
                            showToastShort("已取消收藏");
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the fragment leaves the foreground.
        MediaPlayerManager.instance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player and its view for this context, then tears down the trade SDK.
        MediaPlayerManager.instance().releasePlayerAndView(mContext);
        AlibcTradeSDK.destory();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Transparent status bar lets the header banner show beneath it; it is reapplied each time
        // this fragment becomes visible.
        StatusBarUtils.setStatusBarColor(mContext, R.color.transparent);
    }
}
