/*
 * Lists past withdrawals ten at a time from GET "withdrawal/withdrawalList". Pull to refresh sets
 * mPage to 1 and load-more raises it, and both call withdrawal. Its callback uses mPage at reply
 * time to replace or append rows, and steps the page back on failure. The back view closes the
 * page.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.WithdrawalDetailAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.WithdrawalDetailBean;
import com.elraren.beishe.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

public class WithdrawalListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)

    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)

   RefreshLayout mRefreshLayout;

    /**
     * 1-based page number sent as page_no; onSuccess compares it with 1 to choose between replace
     * and append.
     */
    private int mPage = 1;
    WithdrawalDetailAdapter mAdapter;

    @Override
    protected void getBundleExtras(Bundle args) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdrawal_ist;
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mAdapter = new WithdrawalDetailAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        //设置空视图
        EmptyLayout myRecordEmpty=new EmptyLayout(mContext);
        // The empty view appears while the adapter has no rows, showing the text set below.
        mAdapter.setEmptyView(myRecordEmpty);

        myRecordEmpty.setEmptyText("您还没有提现记录！");

        // The back view is wired here by hand, not through @OnClick, and closes this fragment.
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

    }

    @Override
    protected void initData() {


        // autoRefresh shows the header and calls onRefresh, so the first page loads without a
        // gesture.
        mRefreshLayout.autoRefresh();


    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Raised before the request; onError lowers it if this page fails.
        mPage++;
        withdrawal();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        withdrawal();
    }

    private void withdrawal() {
        // Unlike the settlement list, no Disposable is kept, so a reply cannot be cancelled once
        // sent.
        SHttp.get("withdrawal/withdrawalList")
                .params("page_no", mPage)
                .params("page_size", 10)
                .execute(new SimpleCallBack<WithdrawalDetailBean>() {
                    @Override
                    public void onSuccess(WithdrawalDetailBean detailBean) throws Throwable {
                        // Page 1 replaces all rows, so a refresh after several load-mores starts
                        // the list over.
                        if (mPage == 1) {
                            mAdapter.replaceData(detailBean.getList());
                        } else {
                            mAdapter.addData(detailBean.getList());
                        }
                        mRefreshLayout.finishRefresh(true);
                        // Closes whichever indicator started the request; (0, true, false) means
                        // no delay, success, and data not exhausted.
                        mRefreshLayout.finishLoadMore(0, true, false);

                        // Example: a page of 4 rows, or 0, is below the page size 10, so load-more
                        // is disabled as the last page.
                        if (detailBean.getList().size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());

                        // If page 2 fails, mPage returns to 1 and the next load-more asks for page
                        // 2 again.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mRefreshLayout.finishLoadMore(false);
                        mRefreshLayout.finishRefresh(false);
                    }
                });
    }
}
