/*
 * Shows one category's goods page: a header with a banner, a five-column grid of child categories
 * and a filter row, followed by a paged goods list that can be shown as a list or as a two-column
 * grid. The category id comes from the fragment arguments. initData asks for the header data and
 * the first page. Refresh, load-more, the price and sales toggles and the sort popup each set a
 * page or sort and then call getGoodsData, which cancels any request still running before it sends
 * a new one. Two copies of the filter row, one in the header and one floating over the list, are
 * always set to the same state, and a scroll listener decides when the floating copy is shown.
 * Goods from every loaded page build up in mGoodsDataBeans, which refills the adapter after a
 * layout switch and resolves item taps.
 */
package com.elraren.beishe.fragments.homepager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsSwitchAdapter;
import com.elraren.beishe.adapter.HomeMainOtherGoodsMenuAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.bean.HomeOtherHeaderDataBean;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.GlideUtils;
import com.elraren.beishe.widget.FilterItem;
import com.elraren.beishe.widget.HeaderProductLayout;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.banner.XBanner;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

@SuppressLint("InflateParams")
public class HomePagerOtherGoodsFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.floating)
    FloatingActionButton mActionButton;


    /**
     * Floating copy of the filter row, taken from the fragment's own layout and hidden at start.
     * Only the scroll listener makes it visible.
     */
    ConstraintLayout mFilterRoot;
    FilterItem mComprehensive;
    FilterItem mPrice;
    FilterItem mSales;
    ImageView mSwitchRv;

    /**
     * Copy of the filter row inside the scrolling header. Every filter setter updates this copy
     * together with the floating one, so both always show the same sort.
     */
    ConstraintLayout mHeaderFilter;
    FilterItem mHeaderComprehensive;
    FilterItem mHeaderPrice;
    FilterItem mHeaderSales;
    ImageView mHeaderSwitchRv;
    private HeaderProductLayout mHeaderProductLayout;
    private RecyclerView mMenuRv;
    private HomeMainOtherGoodsMenuAdapter mHomeMainOtherGoodsMenuAdapter;
    private GoodsSwitchAdapter mAdapter;
    private XBanner mBanner;

    /**
     * True means the next price tap sorts descending. Each tap flips it, so taps alternate between
     * price_des and price_asc.
     */
    private boolean mPriceFlag = true;
    private boolean mSalesFlag = true;
    /**
     * True while the list layout is active and false while the grid layout is active.
     * switchRvLayout reads it and then flips it.
     */
    private boolean mSwitchRvLayout = true;
    /**
     * Index of the checked popup option, 0 to 4, kept so the popup reopens with the same choice
     * checked; -1 (none) after a price or sales sort.
     */
    private int mPopItemCheckedPos = 0;
    /**
     * Screen Y of the floating filter row. It is recorded when the scroll state changes and is 0
     * until the first change.
     */
    private int mFilterLayoutY = 0;
    private int mId;
    /**
     * One-based page number sent to the server. It is reset to 1 for every new sort or refresh and
     * advanced by load-more.
     */
    private int mPage = 1;
    /**
     * Sort key sent with every goods request. The empty string is the comprehensive sort and is
     * the starting value.
     */
    private String mSortVal = "";
    /**
     * Handle of the goods request in flight, kept so the next request can cancel it.
     */
    private Disposable mGoodsCall;
    private List<HomeOtherHeaderDataBean.BannerBean> mBannerBeans = new ArrayList<>();
    private List<HomeOtherHeaderDataBean.ChildCategoryBean> mChildCategoryBeans = new ArrayList<>();
    /**
     * Goods from all pages loaded so far, in adapter order. Item taps index into it, and it
     * refills a new adapter after a layout switch.
     */
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();
    private boolean mHasLoadedOnce = false;

    /**
     * Stores the category id under the "id" key that getBundleExtras reads back.
     */
    public static HomePagerOtherGoodsFragment newInstance(int id) {
        HomePagerOtherGoodsFragment fragment = new HomePagerOtherGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager_other_goods;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // With no arguments mId stays 0, and Bundle.getInt also gives 0 when the key is absent, so
        // requests are then sent for category 0.
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    protected void initView() {
        mFilterRoot = mRootView.findViewById(R.id.filter);
        mComprehensive = mRootView.findViewById(R.id.comprehensive);
        mPrice = mRootView.findViewById(R.id.price);
        mSales = mRootView.findViewById(R.id.sales);
        mSwitchRv = mRootView.findViewById(R.id.switch_rv);
        mFilterRoot.setVisibility(View.GONE);


        // The header view is created once and moved between adapters by switchRvLayout, so the
        // banner, menu and header filter row survive a layout change.
        mHeaderProductLayout = new HeaderProductLayout(mContext);
        mAdapter = new GoodsSwitchAdapter(R.layout.item_goods_list);
        // Flag 0 goes with the list item layout and flag 1 with the grid item layout in
        // switchRvLayout.
        mAdapter.setFlag(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.addHeaderView(mHeaderProductLayout);
        mRecyclerView.setAdapter(mAdapter);
        initHeaderView(mHeaderProductLayout);
        mRecyclerView.addOnScrollListener(mRecyclerViewScroll);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        // The direction listener hides the button on scrolling down and shows it on scrolling up,
        // while the extra scroll listener shows or hides it by how far down the list the first
        // visible item is.
        mActionButton.attachToRecyclerView(
                mRecyclerView,
                new ScrollDirectionListener() {
                    @Override
                    public void onScrollDown() {
                        mActionButton.hide();
                    }

                    @Override
                    public void onScrollUp() {
                        mActionButton.show();
                    }
                },
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                        // GridLayoutManager is a subclass of LinearLayoutManager, so this check
                        // passes in both the list and the grid layout.
                        if (layoutManager instanceof LinearLayoutManager) {
                            int firstItemVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            // The button appears once the first visible position is 5 or more,
                            // which means the header at position 0 and the first four goods have
                            // scrolled away.
                            if (firstItemVisible > 4) {
                                mActionButton.show();
                            } else {
                                mActionButton.hide();
                            }
                        }
                    }
                }
        );
    }

    /**
     * recycler滚动监听
     */
    RecyclerView.OnScrollListener mRecyclerViewScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (mHeaderProductLayout == null) {
                return;
            }

            // Once the value from getDistanceY is at or below the floating row's recorded screen
            // Y, the floating row is shown, and above it the row is hidden. For example, with
            // mFilterLayoutY at 300, a distance of 280 shows the row and 320 hides it.
            if (mHeaderProductLayout.getDistanceY() <= mFilterLayoutY) {
                mFilterRoot.setVisibility(View.VISIBLE);
            } else {
                mFilterRoot.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The position is sampled only when a drag or fling starts or stops, not on every
            // scrolled frame, so the comparison above uses the last sampled Y.
            int[] location = new int[2];
            mFilterRoot.getLocationOnScreen(location);
            mFilterLayoutY = location[1];
        }
    };

    private void initHeaderView(View view) {
        mHomeMainOtherGoodsMenuAdapter = new HomeMainOtherGoodsMenuAdapter();
        mBanner = view.findViewById(R.id.banner);
        mMenuRv = view.findViewById(R.id.recycler);
        // Child categories are laid out five per row.
        mMenuRv.setLayoutManager(new GridLayoutManager(mContext, 5));
        mMenuRv.setAdapter(mHomeMainOtherGoodsMenuAdapter);

        mHeaderFilter = view.findViewById(R.id.header_filter);
        mHeaderComprehensive = view.findViewById(R.id.header_comprehensive);
        mHeaderPrice = view.findViewById(R.id.header_price);
        mHeaderSales = view.findViewById(R.id.header_sales);
        mHeaderSwitchRv = view.findViewById(R.id.header_switch);


        mHeaderComprehensive.setOnClickListener(this);
        mHeaderPrice.setOnClickListener(this);
        mHeaderSales.setOnClickListener(this);
        mHeaderSwitchRv.setOnClickListener(this);

        mHomeMainOtherGoodsMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap position indexes mChildCategoryBeans, which is the same list
                // getHeaderData hands to this adapter, so the id and name match the tapped cell.
                ActUtils.getInstance().startGoodsListAct(mContext, String.valueOf(mChildCategoryBeans.get(position).getId()), mChildCategoryBeans.get(position).getName());
            }
        });

        initBanner();
    }

    private void initBanner() {
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The models are the BannerBean items passed to setBannerData in getHeaderData,
                // and each one's image becomes the background of its page.
                HomeOtherHeaderDataBean.BannerBean bean = (HomeOtherHeaderDataBean.BannerBean) model;
                GlideUtils.setBackground(mContext, bean.getImage(), view);
            }
        });

        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The position indexes mBannerBeans, the list set as banner data. Types other than
                // 1, 2 and 3 fall through the switch and do nothing.
                int type = mBannerBeans.get(position).getType();
                switch (type) {
                    case 1:
                        /*商品*/
                        ActUtils.getInstance().startGoodsDetailAct(mContext, null, mBannerBeans.get(position).getParam());
                        break;
                    case 2:
                        /*活动*/
                        ActUtils.getInstance().startBannerAct(mContext, mBannerBeans.get(position).getTitle(), mBannerBeans.get(position).getParam(), mBannerBeans.get(position).getImage());
                        break;
                    case 3:
                        /*代理文章*/
                        ActUtils.getInstance().startAgentAct(mContext, mBannerBeans.get(position).getTitle(), mBannerBeans.get(position).getParam());
                        break;
                }

            }
        });
    }


    /**
     * Butter Knife binds only the floating row's three items here. The header copies reach onClick
     * through listeners set in initHeaderView.
     */
    @OnClick({R.id.comprehensive, R.id.price, R.id.sales})
    public void onViewClicked(View view) {
        // Every filter tap clears the indicators; a sort that loads returns paging to page 1, so
        // the next reply replaces the adapter contents and the accumulated list.
        setResetFilterView();
        switch (view.getId()) {
            case R.id.comprehensive:
                setComprehensive();
                showAnyLayer(mFilterRoot);
                break;
            case R.id.price:
                setPrice();
                break;
            case R.id.sales:
                setSales();
                break;
        }
    }

    /**
     * Handles the header copy of the filter row the same way onViewClicked handles the floating
     * one, but anchors the popup to the header's comprehensive item.
     */
    @Override
    public void onClick(View view) {
        setResetFilterView();

        switch (view.getId()) {
            case R.id.header_comprehensive:
                setComprehensive();
                showAnyLayer(mHeaderComprehensive);
                break;
            case R.id.header_price:
                setPrice();
                break;
            case R.id.header_sales:
                setSales();
                break;
        }
    }

    /**
     * Only marks comprehensive as selected on both rows. Nothing is loaded until an option in the
     * popup is chosen.
     */
    private void setComprehensive() {
        /*综合*/
        mComprehensive.setImgOneSelected(true);
        mHeaderComprehensive.setImgOneSelected(true);
    }

    /**
     * For example, the first tap finds mPriceFlag true, sends price_des and clears the flag, and
     * the second tap sends price_asc and sets it again. Both tap paths reset the page to 1 before
     * loading.
     */
    private void setPrice() {
        /*价格*/
        // No option of the popup is checked now, so any of them sorts again.
        mPage = 1;
        mPopItemCheckedPos = -1;
        if (mPriceFlag) {
            mPrice.setTextSelected(true);
            mPrice.setImgSelectDown();

            mHeaderPrice.setTextSelected(true);
            mHeaderPrice.setImgSelectDown();

            mPriceFlag = false;
            mSortVal = "price_des";
        } else {
            mPrice.setTextSelected(true);
            mPrice.setImgSelectUp();

            mHeaderPrice.setTextSelected(true);
            mHeaderPrice.setImgSelectUp();

            mPriceFlag = true;
            mSortVal = "price_asc";
        }
        getGoodsData(mSortVal);
    }

    /**
     * Works like setPrice with total_sales keys and a separate flag, so the sales direction
     * carries on from its last tap even after price was used in between.
     */
    private void setSales() {
        /*销量*/
        mPage = 1;
        mPopItemCheckedPos = -1;
        if (mSalesFlag) {
            mSales.setTextSelected(true);
            mSales.setImgSelectDown();

            mHeaderSales.setTextSelected(true);
            mHeaderSales.setImgSelectDown();

            mSalesFlag = false;
            mSortVal = "total_sales_des";
        } else {
            mSales.setTextSelected(true);
            mSales.setImgSelectUp();

            mHeaderSales.setTextSelected(true);
            mHeaderSales.setImgSelectUp();

            mSalesFlag = true;
            mSortVal = "total_sales_asc";
        }
        getGoodsData(mSortVal);
    }

    /**
     * Resets only what the two rows display. mPriceFlag and mSalesFlag are left alone, so each
     * toggle keeps its own alternation.
     */
    private void setResetFilterView() {
        mComprehensive.setImgOneSelected(false);
        mPrice.setImgDef();
        mSales.setImgDef();
        mPrice.setTextSelected(false);
        mSales.setTextSelected(false);

        mHeaderComprehensive.setImgOneSelected(false);
        mHeaderPrice.setImgDef();
        mHeaderSales.setImgDef();
        mHeaderPrice.setTextSelected(false);
        mHeaderSales.setTextSelected(false);
    }

    @Override
    protected void initData() {
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header view, so position 1 is the first goods item.
                mRecyclerView.smoothScrollToPosition(1);
            }
        });

        mSwitchRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRvLayout();
            }
        });

        // This replaces the listener set on mHeaderSwitchRv in initHeaderView, so a tap on the
        // header switch only toggles the layout and does not reset the filter indicators. It
        // relies on initView having already found this view.
        mHeaderSwitchRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRvLayout();
            }
        });

        // Header and goods are requested side by side. mSortVal is still empty at this point, so
        // the first page uses the comprehensive sort.
        getHeaderData();
        getGoodsData(mSortVal);
    }

    @SuppressLint("CheckResult")
    private void getHeaderData() {
        SHttp.post("getOtherData")
                .params("category_id", mId)
                .execute(new SimpleCallBack<HomeOtherHeaderDataBean>() {
                    @Override
                    public void onSuccess(HomeOtherHeaderDataBean data) {
                        // Auto-play is turned on only with more than one image. An empty reply
                        // hides the banner and leaves mBannerBeans as it was.
                        if (data.getBanner().size() > 0) {
                            mBannerBeans = data.getBanner();
                            mBanner.setVisibility(View.VISIBLE);
                            mBanner.setAutoPlayAble(mBannerBeans.size() > 1);
                            mBanner.setBannerData(mBannerBeans);

                        } else {
                            mBanner.setVisibility(View.GONE);
                        }


                        // With an empty child list the menu is hidden and mChildCategoryBeans
                        // keeps its previous contents.
                        if (data.getChild_category().size() > 0) {
                            mChildCategoryBeans = data.getChild_category();
                            mHomeMainOtherGoodsMenuAdapter.replaceData(mChildCategoryBeans);
                            mMenuRv.setVisibility(View.VISIBLE);
                        } else {
                            mMenuRv.setVisibility(View.GONE);
                        }
                        // The filter row in the header stays hidden until the header request has
                        // answered or failed.
                        mHeaderFilter.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mHeaderFilter.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * The page is advanced before the request goes out, and onError steps it back, so a failed
     * load-more asks for the same page next time. For example, if page 3 fails, mPage returns to 2
     * and the next load-more asks for 3 again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        getGoodsData(mSortVal);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Paging returns to 1 before both header and goods are fetched again; each list is
        // replaced only by its reply, so a failed one keeps what is shown.
        mPage = 1;
        getHeaderData();
        getGoodsData(mSortVal);
    }

    /**
     * Sends the category, the current page, a fixed page size of 10 and the given sort key, and
     * replaces mGoodsCall with the new request.
     */
    private void getGoodsData(String sort) {
        // A request still on its way answers for an older page or sort: it is dropped.
        if (mGoodsCall != null) mGoodsCall.dispose();
        mGoodsCall = SHttp.get("goods")
                .params("category_id", mId)
                .params("page", mPage)
                .params("pagesize", 10)
                .params("sort", sort)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> goodsDataBeans) {
                        // mPage is read when the reply arrives. Every new request cancels the
                        // previous one, so mPage still holds the page this reply was asked for.
                        // Page 1 starts the list over, and later pages are appended both to
                        // mGoodsDataBeans and to the adapter.
                        if (mPage == 1) {
                            mGoodsDataBeans.clear();
                        }
                        mGoodsDataBeans.addAll(goodsDataBeans);
                        if (mPage == 1) {
                            mAdapter.replaceData(goodsDataBeans);
                        } else {
                            mAdapter.addData(goodsDataBeans);
                        }
                        // Both are finished on every reply, because the same request serves a
                        // pull-to-refresh, a load-more or a sort change.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0, true, false);

                        // A page shorter than the page size of 10 marks the end. For example, 7
                        // items stop further load-more, while exactly 10 allow another request.
                        if (goodsDataBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);

                        // Page 1 is never stepped below 1. A failed first page leaves the list as
                        // it was.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });
    }


    /**
     * 切换rv布局
     */
    private void switchRvLayout() {
        // The shared header is detached from the old adapter before it is added to the new one.
        // The scroll listener is removed and added back so that it stays registered only once.
        mAdapter.removeAllHeaderView();
        mRecyclerView.removeOnScrollListener(mRecyclerViewScroll);
        if (mSwitchRvLayout) {
            /*网格布局*/
            mSwitchRv.setImageResource(R.drawable.ic_switch_rv_list);
            mHeaderSwitchRv.setImageResource(R.drawable.ic_switch_rv_list);

            mSwitchRvLayout = false;
            // A new adapter is built because the item layout is fixed when the adapter is
            // constructed. The two-column grid pairs with flag 1.
            mAdapter = new GoodsSwitchAdapter(R.layout.item_goods_grid);
            mAdapter.setFlag(1);
            mAdapter.addHeaderView(mHeaderProductLayout);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            /*线性布局*/
            mSwitchRv.setImageResource(R.drawable.ic_switch_rv_grid);
            mHeaderSwitchRv.setImageResource(R.drawable.ic_switch_rv_grid);

            mSwitchRvLayout = true;
            mAdapter = new GoodsSwitchAdapter(R.layout.item_goods_list);
            mAdapter.setFlag(0);
            mAdapter.addHeaderView(mHeaderProductLayout);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.addOnScrollListener(mRecyclerViewScroll);
        // Refills the new adapter from every page loaded so far. For example, after three pages,
        // 30 goods appear in the new layout, and the next load-more still asks for page 4.
        mAdapter.replaceData(mGoodsDataBeans);
        // The item listeners belong to the discarded adapter, so they are set again on the new
        // one.
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    /**
     * 显示AnyLayer 弹窗
     */
    private void showAnyLayer(View targetView) {
        // Opens the sort popup under the given anchor over a dimmed background. An outside touch
        // or the back key closes it, and each animation runs for the 300 ms it returns as its
        // duration.
        AnyLayer.target(targetView)
                .direction(AnyLayer.Direction.BOTTOM)
                .contentView(R.layout.filter_pop_layout)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .backgroundColorRes(R.color.color_60000000)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startTopInAnim(target, 300L);
                        return 300L;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startTopOutAnim(target, 300L);
                        return 300L;
                    }
                })
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        bindData(anyLayer);
                    }
                })
                .show();
    }

    /**
     * 绑定AnyLayer 数据
     */
    private void bindData(AnyLayer anyLayer) {
        RadioGroup radioGroup = anyLayer.getView(R.id.radio_group);
        RadioButton comprehensiveSortView = anyLayer.getView(R.id.comprehensive_sort);
        RadioButton commissionHighLowView = anyLayer.getView(R.id.commission_high_low);
        RadioButton commissionLowHighView = anyLayer.getView(R.id.commission_low_high);
        RadioButton promoteHighLowView = anyLayer.getView(R.id.promote_high_low);
        RadioButton promoteLowHighView = anyLayer.getView(R.id.promote_low_high);

        // Checks the option saved in mPopItemCheckedPos. At -1, after a price or sales sort, none
        // is checked. This runs before the listener is set, so restoring the check does not
        // trigger a load.
        switch (mPopItemCheckedPos) {
            case 0:
                comprehensiveSortView.setChecked(true);
                break;
            case 1:
                commissionHighLowView.setChecked(true);
                break;
            case 2:
                commissionLowHighView.setChecked(true);
                break;
            case 3:
                promoteHighLowView.setChecked(true);
                break;
            case 4:
                promoteLowHighView.setChecked(true);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                /*综合排序*/
                if (checkedId == R.id.comprehensive_sort) {
                    mPopItemCheckedPos = 0;
                    mSortVal = "";
                }

                /*佣金比例高到低*/
                else if (checkedId == R.id.commission_high_low) {
                    mPopItemCheckedPos = 1;
                    mSortVal = "tk_rate_des";
                }

                /*佣金比例低到高*/
                else if (checkedId == R.id.commission_low_high) {
                    mPopItemCheckedPos = 2;
                    mSortVal = "tk_rate_asc";
                }

                /*推广量高到低*/
                else if (checkedId == R.id.promote_high_low) {
                    mPopItemCheckedPos = 3;
                    mSortVal = "tk_total_sales_des";
                }

                /*推广量低到高*/
                else if (checkedId == R.id.promote_low_high) {
                    mPopItemCheckedPos = 4;
                    mSortVal = "tk_total_sales_asc";
                }

                // The popup closes first, then goods are fetched with the new sort from page 1.
                anyLayer.dismiss();
                mPage = 1;
                getGoodsData(mSortVal);
            }
        });
    }

    /**
     * Banner auto-play runs only while the fragment is visible and stops when it is hidden.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mBanner.startAutoPlay();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mBanner.stopAutoPlay();
    }

    /**
     * 商品列表点击事件
     */
    BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // The position indexes mGoodsDataBeans, the accumulated list that mirrors the adapter
        // data. Any exception from the lookup or the launch is printed, and the tap is ignored.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                ActUtils.getInstance().startGoodsDetailAct(mContext, mGoodsDataBeans.get(position), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 商品列表子控件点击事件，打开商品视频
     */
    BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        // Opens the video of the goods item whose child view was tapped. Failures are printed and
        // ignored, just as in the item click listener.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                ActUtils.getInstance().startVideoAct(mContext, mGoodsDataBeans.get(position).getVideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
