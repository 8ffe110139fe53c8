/*
 * Shows one month of settlement rows ten at a time, taken from "commissionDetails" for the year
 * and month held in mYear and mMonth. The refresh layout drives paging: a pull to refresh sets
 * mPage to 1 and a load-more raises it, and both then call settlementDetail. Its callback reads
 * mPage when the reply arrives, to decide between replacing and appending rows. initData starts
 * with the current month, starts the first refresh and listens on RxBus for month changes, which
 * restart at page 1.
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 结算明细
 */
public class SettlementDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    /**
     * Both views are looked up by these ids through ButterKnife and are used from initView onward.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    SettlementDetailAdapter mAdapter;

    /**
     * 1-based page number sent as page_no; the callbacks compare it with 1 to decide between
     * replacing and appending, and onError steps it back.
     */
    private int mPage = 1;

    /**
     * Year and month strings sent as nian and yue, for example "2024" and "03". They start at the
     * current month and are replaced by event 4.
     */
    private String mYear, mMonth;

    /**
     * The page request in flight, disposed when a new month replaces the rows.
     */
    private Disposable mRequest;


    @Override
    protected void initView() {
        mAdapter = new SettlementDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // The adapter shows this layout while it has no rows, for example when a month has no
        // settlements.
        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        mAdapter.setEmptyView(emptyLayout);
        // This fragment handles both gestures, so onRefresh and onLoadMore below are the only
        // entry points to paging apart from the bus event.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Both formats use the default locale and time zone, so the first month shown is the
        // device's current one.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");

        mYear = yearFormat.format(new Date());
        mMonth = monthFormat.format(new Date());

        // autoRefresh shows the header and calls onRefresh, which loads page 1.
        mRefreshLayout.autoRefresh();

        // Event 4 carries a new year and a new month. Resetting mPage to 1 makes
        // onSuccess replace the list instead of appending to the old month's rows. It is handled on
        // the main thread, as the replies are, and a reply still pending for the old month is
        // dropped.
        mDisposable = RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), event -> {
            // Events with other ids arrive on the same subscription and are ignored.
            if (event.getId() == AppBuild.UPDATE_ME_SETTLEMENT_DETAIL) {
                mYear = event.getYear();
                mMonth = event.getMonth();
                if (mRequest != null) {
                    mRequest.dispose();
                }
                mPage = 1;
                settlementDetail();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle args) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request is sent; onError lowers it again if that page
        // fails.
        mPage++;
        settlementDetail();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        settlementDetail();
    }

    /**
     * type is always 1, and page_size 10 must match the short-page check in onSuccess. The
     * Disposable is kept in mRequest so that a month change can drop this reply.
     */
    private void settlementDetail() {
        mRequest = SHttp.post("commissionDetails")
                .params("type", 1)
                .params("page_no", mPage)
                .params("page_size", 10)
                .params("nian", mYear)
                .params("yue", mMonth)
                .execute(new SimpleCallBack<SettlementDetailBean>() {
                    @Override
                    public void onSuccess(SettlementDetailBean detailBean) throws Throwable {
                        // mPage is read at reply time, so a reply for page 1 replaces the old
                        // rows, including those from a previous month.
                        if (mPage == 1) {
                            mAdapter.replaceData(detailBean.getResult());
                        } else {
                            mAdapter.addData(detailBean.getResult());
                        }
                        // Both indicators are closed because the request may have come from either
                        // gesture; finishLoadMore(0, true, false) ends loading at once, as a
                        // success, without marking the end of the data.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0, true, false);

                        // Fewer than 10 rows marks the last page: 7 rows, or 0, disable load-more.
                        // A last page of exactly 10 rows needs one more request, which returns
                        // fewer rows.
                        if (detailBean.getResult().size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                        // Example: if page 3 fails, mPage goes back to 2, so the next load-more
                        // asks for page 3 again; page 1 is never lowered.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mRefreshLayout.finishLoadMore(false);
                        mRefreshLayout.finishRefresh(false);
                        showToastShort(e.getDisplayMessage());

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settlement_detail;
    }


}
