/*
 * Shows the user's settled orders one month at a time in a paged list. initData sets the month to
 * the current one and starts a refresh, which loads page 1 through onRefresh and orderData;
 * onLoadMore then asks for the following pages. An RxBus event with the settled-order id switches
 * the month and reloads from page 1. Tapping a row's child copies its trade id, and tapping a row
 * fetches a coupon for the item and opens its address through AlibcTrade. A 406 reply to that
 * fetch leads through a dialog and AlibcLogin to AuthorizationActivity.
 */
package com.elraren.beishe.fragments.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.adapter.OrderAdapter;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.CouponsBean;
import com.elraren.beishe.bean.OrderBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.callback.AlibcTradeCallback;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.util.ClipboardUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

/**
 * The fragment is itself the pull-to-refresh and load-more listener, so both gestures end up in
 * orderData.
 */
public class MeSettledOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private OrderAdapter mOrderAdapter;
    /**
     * The number of the last requested page, starting at 1. It is raised before a load-more
     * request and lowered on that request's error, so a failed page 3 returns it to 2 and the next
     * load-more asks for 3 again.
     */
    private int mPage = 1;
    /**
     * Sent as nian and yue. The default comes from the "yyyy" and "MM" patterns, so a four-digit
     * year and a zero-padded month such as 07.
     */
    private String mYear;
    private String mMonth;
    /**
     * Mirrors the adapter's rows so a click position can be mapped back to an order. It is
     * cleared when page 1 arrives, as the adapter's rows are replaced.
     */
    private List<OrderBean> mOrderBeans = new ArrayList<>();
    /** The page request in flight, disposed when a new month replaces the rows. */
    private Disposable mRequest;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_order_details;
    }

    @Override
    protected void initView() {
        mOrderAdapter = new OrderAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mOrderAdapter);
        // The empty view appears whenever the adapter has no rows, for example for a month without
        // settled orders.
        mOrderAdapter.setEmptyView(new EmptyLayout(mContext));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Runs on the main thread, as the page replies and clicks do, whenever another screen
        // posts event 12. A reply still pending is of the old month and is dropped.
        mDisposable = RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // getYear and getMonth are read as the year and month strings used in the request.
                if (event.getId() == AppBuild.SETTLED_ORDER) {
                    mYear = event.getYear();
                    mMonth = event.getMonth();
                    if (mRequest != null) {
                        mRequest.dispose();
                    }
                    mPage = 1;
                    orderData();
                }
            }
        });
        // A child click copies the trade id of the order at that position to the clipboard, then
        // shows a short toast.
        mOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClipboardUtils.copyText(mOrderBeans.get(position).getTrade_id());
                showToastShort("复制成功");
            }
        });
        mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception thrown while looking up the row or starting the coupon request is
                // printed and swallowed, so the tap just does nothing.
                try {
                    coupons(mOrderBeans.get(position).getNum_iid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The default month is the current one, read from the device clock in the default time
        // zone.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        mYear = yearFormat.format(new Date());
        mMonth = monthFormat.format(new Date());
        // autoRefresh shows the refresh header and calls onRefresh, which loads page 1.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Posts one page of 10 orders for mYear and mMonth. The reply reads mPage when it arrives,
     * which decides whether the rows are replaced or appended.
     */
    private void orderData() {
        mRequest = SHttp.post("orders/getSettledOrder")
                .params("page_no", mPage)
                .params("page_size", 10)
                .params("nian", mYear)
                .params("yue", mMonth)
                .execute(new SimpleCallBack<List<OrderBean>>() {
                    @Override
                    public void onSuccess(List<OrderBean> orderBeans) throws Throwable {
                        // Page 1 clears the list before the append, so its indices keep matching
                        // the adapter.
                        if (mPage == 1) {
                            mOrderBeans.clear();
                        }
                        mOrderBeans.addAll(orderBeans);
                        if (mPage == 1) {
                            mOrderAdapter.replaceData(orderBeans);
                        } else {
                            mOrderAdapter.addData(orderBeans);
                        }
                        // Both finish calls are made, so whichever spinner is running stops.
                        // Passing false for no-more-data clears the flag that an earlier short
                        // page set, for example after switching months.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A page shorter than 10 is taken as the last one. A page of 7 rows, or an
                        // empty page 1, turns load-more off until the next successful page resets
                        // it.
                        if (orderBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only load-more pages are rolled back. A failed page 1 leaves mPage at 1.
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
        // The counter is raised before the request, which reads it, and the error path lowers it
        // again.
        mPage++;
        orderData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        orderData();
    }

    /**
     * gid is the item's num_iid, sent as para. On success the coupon address is opened natively
     * through AlibcTrade with empty extra parameters, and a progress dialog is shown during the
     * request.
     */
    private void coupons(String gid) {
        SHttp.get("goods/getCoupon")
                .params("para", gid)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext),
                        true, true) {
                    @Override
                    public void onSuccess(CouponsBean couponsBean) throws Throwable {
                        HashMap<String, String> exParams = new HashMap<>();
                        AlibcPage alibcPage = new AlibcPage(couponsBean.getUrl());
                        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The generic failure toast is shown first. The two branches below may
                        // then add a second message.
                        super.onError(e);
                        showToastShort("领取失败，请稍后再试");
                        // When the detail message contains the base fragment's token-failure text,
                        // the server's display message is shown and the stored token is
                        // overwritten.
                        if (e.getDetailMessage().contains(mTokenFailure)) {//token失效
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        } else if (e.getCode() == 406) {
                            showDialog(e.getMessage());
                        }
                    }
                });
    }
    /**
     * The confirm button dismisses the layer and starts tbLogin with the address. The close button
     * dismisses it, and a touch outside does not.
     */
    private void showDialog(String url) {
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        layer.dismiss();
                        tbLogin(url);
                    }
                })
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.btn_dialog_close)
                .backgroundColorRes(R.color.dialog_bg)
                .show();
    }
    /**
     * Shows a loading dialog while AlibcLogin runs, then hides it on both outcomes. Success opens
     * AuthorizationActivity with the address in the "url" extra, and failure shows a short toast.
     */
    public void tbLogin(String url) {
        showLoadingDialog();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                hideLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(mContext, AuthorizationActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int i, String s) {
                showToastShort("登录失败");
                hideLoadingDialog();
            }

        });
    }

}
