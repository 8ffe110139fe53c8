/*
 * Shows a titled, paged list of BulkBean items loaded from a URL passed in the fragment arguments,
 * with pull-to-refresh and load-more driven by the refresh layout. getBundleExtras supplies the
 * URL and title; initView wires the title, back button, listener and adapter; initData starts the
 * first load and sets the item click handler. Both refresh callbacks set the shared page counter
 * and call data(), whose callback fills mBulkBeans and the adapter and then closes the refresh
 * state. Tapping an item with stock left opens its click URL through the Alibaba trade SDK, which
 * is torn down in onDestroy.
 */
package com.elraren.beishe.fragments.homepager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.ColumnBulkAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.BulkBean;
import com.elraren.beishe.callback.AlibcTradeCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnBulkFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Created in initView, and initData attaches the click listener to it, so initView has to run
     * before initData.
     */
    private ColumnBulkAdapter mColumnBulkAdapter;
    private String mUrl;
    private String title;
    /**
     * The page the last request asked for. onRefresh sets it to 1, onLoadMore raises it, and
     * onError lowers it after a failed load-more; for example, a failed load of page 3 returns it
     * to 2, so the next load-more asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * Kept in the same order as the adapter rows, so the click handler can look up an item by its
     * adapter position.
     */
    private List<BulkBean> mBulkBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_column_bulk;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // There is no default here: a missing key leaves the field null.
        mUrl = extras.getString("url");
        title = extras.getString("title");
    }

    @Override
    protected void initView() {
        mTitle.setText(title);
        // Closes the whole hosting activity, not just this fragment.
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mColumnBulkAdapter = new ColumnBulkAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mColumnBulkAdapter);
    }

    @Override
    protected void initData() {
        // Starts the first load through onRefresh, so page 1 comes through the same path as a
        // pull-to-refresh.
        mRefreshLayout.autoRefresh();
        mColumnBulkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An item with zero stock only shows a sold-out toast and is not opened.
                if (mBulkBeans.get(position).getStock() == 0) {
                    showToastShort("卖完啦");
                } else {
                    Map<String, String> trackParam = new HashMap<String, String>();
                    // Opens the item's click URL natively, with an empty tracking map and null
                    // task parameters.
                    AlibcPage alibcPage = new AlibcPage(mBulkBeans.get(position).getClick_url());
                    AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                    AlibcTrade.show(mContext, alibcPage,
                            alibcShowParams,
                            null, trackParam,
                            new AlibcTradeCallback());
                }
            }
        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so that data() asks for the next page; onError undoes this if
        // the request fails.
        mPage++;
        data();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes onSuccess clear the list and replace the adapter contents.
        mPage = 1;
        data();
    }

    private void data() {
        SHttp.get(mUrl)
                .params("page", mPage)
                .params("pagesize", 15)
                .execute(new SimpleCallBack<List<BulkBean>>() {
                    @Override
                    public void onSuccess(List<BulkBean> bulkBeans) throws Throwable {
                        // Cleared only when page 1 arrives, so a failed refresh keeps the shown
                        // rows in step with this list, and replaceData gets no duplicates.
                        if (mPage == 1) {
                            mBulkBeans.clear();
                        }
                        mBulkBeans.addAll(bulkBeans);
                        if (mPage == 1) {
                            // On page 1 the adapter gets the whole rebuilt list.
                            mColumnBulkAdapter.replaceData(mBulkBeans);
                        } else {
                            // Later pages pass only the new rows, so the adapter appends them
                            // without adding the earlier ones again.
                            mColumnBulkAdapter.addData(bulkBeans);
                        }

                        mRefreshLayout.finishRefresh(true);
                        // Ends load-more at once as successful and clears the no-more-data flag,
                        // so a refresh re-arms load-more after an earlier end of list.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A page with fewer than 10 rows is taken as the last one; for example, 7
                        // rows turns off further load-more.
                        if (bulkBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // The same handler serves both refresh and load-more, so both are ended as
                        // failed.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        // Page 1 stays at 1; a failed load-more steps back so the same page is
                        // asked for again.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the trade SDK that the item clicks use.
        AlibcTradeSDK.destory();
    }

}
