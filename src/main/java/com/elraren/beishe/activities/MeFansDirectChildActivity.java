/*
 * Lists the direct children of one parent id, passed in the "id" extra, as a paged list with
 * pull-to-refresh and load-more. Refresh resets mPage to 1 and load-more increments it; both then
 * call directChild, which posts getDirectChild with that page and a fixed page size of 10. The
 * first page replaces the adapter data and later pages append. A failed load-more rolls the page
 * counter back, so the next attempt asks for the same page.
 */
package com.elraren.beishe.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elraren.beishe.R;
import com.elraren.beishe.adapter.FansAdapter;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.bean.FansBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

public class MeFansDirectChildActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Parent id from the intent; -1 when the extra is absent, and it is sent to the server as is.
     */
    private int mId;
    /**
     * One-based number of the page most recently requested.
     */
    private int mPage = 1;
    private FansAdapter mFansAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_fans_direct_child);
        ButterKnife.bind(this);
        mId = getIntent().getIntExtra("id", -1);
        // Appending "" turns a missing name into the text "null" instead of passing null.
        mTitle.setText(getIntent().getStringExtra("name")+"");
        mFansAdapter = new FansAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFansAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Triggers onRefresh, which loads page 1, so no separate first request is needed.
        mRefreshLayout.autoRefresh();
    }

    private void directChild() {
        SHttp.post("getDirectChild")
                .params("parent_id", mId)
                .params("page_no", mPage)
                .params("page_size", 10)
                .execute(new SimpleCallBack<FansBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Undoes the increment from onLoadMore so a retry asks for the failed page
                        // again; page 1 stays 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // Both indicators are closed as failed, since either gesture could have
                        // started this request.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(FansBean response) throws Throwable {
                        if (mPage == 1) {
                            mFansAdapter.replaceData(response.getResult());
                        } else {
                            mFansAdapter.addData(response.getResult());
                        }

                        mRefreshLayout.finishRefresh(true);
                        // No delay, success, and noMoreData false, so load-more stays enabled
                        // unless the check below ends it.
                        mRefreshLayout.finishLoadMore(0, true, false);

                        // A short page means the end was reached, e.g. 7 items on page 3 turns
                        // load-more off.
                        if (response.getResult().size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        directChild();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        directChild();
    }
}
