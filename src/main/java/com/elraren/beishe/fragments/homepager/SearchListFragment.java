/*
 * Shows goods found for a keyword, either handed in through the arguments or typed into the search
 * box, and lets the user narrow them with a coupon switch, price and sales taps and a sort popup.
 * Every filter only changes the shared fields mPage, mCoupon and mSort. It then asks for a search,
 * either through autoRefresh, which reaches onRefresh, or by calling searchData directly.
 * searchData reads those fields when it sends the request, and its reply replaces the items or
 * appends them. Items are kept in mGoodsDataBeans so a list or grid switch can reuse them and
 * clicks can find the tapped item, and each new keyword is stored in a bounded history through
 * HistoryDao.
 */
package com.elraren.beishe.fragments.homepager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsSwitchAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.db.HistoryDao;
import com.elraren.beishe.entity.HistoryEntity;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.EmptyLayout;
import com.elraren.beishe.widget.FilterItem;
import com.elraren.beishe.widget.RoundButton;
import com.elraren.beishe.widget.SearchEditText;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

/**
 *
 * @explain 搜索结果列表
 * */
public class SearchListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * The views below are filled in from the layout by the binding class and are set back to null
     * by its unbind, so they are only usable in between.
     */
    @BindView(R.id.query)
    SearchEditText mSearchEditText;
    @BindView(R.id.search)
    RoundButton mSearchTv;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.switch_coupon)
    Switch mSwitchCoupon;
    @BindView(R.id.filter)
    ConstraintLayout mFilterRoot;
    @BindView(R.id.comprehensive)
    FilterItem mComprehensive;
    @BindView(R.id.price)
    FilterItem mPrice;
    @BindView(R.id.sales)
    FilterItem mSales;
    @BindView(R.id.switch_rv)
    ImageView mSwitchRv;
    @BindView(R.id.floating)
    FloatingActionButton mActionButton;

    /**
     * Read from the "flag" argument; Bundle.getInt gives 0 when the key is absent, so such a page
     * finishes its activity on back instead of popping.
     */
    private int mFlag; // 1 返回时出栈，否则关闭页面
    private String mContent; // 搜索内容
    /**
     * Load-more raises it before the request and onError lowers it again when above 1, so it
     * always names the page last asked for successfully or in flight.
     */
    private int mPage = 1; // 页码
    /**
     * Sent as the "coupon" parameter; only user taps on the switch change it.
     */
    private int mCoupon = 0; // 优惠券 0未选中 1选中
    /**
     * Sent as the "sort" parameter; the empty value is what the popup's first, comprehensive
     * option stores, and price, sales or the other popup options overwrite it.
     */
    private String mSort = ""; // 排序
    /**
     * Handle of the latest search, kept so the next search can cancel it.
     */
    private Disposable mSearchCall;

    /**
     * Read on each price tap: true sends "price_des" and stores false, false sends "price_asc" and
     * stores true, so the first tap sorts descending and the next one ascending.
     */
    private boolean mPriceFlag = true; // true升序 false 降序
    /**
     * Same flip as the price flag with "total_sales_des" and "total_sales_asc". The two flags are
     * never reset, so each keeps its own direction when the user moves between price and sales.
     */
    private boolean mSalesFlag = true; // true升序 false 降序

    private HistoryDao mHistoryDao;

    /**
     * Tells which layout is on screen now; switchRvLayout reads it to build the other one and then
     * flips it.
     */
    private boolean mSwitchRvFlag = true; // true列表 false 表格

    /**
     * Index 0 to 4 of the radio button to check again when the sort popup reopens; -1 (none) after
     * a price or sales sort.
     */
    private int mPopItemCheckedPos = 0; // 弹出框选中选项

    /**
     * Replaced on every layout switch, so its listeners and data must be set again each time.
     */
    GoodsSwitchAdapter mAdapter;
    /**
     * Holds every page loaded for the current search, in adapter order; the click listeners index
     * it by adapter position, so it must grow and clear exactly as the adapter data does.
     */
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    /**
     * Takes the back behaviour and the starting keyword from the opener's arguments; initData uses
     * the keyword.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        mFlag = extras.getInt("flag");
        mContent = extras.getString("content");
    }

    @Override
    protected void initView() {

        // The search goes through autoRefresh, so onRefresh resets the page to 1 with the new
        // coupon value.
        mSwitchCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 判断是否是用户选择改变
                if (buttonView.isPressed()){
                    if (isChecked){
                        mCoupon = 1;
                    } else {
                        mCoupon = 0;
                    }
                    mRefreshLayout.autoRefresh();
                }

            }
        });

        // An empty box only shows a toast. Otherwise the keyword is saved to history, the keyboard
        // is hidden and page 1 is asked for again through the refresh.
        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent = mSearchEditText.getText().toString();
                if (StringUtils.isEmpty(mContent)){
                    showToastShort("请输入关键字");
                } else {
                    saveSearchHis(mContent);
                    hideSoftInput();
                    mPage = 1;
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        // Starts in list mode with flag 0, which matches mSwitchRvFlag starting as true.
        mAdapter = new GoodsSwitchAdapter(R.layout.item_goods_list);
        mAdapter.setFlag(0);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The button hides on scrolling down and shows on scrolling up. The extra listener then
        // shows it only when the first visible item is at index 10 or later. GridLayoutManager
        // extends LinearLayoutManager, so the check also works in grid mode.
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
                int firstVisiblePosition;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // For example, first visible item 12 shows the button and item 3 hides it.
                    if (firstVisiblePosition >= 10) {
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
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mSwitchRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRvLayout();
            }
        });

        // The keyboard's search action runs the same steps as the search button.
        mSearchEditText.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                mContent = mSearchEditText.getText().toString();
                if (StringUtils.isEmpty(mContent)){
                    showToastShort("请输入关键字");
                } else {
                    saveSearchHis(mContent);
                    hideSoftInput();
                    mPage = 1;
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // saveSearchHis needs this DAO, so it must exist before any keyword is stored.
        mHistoryDao = new HistoryDao(mContext);

        // With a keyword from the arguments the box shows it, it joins the history and the first
        // page loads through onRefresh.
        if (!StringUtils.isEmpty(mContent)){
            mSearchEditText.setText(mContent);
            saveSearchHis(mContent);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage += 1;
        searchData(mContent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull to refresh fetches page 1 with the current filters; its reply replaces the items.
        mPage =  1;
        searchData(mContent);
    }

    @OnClick({R.id.back, R.id.comprehensive, R.id.price, R.id.sales})
    public void onViewClicked(View view) {
        // Every tap first clears the look of all three filter items, the back button included, and
        // only the tapped item then marks itself.
        setResetFilterView();

        switch (view.getId()) {
            case R.id.back:
                // The back button and the system back key do the same thing: flag 1 pops this
                // fragment, any other value finishes the hosting activity.
                if (mFlag == 1){
                    pop();
                } else {
                    mContext.finish();
                }
                break;
            case R.id.comprehensive:
                // This tap only marks the item and opens the popup; the sort changes only when an
                // option there is picked.
                mComprehensive.setImgOneSelected(true);
                showAnyLayer();
                break;
            case R.id.price:
                if (mPriceFlag){
                    mPrice.setTextSelected(true);
                    mPrice.setImgSelectDown();
                    mPriceFlag = false;
                    mSort = "price_des";
                } else {
                    mPrice.setTextSelected(true);
                    mPrice.setImgSelectUp();
                    mPriceFlag = true;
                    mSort = "price_asc";
                }
                // Sends the request directly instead of calling autoRefresh, from page 1; no
                // option of the popup is checked now, so any of them sorts again.
                mPage = 1;
                mPopItemCheckedPos = -1;
                searchData(mContent);
                break;
            case R.id.sales:
                // Same order as price: the first tap sorts by sales descending.
                if (mSalesFlag){
                    mSales.setTextSelected(true);
                    mSales.setImgSelectDown();
                    mSalesFlag = false;
                    mSort = "total_sales_des";
                } else {
                    mSales.setTextSelected(true);
                    mSales.setImgSelectUp();
                    mSalesFlag = true;
                    mSort = "total_sales_asc";
                }
                mPage = 1;
                mPopItemCheckedPos = -1;
                searchData(mContent);
                break;
        }
    }

    private void showAnyLayer() {
        // The popup hangs below the filter bar over a dimmed backdrop and closes on an outside
        // touch or the back key. Its content slides in and out from the top, and bindData wires
        // its options each time it is shown.
        AnyLayer.target(mRootView.findViewById(R.id.filter))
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
                        // The returned length tells AnyLayer how long the animation runs, so it
                        // must match the 300 ms handed to AnimHelper; the same holds for outAnim.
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
     * The saved option is checked before the listener is attached, so restoring it does not start
     * a search. When mPopItemCheckedPos is -1 no button is checked, and tapping any option counts
     * as a change.
     */
    private void bindData(AnyLayer anyLayer){
        RadioGroup radioGroup = anyLayer.getView(R.id.radio_group);
        RadioButton comprehensiveSortView = anyLayer.getView(R.id.comprehensive_sort);
        RadioButton commissionHighLowView = anyLayer.getView(R.id.commission_high_low);
        RadioButton commissionLowHighView = anyLayer.getView(R.id.commission_low_high);
        RadioButton promoteHighLowView = anyLayer.getView(R.id.promote_high_low);
        RadioButton promoteLowHighView = anyLayer.getView(R.id.promote_low_high);

        switch (mPopItemCheckedPos){
            case  0:
                comprehensiveSortView.setChecked(true);
                break;
            case  1:
                commissionHighLowView.setChecked(true);
                break;
            case  2:
                commissionLowHighView.setChecked(true);
                break;
            case  3:
                promoteHighLowView.setChecked(true);
                break;
            case  4:
                promoteLowHighView.setChecked(true);
                break;
        }

        // RadioGroup reports only a change of the checked button. Tapping the option that is
        // already checked sends no search and leaves the popup open.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any new choice resets to page 1 before searching; the popup closes first.
                if (checkedId == R.id.comprehensive_sort){
                    mPopItemCheckedPos = 0;
                    mSort = "";
                } else if (checkedId == R.id.commission_high_low){
                    mPopItemCheckedPos = 1;
                    mSort = "tk_rate_des";
                } else if (checkedId == R.id.commission_low_high){
                    mPopItemCheckedPos = 2;
                    mSort = "tk_rate_asc";
                } else if (checkedId == R.id.promote_high_low){
                    mPopItemCheckedPos = 3;
                    mSort = "tk_total_sales_des";
                } else if (checkedId == R.id.promote_low_high){
                    mPopItemCheckedPos = 4;
                    mSort = "tk_total_sales_asc";
                }
                anyLayer.dismiss();
                mPage = 1;
                searchData(mContent);
            }
        });
    }

    /**
     * Puts all three filter items back to their plain look: no marked text and default arrows.
     */
    private void setResetFilterView(){
        mComprehensive.setImgOneSelected(false);
        mPrice.setImgDef();
        mSales.setImgDef();
        mPrice.setTextSelected(false);
        mSales.setTextSelected(false);
    }

    /**
     * Builds a fresh adapter for the other layout: a two-column grid with flag 1 or a list with
     * flag 0. The icon then shows the layout the next tap leads to, and the empty view is set at
     * once so an empty search still shows its text.
     */
    private void switchRvLayout(){
        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        emptyLayout.setEmptyText("没有搜索到商品...");

        if (mSwitchRvFlag){
            mAdapter = new GoodsSwitchAdapter(R.layout.item_goods_grid);
            mAdapter.setFlag(1);
            mAdapter.setEmptyView(emptyLayout);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            mSwitchRv.setImageResource(R.drawable.ic_switch_rv_list);
            mSwitchRvFlag = false;
        } else {
            mAdapter = new GoodsSwitchAdapter(R.layout.item_goods_list);
            mAdapter.setFlag(0);
            mAdapter.setEmptyView(emptyLayout);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            mSwitchRv.setImageResource(R.drawable.ic_switch_rv_grid);
            mSwitchRvFlag = true;
        }
        // The backing list refills the new adapter with every page loaded so far. mPage stays
        // unchanged, so load-more carries on from there.
        mAdapter.replaceData(mGoodsDataBeans);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    /**
     * 搜索商品
     * */
    private void searchData(String content){
        // The page size of 10 must stay equal to the 10 in the check below, which decides whether
        // there is more data. A request still on its way answers for an older page or sort: it is
        // dropped.
        if (mSearchCall != null) mSearchCall.dispose();
        // The request asks for page mPage of 10 items, with the keyword as "para" and the current
        // coupon and sort.
        mSearchCall = SHttp.get("goods/search")
                .params("para", content)
                .params("page", mPage)
                .params("pagesize", 10)
                .params("coupon", mCoupon)
                .params("sort", mSort)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> result) throws Throwable {
                        // Results are added to the backing list on every page. On page 1 both the
                        // backing list and the adapter data are replaced here, on the reply, so
                        // until then both keep the items shown.
                        if (mPage == 1) {
                            mGoodsDataBeans.clear();
                        }
                        mGoodsDataBeans.addAll(result);
                        if (mPage == 1) {
                            mAdapter.replaceData(result);
                        }else {
                            mAdapter.addData(result);
                        }

                        // An empty reply sets the empty view with its text.
                        if (result.size() == 0){
                            EmptyLayout emptyLayout = new EmptyLayout(mContext);
                            emptyLayout.setEmptyText("没有搜索到商品");
                            mAdapter.setEmptyView(emptyLayout);
                        }

                        // Both the refresh and the load-more states are ended, whichever one
                        // started the call. finishLoadMore(0, true, false) ends at once with
                        // success and more data still possible. A short page then marks the end: a
                        // reply of 7 items stops further loading, while 10 allows another request
                        // even if that next page comes back empty.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0, true, false);
                        if (result.size() < 10){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Page 1 is never lowered. The toast shows for every error, not only for a
                        // lack of goods.
                        if (mPage > 1){
                            mPage -= 1;
                        }
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        showToastShort("没有符合条件的商品");
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mFlag == 1){
            pop();
        } else {
            mContext.finish();
        }
        return true;
    }

    // 保存搜索记录
    private void saveSearchHis(String content){
        try {
            HistoryEntity historyEntity = mHistoryDao.selectByText(content);
            if (historyEntity != null){
                return;
            }
            List<HistoryEntity> historyEntityList = mHistoryDao.selectAll();
            if (historyEntityList.size() > 20){
                for (int i = 20; i < historyEntityList.size(); i++){
                    mHistoryDao.deleteByText(historyEntityList.get(i).getSearch_history());
                }
            }
            mHistoryDao.insert(content);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail page for the tapped item from the backing list; a failure such as an
     * out-of-range position is caught and printed.
     */
    BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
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
     * Opens the video of the item whose child view was tapped, with the same catch-and-print
     * handling as the item click.
     */
    BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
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
