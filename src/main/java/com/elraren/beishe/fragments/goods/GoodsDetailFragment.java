/*
 * Shows one product's detail page as a scrolling list: a header with the media pager or banner,
 * price, coupon and shop info, followed by a paged "guess you like" list. If the caller passed a
 * full item, the header is bound at once and a light goods/detail request only fills in the
 * missing pieces. If it passed only an id, a full request binds everything. Every bound item is
 * written to a local footprint table off the main thread. Scroll callbacks fade in the action bar
 * background, toggle the back-to-top button and pause video, while the two favourite check boxes
 * mirror each other and post collect requests.
 */
package com.elraren.beishe.fragments.goods;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsCommonListAdapter;
import com.elraren.beishe.adapter.GoodsDetailViewPagerAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.CouponsBean;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.bean.GoodsDescribeBean;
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
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.NetworkUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.util.ViewUtils;
import com.elraren.beishe.widget.ControlPanel;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.banner.XBanner;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.request.GetRequest;
import com.songbai.shttp.request.PostRequest;
import com.songbai.shttp.subsciber.ProgressDialogLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

/**
 * Bound views come from the fragment layout. The header views are looked up by hand in initHeader
 * because the header is inflated separately and added to the adapter as a list header.
 */
public class GoodsDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.collection)
    CheckBox mCollection;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.coupons_record)
    TextView mCouponsRecord;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.floating)
    FloatingActionButton mActionButton;

    /**
     * Pages for the header ViewPager. When a video exists it is always page 0, and the image pages
     * follow in the order of getSmall_images().
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Shared drawable whose alpha is changed on every scroll, so the same instance is reassigned
     * as the action bar background each time.
     */
    private Drawable mActionBarBgDrawable;
    private GoodsCommonListAdapter mGoodsCommonListAdapter;
    /**
     * Action bar height plus status bar height in pixels. It sizes the bar and sets the scroll
     * thresholds for the background fade.
     */
    private int mActionBarHeight;

    private TextView mTitle;
    private CheckBox mHeaderCollection;
    private TextView mVolume;
    private TextView mCouponPrice;
    private TextView mFinalPrice;
    private TextView mEstimateCommission;
    private ImageView mSelleImg;
    private TextView mSelleName;
    private TextView mCouponAmount;
    private TextView mDate;
    private CheckBox mHeaderShowGoodsDescribe;
    private ConstraintLayout mCouponLayout;
    private FrameLayout mHeaderTopLayout;
    private ViewPager mViewPager;
    private XBanner mXBanner;
    private LinearLayout mIndicatorLayout;
    private TextView mVideoIndicator;
    private TextView mImgIndicator;
    private LinearLayout mGoodsDescribeLayout;

    private String mNetType;
    private String mIp;
    private String mGoodsId;
    /**
     * Number of product images. onPageSelected uses it as the denominator of the image counter.
     */
    private int smallImageSize = 0;

    private GoodsDataBean mGoodsDataBean;
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();
    /**
     * 1-based page of the recommendation list. onLoadMore raises it, and a failed request rolls it
     * back.
     */
    private int mPage = 1;
    /**
     * Query parameters shared by every goods/detail request. onRefresh rebuilds it for a full
     * reload.
     */
    private Map<String, Object> mParams = new HashMap<>();

    View mHeaderView;
    ImageView mVideoCover;
    /**
     * Screen Y of the header top area, captured whenever the list's scroll state changes, and
     * compared in onScrolled with the current Y.
     */
    private int mHeaderTopLayoutY;
    /**
     * True while the description images have not been loaded. The first check of the "show
     * description" box triggers the request, and a success clears the flag so later checks only
     * reshow the views already added.
     */
    private boolean mIsGoodsDescribeLoad = true;

    @Override
    protected void getBundleExtras(Bundle arguments) {
        // Callers provide either the id or a parcelable item. initData prefers the item and takes
        // the id from it when present.
        mGoodsId = arguments.getString("goods_id");
        mGoodsDataBean = arguments.getParcelable("goods_data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    protected void initView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Adding the status bar height lets the bar extend under the status bar, which
        // onSupportVisible makes transparent.
        mActionBarHeight = (int) DensityUtils.getActionBarHeight(mContext) + DensityUtils.getStatusBarHeight(mContext);
        ViewUtils.setHeight(mActionBar, mActionBarHeight);
        mActionBarBgDrawable = mResources.getDrawable(R.drawable.action_bar_bg_shape);
        // The list's parent is passed only so the header gets proper layout params. False keeps it
        // unattached, because the adapter adds it as a header view.
        mHeaderView = getLayoutInflater().inflate(R.layout.goods_detail_header, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsCommonListAdapter = new GoodsCommonListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mGoodsCommonListAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mGoodsCommonListAdapter);
        // initHeader must run after the header is inflated, since it looks up all header child
        // views inside mHeaderView.
        initHeader();
        mGoodsCommonListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mGoodsDataBeans is the same accumulated list handed to the adapter by
                // replaceData, so the clicked position indexes the item shown.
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

                // isPressed is true only for a user touch. When the code calls setChecked on the
                // twin box, the listener still fires but skips this block, so no second request is
                // sent and the boxes cannot loop.
                if (buttonView.isPressed()) {
                    // Without a stored token the user is sent to the register screen and the box
                    // is reset, so it never shows a favourite state that was not saved.
                    if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                        ActUtils.getInstance().startRegisterAct(mContext, "");
                        mCollection.setChecked(false);
                    } else {
                        if (mCollection.isChecked()) {
                            collect("collect_in");
                            mHeaderCollection.setChecked(true);
                        } else {
                            collect("collect_out");
                            mHeaderCollection.setChecked(false);
                        }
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
        // The library listener hides the button on scroll down and shows it on scroll up. The
        // extra scroll listener then overrides that on every scroll by position alone.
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
                    // Once the first visible row is past index 10 the button shows; nearer the top
                    // it hides. For example, first visible 11 shows it and first visible 10 hides
                    // it.
                    if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 10) {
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
                // Position 0 is the header view, so this returns to the top of the page.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Drives the action bar fade and video pausing from the list's scroll position.
     */
    RecyclerView.OnScrollListener mRecyclerViewScroll = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int[] location = new int[2];
            // Records the header's current screen Y so onScrolled can tell whether the header has
            // moved since the last scroll-state change.
            mHeaderTopLayout.getLocationOnScreen(location);
            mHeaderTopLayoutY = location[1];
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Playback is paused whenever the header top sits at the same screen Y as the one
            // recorded at the last state change.
            if (getHeaderDistanceY() == mHeaderTopLayoutY) {
                MediaPlayerManager.instance().pause();
            }
            // There are three bands. Below one bar height the bar is transparent with the page's
            // own back icon. Up to 2.5 bar heights it fades in. Beyond that it is opaque with the
            // regular back icon.
            if (recyclerView.computeVerticalScrollOffset() >= mActionBarHeight * 2.5) {
                mActionBarBgDrawable.setAlpha(255);
                mActionBar.setBackground(mActionBarBgDrawable);
                mBack.setImageResource(R.drawable.back);
            } else if (recyclerView.computeVerticalScrollOffset() >= mActionBarHeight) {
                // The alpha ramps linearly over 1.5 bar heights. With a bar height of 200 and an
                // offset of 350: (350 - 200) / 300 * 255 = 127.5, truncated to 127. At an offset
                // of 500 the first branch applies and alpha is 255.
                int alpha = (int) ((recyclerView.computeVerticalScrollOffset() - mActionBarHeight) / (mActionBarHeight * 1.5f) * 255);
                mActionBarBgDrawable.setAlpha(alpha);
                mActionBar.setBackground(mActionBarBgDrawable);
            } else {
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
        // This is the header's own coupon button, separate from the bound mCouponsRecord in the
        // action area, so it gets its own click handler with the same login check.
        TextView couponsRecord = mHeaderView.findViewById(R.id.coupons_record);
        mHeaderShowGoodsDescribe = mHeaderView.findViewById(R.id.show_describe);
        mCouponLayout = mHeaderView.findViewById(R.id.coupon_layout);
        mHeaderTopLayout = mHeaderView.findViewById(R.id.header_top_layout);
        mViewPager = mHeaderView.findViewById(R.id.view_pager);
        mXBanner = mHeaderView.findViewById(R.id.banner);
        mIndicatorLayout = mHeaderView.findViewById(R.id.indicator_layout);
        mVideoIndicator = mHeaderView.findViewById(R.id.video_indicator);
        mImgIndicator = mHeaderView.findViewById(R.id.img_indicator);
        mGoodsDescribeLayout = mHeaderView.findViewById(R.id.describe_ll);
        mViewPager.addOnPageChangeListener(this);
        // Setting the height to the screen width makes the media area square.
        ViewUtils.setHeight(mHeaderTopLayout, DensityUtils.getScreenWidth(mContext));

        //商品标题长按复制
        mTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the outer mGoodsDataBean, which is only set after initData or goodsDetail
                // has produced an item.
                if (mGoodsDataBean != null && !StringUtils.isEmpty(mGoodsDataBean.getTitle())) {
                    ClipboardUtils.copyText(mGoodsDataBean.getTitle());
                    showToastShort("复制成功");
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        couponsRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    coupons();
                }
            }
        });

        // Mirror of the action bar box. Whichever box the user presses sends the request and
        // silently updates the other.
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

        mHeaderShowGoodsDescribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // The second test reads the flag after the request has been sent, so on
                        // later checks, after a successful load has cleared the flag, the layout
                        // is simply made visible again.
                        if (mIsGoodsDescribeLoad) {
                            goodsDescribe();
                        }
                        if (!mIsGoodsDescribeLoad) {
                            mGoodsDescribeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Hiding only changes visibility; the loaded image views stay in the
                        // layout for the next show.
                        mGoodsDescribeLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
        initBanner();
    }

    private void initBanner() {
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                GoodsDetailBannerEntity goodsDetailBannerEntity = (GoodsDetailBannerEntity) model;
                // Banner models are always GoodsDetailBannerEntity, as built in
                // bindHeaderViewPager, so the cast holds for data set here.
                Glide.with(mContext).load(goodsDetailBannerEntity.getImgUrl()).into((ImageView) view);
            }
        });
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Banner positions line up with getSmall_images(), so the viewer opens at the
                // tapped image. With no images, the banner holds only the main picture and a tap
                // does nothing.
                if (mGoodsDataBean.getSmall_images() != null && mGoodsDataBean.getSmall_images().size() > 0) {
                    ImgWatcherTransfer.getInstance().setIndex(position);
                    // Clearing bitmaps makes the shared viewer state use the URL list set next.
                    ImgWatcherTransfer.getInstance().setBitmaps(null);
                    ImgWatcherTransfer.getInstance().setUrls(mGoodsDataBean.getSmall_images());
                    ActUtils.getInstance().startImageWatcherAct(mContext);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // Maps the connection type to the net value sent to goods/guessYouLike. Ethernet is
        // grouped with mobile as cell, and network types not listed here leave mNetType as it was.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_2G ||
                networkType == NetworkUtils.NetworkType.NETWORK_3G ||
                networkType == NetworkUtils.NetworkType.NETWORK_4G ||
                networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            mNetType = "cell";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            mNetType = "wifi";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO || networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            mNetType = "unknown";
        }

        mIp = NetworkUtils.getIPAddress(true);

        // Any exception while reading the passed-in item or binding the header is printed and
        // swallowed, so guessYouLike below still runs.
        try {
            if (mGoodsDataBean != null) {
                // The item's own id replaces any goods_id from the arguments, so all requests use
                // the id of the item being shown.
                mGoodsId = mGoodsDataBean.getNum_iid();
                mParams.put("goods_id", mGoodsId);
                mParams.put("shop_title", mGoodsDataBean.getShop_title());
                mParams.put("seller_id", mGoodsDataBean.getSeller_id());
                // all_data 0 asks goods/detail for only the extra fields, because the passed-in
                // item already carries the rest.
                mParams.put("all_data", 0);
                // With no images on the item, small_images 1 asks the server for them, and
                // remainingData(1) binds the media pager once they arrive. Otherwise the pager is
                // bound right away from the local list.
                if (mGoodsDataBean.getSmall_images().size() == 0) {
                    mParams.put("small_images", 1);
                    remainingData(1);
                } else {
                    mParams.put("small_images", 0);
                    remainingData(0);
                    bindHeaderViewPager(mGoodsDataBean);
                }
                // Marks an item that has neither a coupon amount nor a coupon start time.
                if (mGoodsDataBean.getCoupon_amount() == 0 && StringUtils.isEmpty(mGoodsDataBean.getCoupon_start_time())) {
                    mParams.put("coupon_time", 1);
                }
                FootprintAsyncTask task = new FootprintAsyncTask(mGoodsDataBean);
                task.execute();
                bindHeaderOtherData(mGoodsDataBean);
            } else {
                mParams.put("goods_id", mGoodsId);
                // Only an id is known, so the full record is requested, and goodsDetail binds the
                // header and records the footprint on success.
                mParams.put("all_data", 1);
                goodsDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on both branches, independent of the detail request, so the recommendation list
        // loads in parallel.
        guessYouLike();
    }

    /**
     * Writes one viewed item into the local footprint table off the main thread. Holding the item
     * in its own field keeps it fixed even if the outer mGoodsDataBean is replaced later.
     */
    @SuppressLint("StaticFieldLeak")
    class FootprintAsyncTask extends AsyncTask<Void, Void, Void> {
        private GoodsDataBean mGoodsDataBean;

        FootprintAsyncTask(GoodsDataBean goodsDataBean) {
            mGoodsDataBean = goodsDataBean;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FootprintDao footprintDao = new FootprintDao(mContext);
            FootprintEntity footprintEntity = footprintDao.selectById(mGoodsDataBean.getNum_iid());
            // Removes any existing record for this item first, so the insert below adds it afresh
            // rather than alongside an older record.
            if (footprintEntity != null) {
                footprintDao.deleteById(mGoodsDataBean.getNum_iid());
            }

            // The trim runs before the insert and walks the list in the order selectAll returns
            // it, deleting entries by their item ids from index 29 onward, so 30 remain with the
            // insert.
            List<FootprintEntity> footprintEntities = footprintDao.selectAll();
            if (footprintEntities.size() >= 30) {
                //超过三十条时删除多余的记录
                for (int i = 29; i < footprintEntities.size(); i++) {
                    footprintDao.deleteById(footprintEntities.get(i).getNum_iid());
                }
            }

            FootprintEntity entity = new FootprintEntity();
            entity.setNum_iid(mGoodsDataBean.getNum_iid());
            entity.setUser_type(mGoodsDataBean.getUser_type());
            entity.setTitle(mGoodsDataBean.getTitle());
            entity.setPict_url(mGoodsDataBean.getPict_url());
            entity.setCoupon_price(mGoodsDataBean.getCoupon_price());
            entity.setPrice(mGoodsDataBean.getPrice());
            entity.setVolume(mGoodsDataBean.getVolume());
            entity.setCoupon_amount(mGoodsDataBean.getCoupon_amount());
            entity.setEstimate_commission(mGoodsDataBean.getEstimate_commission());
            // New footprint entries start unchecked and unselected.
            entity.setChecked(0);
            entity.setSelected(0);
            footprintDao.insert(entity);
            return null;
        }
    }

    /**
     * Light goods/detail request used when a full item was passed in. Flag 1 means the item had no
     * images and the pager must be bound from the response. Errors are ignored, so the header
     * keeps the data already shown.
     */
    private void remainingData(int flag) {
        SHttp.get("goods/detail").params(mParams).execute(new SimpleCallBack<GoodsDataBean>() {
            @Override
            public void onError(ApiException e) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(GoodsDataBean response) throws Throwable {
                // Only turns the boxes on. setChecked from code skips the box listeners' isPressed
                // block, so no collect request is sent.
                if (response.isCollect()) {
                    mHeaderCollection.setChecked(true);
                    mCollection.setChecked(true);
                }
                Glide.with(mContext).load(response.getSelle_pict_url()).apply(GlideOptionsUtils.getInstance().normalOptions(mContext)).into(mSelleImg);
                // Stores the fetched images into the held item before binding, so the banner and
                // image clicks that read mGoodsDataBean see the same list.
                if (flag == 1) {
                    mGoodsDataBean.setSmall_images(response.getSmall_images());
                    bindHeaderViewPager(mGoodsDataBean);
                }
                String couponEndTime = response.getCoupon_end_time();
                String couponStartTime = response.getCoupon_start_time();
                // The validity line is shown only when both dates are present, and is never hidden
                // here.
                if (!StringUtils.isEmpty(couponStartTime) && !StringUtils.isEmpty(couponEndTime)) {
                    mDate.setVisibility(View.VISIBLE);
                    mDate.setText("使用期限：" + couponStartTime + "-" + couponEndTime);
                }
            }
        });
    }

    /**
     * Full detail request with a cancelable progress dialog. The response replaces mGoodsDataBean,
     * so later handlers read the server's item.
     */
    private void goodsDetail() {
        SHttp.get("goods/detail").params(mParams).execute(new ProgressLoadingCallBack<GoodsDataBean>(new ProgressDialogLoader(mContext), true, true) {
            @Override
            public void onError(ApiException e) {
                showToastShort(e.getDisplayMessage());
            }

            @Override
            public void onSuccess(GoodsDataBean response) {
                mGoodsDataBean = response;
                bindHeaderViewPager(response);
                bindHeaderOtherData(response);
                FootprintAsyncTask task = new FootprintAsyncTask(response);
                task.execute();
            }
        });
    }

    /**
     * Chooses the media area from what the item carries. Video plus images gives a ViewPager with
     * the video on page 0 and the indicator shown. Images only gives the banner. Video only gives
     * a ViewPager with a single page. Neither gives the banner with just the main picture.
     */
    private void bindHeaderViewPager(GoodsDataBean response) {
        List<GoodsDetailBannerEntity> bannerEntityList = new ArrayList<>();
        // A refresh binds again, so a new page list replaces the one the last adapter holds.
        mViews = new ArrayList<>();
        // getSmall_images() must be non-null here, since its size is read before any branch.
        smallImageSize = response.getSmall_images().size();

        String video = response.getVideo();
        // The video page is inflated and its controls set up on every call, even when it is not
        // added to mViews below.
        View videoView = View.inflate(mContext, R.layout.item_goods_detail_video_view, null);
        VideoView videoPlayer = videoView.findViewById(R.id.video_view);
        ControlPanel controlPanel = new ControlPanel(mContext);
        videoPlayer.setControlPanel(controlPanel);

        // The field is replaced on each call, and VideoThumb later draws into whichever cover is
        // current when it finishes.
        mVideoCover = controlPanel.findViewById(R.id.video_cover);
        if (!StringUtils.isEmpty(video)) {
            videoPlayer.setUp(video);
            // The thumbnail is fetched only when a video URL exists, so the cover stays empty
            // otherwise.
            new VideoThumb(video).execute();
        }

        if (smallImageSize > 0 && !StringUtils.isEmpty(video)) {
            L.d("有视频和图片");
            mViews.add(videoView);
            for (int i = 0; i < smallImageSize; i++) {
                View imgView = View.inflate(mContext, R.layout.item_goods_detail_img_view, null);
                ImageView image = imgView.findViewById(R.id.image);
                // Copying the loop index into a final local lets each click listener open the
                // viewer at its own image.
                int finalI = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImgWatcherTransfer.getInstance().setIndex(finalI);
                        ImgWatcherTransfer.getInstance().setBitmaps(null);
                        ImgWatcherTransfer.getInstance().setUrls(response.getSmall_images());
                        ActUtils.getInstance().startImageWatcherAct(mContext);
                    }
                });
                String url = response.getSmall_images().get(i);
                Glide.with(mContext).load(url).apply(GlideOptionsUtils.getInstance().normalOptions(mContext)).into(image);
                mViews.add(imgView);
            }
            mIndicatorLayout.setVisibility(View.VISIBLE);
            // mViews is renewed at the start, so the adapter receives only this binding's pages.
            mViewPager.setAdapter(new GoodsDetailViewPagerAdapter(mViews));
        } else if (smallImageSize > 0) {
            L.d("只有图片");
            mViewPager.setVisibility(View.GONE);
            mXBanner.setVisibility(View.VISIBLE);
            for (int i = 0; i < smallImageSize; i++) {
                bannerEntityList.add(new GoodsDetailBannerEntity(response.getSmall_images().get(i)));
            }
            mXBanner.setBannerData(bannerEntityList);
        } else if (!StringUtils.isEmpty(video)) {
            L.d("只有视频");
            mViews.add(videoView);
            mViewPager.setAdapter(new GoodsDetailViewPagerAdapter(mViews));
            mViewPager.setVisibility(View.VISIBLE);
            mXBanner.setVisibility(View.GONE);
        } else {
            // Fallback with no video and no images: the main picture fills the banner as its only
            // slide.
            bannerEntityList.add(new GoodsDetailBannerEntity(response.getPict_url()));
            mViewPager.setVisibility(View.GONE);
            mXBanner.setVisibility(View.VISIBLE);
            mXBanner.setBannerData(bannerEntityList);
        }
    }

    /**
     * Reads a single frame from the remote video in the background and sets it as the player cover
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class VideoThumb extends AsyncTask<Void, Void, Bitmap> {
        private String url;

        VideoThumb(String url) {
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                HashMap header = new HashMap();
                // Passes an empty header map. An IllegalArgumentException from this or the frame
                // read leaves bitmap null, so the cover is set to null.
                retriever.setDataSource(url, header);
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                // The retriever is released in finally whether or not the frame read succeeded,
                // and any error from the release is only printed.
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            mVideoCover.setImageBitmap(bitmap);
        }
    }


    @SuppressLint("SetTextI18n")
    private void bindHeaderOtherData(GoodsDataBean response) {
        int userType = response.getUser_type();
        // The title is built with an image span chosen from the user type, so it carries the
        // shop-type badge in front.
        mTitle.setText(StringUtils.setImageSpan(mContext, userType, response.getTitle()));
        if (response.isCollect()) {
            mHeaderCollection.setChecked(true);
            mCollection.setChecked(true);
        }
        mVolume.setText("月销：" + response.getVolume());
        mCouponPrice.setText(response.getCoupon_price() + "");
        // User type 0 selects the first price label; any other value selects the second.
        if (userType == 0) {
            mFinalPrice.setText("淘宝价：￥" + response.getPrice());
        } else {
            mFinalPrice.setText("天猫价：￥" + response.getPrice());
        }
        // INVISIBLE rather than GONE keeps the commission line's space, so the layout around it
        // does not shift.
        if(!StringUtils.isEmpty(response.getEstimate_commission())){
            mEstimateCommission.setVisibility(View.VISIBLE);
            mEstimateCommission.setText(mContext.getResources().getString(R.string.estimate_commission) + response.getEstimate_commission());
        }else {
            mEstimateCommission.setVisibility(View.INVISIBLE);
        }
        Glide.with(mContext).load(response.getSelle_pict_url()).apply(GlideOptionsUtils.getInstance().normalOptions(mContext)).into(mSelleImg);
        mSelleName.setText(response.getShop_title());
        int couponAmount = response.getCoupon_amount();
        // A zero amount hides the whole coupon block and relabels the action button as a plain
        // purchase.
        if (couponAmount == 0) {
            mCouponLayout.setVisibility(View.GONE);
            mCouponsRecord.setText("立即购买");
        } else {
            mCouponsRecord.setText("领券购买");
            String amount = String.valueOf(couponAmount);
            String fullAmount = couponAmount + "元优惠券";
            SpannableString stringSpan = new SpannableString(fullAmount);
            // The amount's digits are bold, and a normal span covers the same number of characters
            // at the end. For 20, "20元优惠券" has length 6, so bold covers 0..2 and normal covers
            // 4..6.
            stringSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringSpan.setSpan(new StyleSpan(Typeface.NORMAL), fullAmount.length() - amount.length(), fullAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponAmount.setText(stringSpan);
            String couponEndTime = response.getCoupon_end_time();
            String couponStartTime = response.getCoupon_start_time();
            if (!StringUtils.isEmpty(couponStartTime) && !StringUtils.isEmpty(couponEndTime)) {
                mDate.setVisibility(View.VISIBLE);
                mDate.setText("使用期限：" + couponStartTime + "-" + couponEndTime);
            }
        }
    }

    /**
     * Fetches one page of 10 recommendations and appends it to mGoodsDataBeans. The adapter is
     * then given the whole list again, so earlier pages stay in place.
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
                    public void onSuccess(List<GoodsDataBean> response) {
                        // Page 1 replaces the list, so a failed refresh keeps the rows shown.
                        if (mPage == 1) {
                            mGoodsDataBeans.clear();
                        }
                        mGoodsDataBeans.addAll(response);
                        mGoodsCommonListAdapter.replaceData(mGoodsDataBeans);
                        mRefreshLayout.finishRefresh(true);
                        // Ends any pending load-more with success and no delay. The next check
                        // then marks the end of the list.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A short page means the server has run out. For example, 7 items on page
                        // 3 disables further load-more.
                        if (response.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same page again. Page 1 is never rolled back below 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });
    }

    /**
     * Loads the long description images once. A failure or a cancelled dialog resets the flag and
     * unchecks the box, so the next check tries again.
     */
    private void goodsDescribe() {
        SHttp.get("goods/describe")
                .params("goods_id", mGoodsId)
                .execute(new ProgressLoadingCallBack<GoodsDescribeBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        showToastShort("服务器开小差啦");
                        mIsGoodsDescribeLoad = true;
                        // The uncheck comes from code, so the box listener skips its isPressed
                        // block and no extra request fires.
                        mHeaderShowGoodsDescribe.setChecked(false);
                    }

                    @Override
                    public void onCancelProgress() {
                        mIsGoodsDescribeLoad = true;
                        mHeaderShowGoodsDescribe.setChecked(false);
                    }

                    @Override
                    public void onSuccess(GoodsDescribeBean response) throws Throwable {
                        mIsGoodsDescribeLoad = false;
                        // Each returned URL becomes one fit-center ImageView appended in list
                        // order to the description layout.
                        for (int i = 0; i < response.getList().size(); i++) {
                            ImageView imageView = new ImageView(mContext);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(mContext).load(response.getList().get(i)).into(imageView);
                            mGoodsDescribeLayout.addView(imageView);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page before the request. The error handler moves it back.
        mPage++;
        guessYouLike();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull to refresh restarts the list at page 1 and rebuilds mParams for a full goods/detail
        // reload, so any partial-mode keys from initData are dropped.
        mPage = 1;
        mParams.clear();
        mParams.put("goods_id", mGoodsId);
        mParams.put("all_data", 1);
        goodsDetail();
        guessYouLike();
    }

    /**
     * Posts to collect_in or collect_out with type "0" and the current goods id. Success only
     * shows a message; the boxes were already toggled by the caller.
     */
    private void collect(String url) {
        SHttp.post(url).params("type", "0").params("relate_id", mGoodsId).execute(new SimpleCallBack<CustomResult>() {
            @Override
            public void onError(ApiException e) {
                showToastShort(e.getDisplayMessage());
                // When the error text contains the token-failure marker, the stored token is
                // cleared, so every login check in this class sends the user to the register
                // screen next time.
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

    /**
     * All three action buttons require a stored token; without one they open the register screen
     * instead.
     */
    @OnClick({R.id.coupons_record, R.id.me_footprint, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupons_record:
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    coupons();
                }
                break;
            case R.id.me_footprint:
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    start(new MeFootprintFragment());
                }
                break;
            case R.id.share:
                if (StringUtils.isEmpty(SharedPreUtils.getToken())) {
                    ActUtils.getInstance().startRegisterAct(mContext, "");
                } else {
                    // The share screen receives only the goods id under the key "id".
                    GoodsDetailShareFragment goodsDetailShareFragment = new GoodsDetailShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mGoodsId);
                    goodsDetailShareFragment.setArguments(bundle);
                    start(goodsDetailShareFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reused buffer so the frequent onScrolled calls do not allocate a new array each time.
     */
    private int[] mHeaderLocation = new int[2];

    /**
     * Returns the current on-screen Y of the header's media area. mRecyclerViewScroll compares it
     * with mHeaderTopLayoutY.
     */
    public int getHeaderDistanceY() {
        mHeaderTopLayout.getLocationOnScreen(mHeaderLocation);
        return mHeaderLocation[1];
    }

    /**
     * Asks goods/getCoupon for a link for this goods id, then opens it through AlibcTrade with the
     * native open type.
     */
    private void coupons() {
        SHttp.get("goods/getCoupon")
                .params("para", mGoodsId)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(CouponsBean response) throws Throwable {
                        HashMap<String, String> exParams = new HashMap<String, String>();
                        AlibcPage alibcPage = new AlibcPage(response.getUrl());
                        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Besides the base handling, a token-failure error shows its message and
                        // clears the stored token.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        // Page 0 is the video whenever the indicator is in use, so selecting it highlights the
        // video dot and resumes playback. Any other page pauses it.
        if (position == 0) {
            mVideoIndicator.setBackground(mResources.getDrawable(R.drawable.goods_details_point_select_shape));
            mImgIndicator.setBackground(mResources.getDrawable(R.drawable.goods_details_point_un_select_shape));
            MediaPlayerManager.instance().start();
        } else {
            mImgIndicator.setBackground(mResources.getDrawable(R.drawable.goods_details_point_select_shape));
            mVideoIndicator.setBackground(mResources.getDrawable(R.drawable.goods_details_point_un_select_shape));
            MediaPlayerManager.instance().pause();
        }
        // Because the video holds page 0, page n shows image n. With 5 images, page 3 reads "3/5".
        // Page 0 leaves the image counter text unchanged.
        if (position >= 1) {
            mImgIndicator.setText("图片   " + position + "/" + smallImageSize);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground.
        MediaPlayerManager.instance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player and its view, then shuts down the trade SDK that coupons()
        // uses.
        MediaPlayerManager.instance().releasePlayerAndView(mContext);
        AlibcTradeSDK.destory();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Transparent status bar each time the page becomes visible, matching the action bar
        // height set to cover the status bar in initView.
        StatusBarUtils.setStatusBarColor(mContext, R.color.transparent);
    }
}
