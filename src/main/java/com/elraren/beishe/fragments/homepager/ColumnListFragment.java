/*
 * Shows a titled, paged list of GoodsDataBean items fetched from a URL given in the fragment
 * arguments. onRefresh and onLoadMore set the shared mPage, then data() requests that page of 10
 * and merges the result into mGoodsDataBeans and the adapter. Tapping a row opens the goods detail
 * screen for that item, and tapping a child view opens its video, both through ActUtils. A failed
 * request ends the refresh state as failed and undoes a load-more page step.
 */
package com.elraren.beishe.fragments.homepager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsCommonListAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.util.ActUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表
 */

public class ColumnListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Created in initView, and initData attaches listeners to it, so initView has to run before
     * initData.
     */
    private GoodsCommonListAdapter mGoodsCommonListAdapter;
    private String mUrl;
    private String title;
    /**
     * The page the last request asked for: onRefresh sets it to 1, onLoadMore raises it, and
     * onError lowers it after a failed load-more.
     */
    private int mPage = 1;
    /**
     * Holds rows in the adapter's order, so both click handlers index it with the adapter
     * position.
     */
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_column_list;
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
        mGoodsCommonListAdapter = new GoodsCommonListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mGoodsCommonListAdapter);
    }

    @Override
    protected void initData() {
        // Starts the first load through onRefresh, so page 1 comes through the same path as a
        // pull-to-refresh.
        mRefreshLayout.autoRefresh();
        mGoodsCommonListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception from starting the detail screen, such as an out-of-range position,
                // is printed instead of thrown.
                try {
                    ActUtils.getInstance().startGoodsDetailAct(mContext,
                            mGoodsDataBeans.get(position), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Which child views fire this callback is set in the adapter; here the callback opens that
        // row's video.
        mGoodsCommonListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    ActUtils.getInstance().startVideoAct(mContext,
                            mGoodsDataBeans.get(position).getVideo());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so that data() asks for the next page; onError undoes this on
        // failure.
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
                .params("pagesize", 10)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> dataBeans) throws Throwable {
                        // Cleared only when page 1 arrives, so a failed refresh keeps the shown
                        // rows in step with this list, and replaceData receives only fresh items.
                        if (mPage == 1) {
                            mGoodsDataBeans.clear();
                        }
                        mGoodsDataBeans.addAll(dataBeans);
                        if (mPage == 1) {
                            // On page 1 the adapter gets the whole rebuilt list.
                            mGoodsCommonListAdapter.replaceData(mGoodsDataBeans);
                        } else {
                            // Later pages pass only the new rows, so earlier ones are not added
                            // again.
                            mGoodsCommonListAdapter.addData(dataBeans);
                        }

                        mRefreshLayout.finishRefresh(true);
                        // Ends load-more at once as successful and clears the no-more-data flag,
                        // so a refresh re-arms load-more.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // Fewer rows than the requested 10 marks the last page; for example, 4
                        // rows stops load-more, while exactly 10 leaves it open until a later
                        // short page.
                        if (dataBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // One handler serves both refresh and load-more, so both are ended as
                        // failed.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        // A failed load-more steps back so that the same page is asked for again;
                        // page 1 stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });

    }
}
