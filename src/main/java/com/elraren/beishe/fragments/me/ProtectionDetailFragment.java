/*
 * Shows the user's commission details of type 2 for one month in a paged list. initData sets the
 * current year and month, starts the first load and registers for RxBus events that switch the
 * month. Pull-to-refresh and load-more both end in protectionDetail, which posts mPage with the
 * month and puts the response's result list straight into the adapter. mPage is shared by both
 * gestures, the month-switch handler and the reply, which reads it to choose between replacing and
 * appending.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.SettlementDetailAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.SettlementDetailBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProtectionDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    /**
     * Holds the displayed rows directly; no separate list is kept, since rows are never mapped
     * back to positions here.
     */
    SettlementDetailAdapter mAdapter;
    /**
     * The last requested page. It is raised before a load-more and lowered when that load fails,
     * so the next load-more retries the same page.
     */
    private int mPage = 1;
    private String mYear;
    private String mMonth;
    /** The page request in flight, disposed when a new month replaces the rows. */
    private Disposable mRequest;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_protection_detail;
    }

    @Override
    protected void initView() {
        mAdapter = new SettlementDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With the default item animator, rows added by a load-more are animated in.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        // Shown when the adapter has no rows, such as a month without details.
        mAdapter.setEmptyView(emptyLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        mYear = yearFormat.format(new Date());
        mMonth = monthFormat.format(new Date());
        // Starts the first page load through the refresh layout, which calls onRefresh and so
        // protectionDetail.
        mRefreshLayout.autoRefresh();
        // The subscription is kept in the base fragment's mDisposable field. Events are delivered
        // on the main thread, like the page replies.
        mDisposable = RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Only the page counter is reset here. The adapter is replaced on the page-1
                // response, so no local list needs clearing. A reply still pending is of the old
                // month and is dropped.
                if (event.getId() == AppBuild.UPDATE_ME_PROTECTION_DETAIL) {
                    mYear = event.getYear();
                    mMonth = event.getMonth();
                    if (mRequest != null) {
                        mRequest.dispose();
                    }
                    mPage = 1;
                    protectionDetail();
                }
            }
        }) ;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        protectionDetail();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        protectionDetail();
    }

    /**
     * Posts type 2 with page_no, a page size of 10 and the month as nian and yue. Rows come from
     * the response's result list.
     */
    private void protectionDetail() {
        mRequest = SHttp.post("commissionDetails")
                .params("type", 2)
                .params("page_no", mPage)
                .params("page_size", 10)
                .params("nian", mYear)
                .params("yue", mMonth)
                .execute(new SimpleCallBack<SettlementDetailBean>() {

                    @Override
                    public void onSuccess(SettlementDetailBean settlementDetailBean) throws Throwable {
                        if (mPage == 1) {
                            mAdapter.replaceData(settlementDetailBean.getResult());
                        } else {
                            mAdapter.addData(settlementDetailBean.getResult());
                        }
                        mRefreshLayout.finishRefresh(true);
                        // Ends load-more as a success and clears a no-more-data state that an
                        // earlier short page set.
                        mRefreshLayout.finishLoadMore(0,true,false);
                        // Fewer than 10 results marks the last page. For example, 4 results on
                        // page 2 turn load-more off until a later success clears it.
                        if (settlementDetailBean.getResult().size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Page 1 is never lowered, so the counter stays at least 1.
                        if (mPage>1) {
                            mPage--;
                        }
                        mRefreshLayout.finishLoadMore(false);
                        mRefreshLayout.finishRefresh(false);
                        // Every error also shows the server's display message to the user.
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }
}
