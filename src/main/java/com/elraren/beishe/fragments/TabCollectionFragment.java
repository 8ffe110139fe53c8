/*
 * Shows the signed-in user's collected goods as a paged list with pull-to-refresh and load-more.
 * Refresh, load-more, the login event and each return to the tab all end in collectData. That
 * method posts "mycollect" with mPage and a page size of 10, then replaces or appends rows. mPage
 * is state shared by all of these paths: callers set it before the request, and onError rolls it
 * back after a failed load-more. mGoodsDataBeans mirrors the adapter rows so that an item click
 * can find the tapped goods by position.
 */
package com.elraren.beishe.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.adapter.GoodsCommonListAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TabCollectionFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    private GoodsCommonListAdapter mCollectionAdapter;

    /**
     * Mirror of the adapter rows. The click handler indexes it by row position, so it must stay in
     * the same order as the adapter.
     */
    private List<GoodsDataBean> mGoodsDataBeans = new ArrayList<>();
    /**
     * One-based number of the page requested most recently.
     */
    private int mPage = 1;

    public TabCollectionFragment() {
    }

    public static TabCollectionFragment newInstance() {
        return new TabCollectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_collection;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mCollectionAdapter = new GoodsCommonListAdapter();
        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        emptyLayout.setEmptyText("您还没有收藏商品！");
        // The empty view shows whenever the adapter holds no rows, including after a page-1 reload
        // that returns nothing.
        mCollectionAdapter.setEmptyView(emptyLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mCollectionAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mCollectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A failure while opening the detail page, such as a position beyond
                // mGoodsDataBeans, is only printed and does not crash the app.
                try {
                    ActUtils.getInstance().startGoodsDetailAct(mContext,
                            mGoodsDataBeans.get(position),
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a stored token no request is made, and the list keeps only its empty view.
        if (!StringUtils.isEmpty(SharedPreUtils.getToken())) {
            mRefreshLayout.autoRefresh();
        }
        // The subscription is stored in mDisposable.
        mDisposable = RxBus.getInstance().register(Event.class, new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // A login reloads from page 1; any other id is ignored.
                switch (event.getId()) {
                    case AppBuild.LOGIN_SUCCESSFUL:
                        mPage = 1;
                        collectData();
                        break;
                }
            }
        });
    }

    private void collectData() {
        SHttp.post("mycollect")
                .params("page_no", mPage)
                .params("page_size", 10)
                .execute(new SimpleCallBack<List<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(List<GoodsDataBean> goodsDataBeans) {
                        // Page 1 replaces the rows only now, so a failed reload keeps the shown
                        // ones in step with this list.
                        if (mPage == 1) {
                            mGoodsDataBeans.clear();
                        }
                        // Example: if page 2 returns 4 rows, they are appended both here and,
                        // through addData, to the adapter.
                        mGoodsDataBeans.addAll(goodsDataBeans);
                        if (mPage == 1) {
                            mCollectionAdapter.replaceData(mGoodsDataBeans);
                        }else {
                            mCollectionAdapter.addData(goodsDataBeans);
                        }
                        mRefreshLayout.finishRefresh(true);
                        // Load-more is ended as successful without marking that no data remains.
                        // The check below does that when a page returns fewer than 10 rows: 7 rows
                        // ends paging, while a full 10 leaves it open even if it was the last
                        // page.
                        mRefreshLayout.finishLoadMore(0,true, false);
                        if (goodsDataBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // If load-more fails on page 3, mPage goes back to 2, so the next
                        // load-more asks for page 3 again. Page 1 is never decremented.
                        if (mPage > 1) {
                            mPage --;
                        }
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        showToastShort(e.getDisplayMessage());
                        // 判断token
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            // When the error detail contains mTokenFailure, the stored token is
                            // cleared and the register page opens, so later visits skip loading
                            // until a new login.
                            SharedPreUtils.putToken("");
                            ActUtils.getInstance().startRegisterAct(mContext,"");
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request. onError undoes this if the request fails.
        mPage ++;
        collectData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        collectData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Collecting on the detail page sends no event, so the list is reloaded each time this
        // tab shows again.
        if (!StringUtils.isEmpty(SharedPreUtils.getToken())) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back moves the whole task to the background instead of leaving this tab. Returning true
        // marks the press as handled.
        mContext.moveTaskToBack(true);
        return true;
    }
}
