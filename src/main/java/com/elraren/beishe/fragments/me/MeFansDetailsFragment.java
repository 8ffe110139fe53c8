/*
 * Shows one paged list of fans whose server path is given through newInstance, with
 * pull-to-refresh, load-more and a label counting two member levels. The path is stored in the
 * arguments, read by getBundleExtras into mUrl, and used by fansData for every page request.
 * initData's autoRefresh triggers onRefresh, which loads page 1, and onLoadMore asks for the next
 * page. Tapping a row's child view opens MeFansDirectChildActivity for that fan, read from
 * mFansBeans by position.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.MeFansDirectChildActivity;
import com.elraren.beishe.adapter.FansAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.FansBean;
import com.elraren.beishe.util.L;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class MeFansDetailsFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.count)
    TextView mCount;
    /**
     * Request path used by fansData, such as getFans; it stays null if no arguments were set.
     */
    private String mUrl;
    /**
     * Page number sent as page_no; refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int mPage = 1;
    private List<FansBean.ResultBean> mFansBeans = new ArrayList<>();
    private FansAdapter mFansAdapter;

    /**
     * Stores url under the "url" key, the same key getBundleExtras reads back.
     */
    public static MeFansDetailsFragment newInstance(String url) {
        MeFansDetailsFragment fragment = new MeFansDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_fans_details;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        if (bundle != null) {
            mUrl = bundle.getString("url");
        }
    }

    @Override
    protected void initView() {
        mFansAdapter = new FansAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mFansAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Passes the tapped row's id and name as the "id" and "name" extras to
        // MeFansDirectChildActivity.
        mFansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent =new Intent();
                intent.putExtra("id",mFansBeans.get(position).getId());
                intent.putExtra("name",mFansBeans.get(position).getName());
                intent.setClass(mContext, MeFansDirectChildActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mRefreshLayout.autoRefresh();
    }

    private void fansData() {
        // Every page posts to mUrl with page size 10 and type 2, so only the path differs between
        // instances.
        SHttp.post(mUrl)
                .params("page_no", mPage)
                .params("page_size", 10)
                .params("type",2)
                .execute(new SimpleCallBack<FansBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(FansBean fansBean) throws Throwable {
                // mFansBeans mirrors the adapter rows; the child click handler reads id and name
                // from it by position. Page 1 replaces the rows of both.
                if (mPage == 1) {
                    mFansBeans.clear();
                }
                mFansBeans.addAll(fansBean.getResult());
                if (mPage == 1) {
                    mFansAdapter.replaceData(fansBean.getResult());
                } else {
                    mFansAdapter.addData(fansBean.getResult());
                }
                mRefreshLayout.finishRefresh(true);
                // Ends the load-more animation as successful and keeps load-more on. A reply
                // shorter than 10 rows then turns it off, for example 4 rows on page 2.
                mRefreshLayout.finishLoadMore(0, true, false);
                if (fansBean.getResult().size() < 10) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }

                // lv_two counts super members and lv_three counts operators, and the label lists
                // whichever are positive: 0 members and 5 operators gives only the operator text.
                // When both are zero, the label's visibility is left as it was.
                int member = fansBean.getLv_two();
                int merchant = fansBean.getLv_three();
                L.d("member=="+member);
                L.d("merchant=="+merchant);
                if (member > 0 && merchant > 0) {
                    mCount.setVisibility(View.VISIBLE);
                    mCount.setText("运营商："+merchant+"位 超级会员："+member+"位");
                } else if (member > 0) {
                    mCount.setVisibility(View.VISIBLE);
                    mCount.setText("超级会员："+member+"位");
                } else if (merchant > 0) {
                    mCount.setVisibility(View.VISIBLE);
                    mCount.setText("运营商："+merchant+"位");
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed load-more lowers mPage so the next pull-up asks for the same page
                // again; page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page; if the request fails, onError moves it back.
        mPage++;
        fansData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at page 1; its reply replaces the rows, so none are duplicated.
        mPage = 1;
        fansData();
    }
}
