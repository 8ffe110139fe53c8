/*
 * Shows the goods of one category in a list that loads ten rows per page from the goods endpoint;
 * the category id and the title come from the starting Intent. Pull-to-refresh, the price and
 * sales headers and the sort menu each reset mPage to 1, clear mGoodsDataBeans and call
 * goodsListData with the chosen sort key, while load-more only raises mPage. goodsListData
 * disposes any request still pending before it starts a new one. On success it adds the rows to
 * mGoodsDataBeans and to the adapter, so switchRvLayout can refill a new list or two-column grid
 * adapter from that cache. Tapping a row opens the goods detail screen, and tapping a child view
 * opens the row's video.
 */
package com.elraren.beishe.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsListAdapter;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.widget.EmptyLayout;
import com.elraren.beishe.widget.FilterItem;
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
 * 商品列表
 */

public class GoodsListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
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
     * switchRvLayout replaces this adapter on each layout switch, and the click listeners below
     * read rows through this field, so they reach the adapter the RecyclerView is showing.
     */
    private GoodsListAdapter mGoodsListAdapter;
    /**
     * Category id read from the Intent extra "id" and sent as category_id with every page request.
     */
    private String mId;
    /**
     * Direction of the next price tap: true means the next tap sorts high to low, false means low
     * to high. The sales flag works the same way.
     */
    private boolean mPriceFlag = true;
    private boolean mSalesFlag = true;
    /**
     * True while the one-column list is shown; switchRvLayout flips it.
     */
    private boolean mSwitchRvFlag = true;

    /**
     * Index of the checked option in the sort menu, 0 to 4 in menu order, or -1 when none is
     * checked.
     */
    private int mPopItemCheckedPos = -1;

    /**
     * Every row loaded since the last reset, kept apart from the adapter so that an adapter built
     * in switchRvLayout can be refilled with them.
     */
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();

    /**
     * Page to request next, starting at 1; onLoadMore raises it before the request and onError
     * lowers it again.
     */
    private int mPage = 1;
    /**
     * Sort key sent with each request. Its starting value is the same key the first sales tap
     * sets, total sales high to low.
     */
    private String mSortVal = "total_sales_des";
    /**
     * Handle of the pending request, disposed before the next one starts.
     */
    private Disposable mGoodsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("id");
        mTitleView.setText(getIntent().getStringExtra("title"));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The list layout is the starting mode, matching mSwitchRvFlag = true.
        mGoodsListAdapter = new GoodsListAdapter(R.layout.item_goods_list);
        mGoodsListAdapter.setFlag(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mGoodsListAdapter);
        mGoodsListAdapter.setEmptyView(new EmptyLayout(this));
        mGoodsListAdapter.setOnItemClickListener(mOnItemClickListener);
        mGoodsListAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        // The button hides on a downward scroll and shows on an upward one. The scroll listener
        // below also decides by position: the button shows only once the first visible row is at
        // index 6 or more, e.g. hidden at index 3 and shown at index 8.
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
                RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this check also holds in grid
                // mode; there the index counts items, not grid rows.
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstPosition >= 6) {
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

        // Shows the refresh header and starts the first load through onRefresh, which asks for
        // page 1 sorted by sales, high to low.
        mRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.back, R.id.comprehensive, R.id.price, R.id.sales})
    public void onViewClicked(View view) {
        // Clears all three headers first, so only the tapped one stays highlighted; a back tap
        // clears them too before finishing.
        setResetFilterView();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.comprehensive:
                // Only opens the sort menu; nothing reloads until an option in it is checked.
                mComprehensive.setImgOneSelected(true);
                showAnyLayer();
                break;
            case R.id.price:
                // Each tap flips the direction. The first tap sorts by price high to low with a
                // down arrow, the next one low to high with an up arrow, and so on.
                if (mPriceFlag) {
                    mPrice.setTextSelected(true);
                    mPrice.setImgSelectDown();
                    mPriceFlag = false;
                    mSortVal = "price_des";
                } else {
                    mPrice.setTextSelected(true);
                    mPrice.setImgSelectUp();
                    mPriceFlag = true;
                    mSortVal = "price_asc";
                }
                // Paging restarts at page 1 and the cache is cleared before the request, so the
                // page-1 result is not added after the old rows. No option of the sort menu is
                // checked now, so any of them sorts again.
                mPage = 1;
                mPopItemCheckedPos = -1;
                mGoodsDataBeans.clear();
                goodsListData(mSortVal);
                break;
            case R.id.sales:
                // Same toggling as price, on total sales. Since mSortVal starts as
                // total_sales_des, the first tap asks again for the order the screen opened with.
                if (mSalesFlag) {
                    mSales.setTextSelected(true);
                    mSales.setImgSelectDown();
                    mSalesFlag = false;
                    mSortVal = "total_sales_des";
                } else {
                    mSales.setTextSelected(true);
                    mSales.setImgSelectUp();
                    mSalesFlag = true;
                    mSortVal = "total_sales_asc";
                }
                mPage = 1;
                mPopItemCheckedPos = -1;
                mGoodsDataBeans.clear();
                goodsListData(mSortVal);
                break;
        }
    }

    /**
     * Drops the sort menu down from the filter bar over a dimmed background. Touching outside it
     * or pressing back closes it, and bindData sets up its options when it is shown.
     */
    private void showAnyLayer() {
        AnyLayer.target(findViewById(R.id.filter))
                .direction(AnyLayer.Direction.BOTTOM)
                .contentView(R.layout.filter_pop_layout)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .backgroundColorRes(R.color.color_60000000)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    // Each animation runs for 300 ms, and the returned value gives the layer that
                    // same duration.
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
                }).show();
    }

    /**
     * 绑定数据
     *
     * @param anyLayer
     */
    private void bindData(AnyLayer anyLayer) {
        final RadioGroup radioGroup = anyLayer.getView(R.id.radio_group);
        RadioButton rb1 = anyLayer.getView(R.id.comprehensive_sort);
        RadioButton rb2 = anyLayer.getView(R.id.commission_high_low);
        RadioButton rb3 = anyLayer.getView(R.id.commission_low_high);
        RadioButton rb4 = anyLayer.getView(R.id.promote_high_low);
        RadioButton rb5 = anyLayer.getView(R.id.promote_low_high);

        // Re-checks the last chosen option each time the menu opens, none after a price or sales
        // sort. This runs before the listener is set, so restoring the check does not start a
        // reload.
        switch (mPopItemCheckedPos) {
            case 0:
                rb1.setChecked(true);
                break;
            case 1:
                rb2.setChecked(true);
                break;
            case 2:
                rb3.setChecked(true);
                break;
            case 3:
                rb4.setChecked(true);
                break;
            case 4:
                rb5.setChecked(true);
                break;
        }

        // RadioGroup calls this only when the checked button changes, so tapping the option that
        // is already checked neither closes the menu nor reloads.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option sets its menu index and its sort key; the comprehensive option sets
                // the sort key to an empty string.
                if (checkedId == R.id.comprehensive_sort) {
                    mPopItemCheckedPos = 0;
                    mSortVal = "";
                } else if (checkedId == R.id.commission_high_low) {
                    mPopItemCheckedPos = 1;
                    mSortVal = "tk_rate_des";
                } else if (checkedId == R.id.commission_low_high) {
                    mPopItemCheckedPos = 2;
                    mSortVal = "tk_rate_asc";
                } else if (checkedId == R.id.promote_high_low) {
                    mPopItemCheckedPos = 3;
                    mSortVal = "tk_total_sales_des";
                } else if (checkedId == R.id.promote_low_high) {
                    mPopItemCheckedPos = 4;
                    mSortVal = "tk_total_sales_asc";
                }
                // Closes the menu, then reloads from page 1 with an emptied cache, as the header
                // sorts do. The header highlights were already cleared when the menu was opened.
                anyLayer.dismiss();
                mPage = 1;
                mGoodsDataBeans.clear();
                goodsListData(mSortVal);
            }
        });
    }

    /**
     * Returns the three headers to their unselected look: the comprehensive icon unselected,
     * default arrows on price and sales, and unselected text on both.
     */
    private void setResetFilterView() {
        mComprehensive.setImgOneSelected(false);
        mPrice.setImgDef();
        mSales.setImgDef();
        mPrice.setTextSelected(false);
        mSales.setTextSelected(false);
    }

    private void goodsListData(String sort) {
        // A request still on its way answers for an older page or sort: it is dropped.
        if (mGoodsCall != null) mGoodsCall.dispose();
        // Asks for page mPage of ten rows in this category, sorted by the given key.
        mGoodsCall = SHttp.get("goods")
                .params("category_id", mId)
                .params("page", mPage)
                .params("pagesize", 10)
                .params("sort", sort)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> goodsDataBeans) {
                        // The cache grows with every page, but each reset empties it first, so it
                        // holds only the rows loaded since the last reset.
                        mGoodsDataBeans.addAll(goodsDataBeans);

                        // Page 1 replaces whatever the adapter shows, e.g. after a new sort; later
                        // pages are appended below.
                        if (mPage == 1) {
                            mGoodsListAdapter.replaceData(goodsDataBeans);
                        } else {
                            mGoodsListAdapter.addData(goodsDataBeans);
                        }
                        mRefreshLayout.finishRefresh(true);
                        // Ends the load-more animation at once as a success without marking the
                        // end of the data; the next check marks the end when needed.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A page shorter than the ten requested means nothing follows, e.g. 7 rows
                        // on page 3 stop any further load-more. A full page of 10 leaves load-more
                        // on, even if the next page turns out to be empty.
                        if (goodsDataBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both animations stop as failed, whichever one started the request.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        // Undoes the raise from onLoadMore: if page 3 fails, mPage is 2 again and
                        // the next load-more asks for page 3 once more. A failed page 1 leaves
                        // mPage at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request, so goodsListData sends the next page number and onSuccess
        // appends the result; onError lowers it again on failure.
        mPage++;
        goodsListData(mSortVal);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull down starts over from page 1, with the current sort and an empty cache.
        mPage = 1;
        mGoodsDataBeans.clear();
        goodsListData(mSortVal);
    }

    BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen for the bean at the tapped position in the current adapter's
            // data.
            ActUtils.getInstance().startGoodsDetailAct(GoodsListActivity.this,
                    mGoodsListAdapter.getData().get(position), null);
        }
    };

    BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A tap on a clickable child view of a row opens that row's video.
            ActUtils.getInstance().startVideoAct(GoodsListActivity.this, mGoodsListAdapter.getData().get(position).getVideo());
        }
    };

    /**
     * Switches between the one-column list and a two-column grid. It builds a new adapter with the
     * matching item layout and flag instead of reusing the old one.
     */
    private void switchRvLayout() {
        if (mSwitchRvFlag) {
            mSwitchRv.setImageResource(R.drawable.ic_switch_rv_list);
            mSwitchRvFlag = false;

            mGoodsListAdapter = new GoodsListAdapter(R.layout.item_goods_grid);
            mGoodsListAdapter.setFlag(1);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.setAdapter(mGoodsListAdapter);
        } else {
            mSwitchRv.setImageResource(R.drawable.ic_switch_rv_grid);
            mSwitchRvFlag = true;

            mGoodsListAdapter = new GoodsListAdapter(R.layout.item_goods_list);
            mGoodsListAdapter.setFlag(0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mGoodsListAdapter);
        }
        // The new adapter gets the empty view, the rows in mGoodsDataBeans and both click
        // listeners that the old one had. Paging then goes on from mPage, and load-more appends to
        // whichever adapter the field now holds.
        mGoodsListAdapter.setEmptyView(new EmptyLayout(this));
        mGoodsListAdapter.replaceData(mGoodsDataBeans);
        mGoodsListAdapter.setOnItemClickListener(mOnItemClickListener);
        mGoodsListAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }
}
