/*
 * Lists the user's paid orders for one year and month, ten per page, with pull-to-refresh and
 * load-more. The month starts as the current one and changes when the order screen posts a date
 * event. Both paths reset to page 1 and call orderData, whose reply replaces or appends rows and
 * keeps mOrderBeans in step with the adapter. Tapping a row's child view copies its trade id.
 * Tapping the row asks the server for a coupon link and opens it through AlibcTrade. A 406 error
 * instead leads through a dialog and AlibcLogin to AuthorizationActivity.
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

public class MePaidOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private OrderAdapter mOrderAdapter;
    /**
     * 1-based page sent as page_no. onRefresh and date events reset it to 1, onLoadMore raises it,
     * and onError lowers it again after a later page fails.
     */
    private int mPage = 1;

    /**
     * Sent as nian and yue: a four-digit year and a two-digit month string, set either in initData
     * or by a date event.
     */
    private String mYear, mMonth;
    /**
     * Mirrors the adapter rows so click handlers can look up an order by position; it is
     * cleared when page 1 arrives, as the adapter's rows are replaced.
     */
    private List<OrderBean> mOrderBeans = new ArrayList<>();
    /** The page request in flight, disposed when a new month replaces the rows. */
    private Disposable mRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_order_details;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        mOrderAdapter = new OrderAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mOrderAdapter);
        // The empty view appears whenever the adapter holds no rows, for example when page 1 comes
        // back empty.
        mOrderAdapter.setEmptyView(new EmptyLayout(mContext));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Events arrive on the main thread, as the page replies and clicks do; only id 11, the one
        // MeOrderFragment sends for this page, is handled. A reply still pending is of the old
        // month and is dropped.
        mDisposable = RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event.getId() == AppBuild.PAID_ORDER) {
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
        mOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mOrderBeans, which holds the adapter's rows in the same order,
                // so it picks the tapped order.
                ClipboardUtils.copyText(mOrderBeans.get(position).getTrade_id());
                showToastShort("复制成功");
            }
        });
        mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exceptions raised while looking up the row or starting the coupon request are
                // printed instead of leaving the click handler.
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
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        mYear = yearFormat.format(new Date());
        mMonth = monthFormat.format(new Date());
        // autoRefresh triggers onRefresh, so the first load of the month just set runs through the
        // same page-1 path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void orderData() {
        mRequest = SHttp.post("orders/getPaidOrder")
                .params("page_no", mPage)
                .params("page_size", 10)
                .params("nian", mYear)
                .params("yue", mMonth)
                .execute(new SimpleCallBack<List<OrderBean>>() {
                    @Override
                    public void onSuccess(List<OrderBean> orderBeans) throws Throwable {
                        // Example: a page-1 reply of 10 rows replaces everything. A later page-2
                        // reply of 4 rows is appended, giving 14 rows, and because 4 < 10
                        // load-more is then switched off.
                        if (mPage == 1) {
                            mOrderBeans.clear();
                        }
                        mOrderBeans.addAll(orderBeans);
                        if (mPage == 1) {
                            mOrderAdapter.replaceData(orderBeans);
                        } else {
                            mOrderAdapter.addData(orderBeans);
                        }
                        mRefreshLayout.finishRefresh(true);
                        // Ends any load-more spinner at once as a success without marking the end
                        // of data. The size check below decides whether no more data remains.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        if (orderBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Undoes the increment from onLoadMore so the same page is asked for
                        // again. If page 3 fails, mPage returns to 2 and the next load-more
                        // requests 3. A failed page 1 stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // Both finishes are called because the request may have come from either a
                        // refresh or a load-more.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        orderData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        orderData();
    }

    private void coupons(String id) {
        SHttp.get("goods/getCoupon")
                .params("para", id)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(CouponsBean couponsBean) throws Throwable {
                        HashMap<String, String> exParams = new HashMap<>();
                        // The coupon URL from the reply is opened in native mode, with an empty
                        // extra-parameter map and null for the fourth argument.
                        AlibcPage alibcPage = new AlibcPage(couponsBean.getUrl());
                        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, alibcPage, showParams, null, exParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // This generic failure toast shows for every error; the branches below
                        // only add a second message or a dialog.
                        showToastShort("领取失败，请稍后再试");
                        // If the detail message contains mTokenFailure, the saved token is
                        // replaced by an empty string after the server's display message is shown.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        } else if (e.getCode() == 406) {
                            // For code 406 the exception message is handed on as the URL that
                            // AuthorizationActivity later receives.
                            showDialog(e.getMessage());
                        }
                    }
                });
    }

    private void showDialog(String url) {
        // The dialog cannot be closed by touching outside it. The close button only dismisses it,
        // while OK dismisses it and starts login with the URL.
        AnyLayer.with(mContext).contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                        tbLogin(url);
                    }
                })
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.btn_dialog_close)
                .backgroundColorRes(R.color.dialog_bg)
                .show();
    }

    /**
     * 淘宝登录授权
     */
    public void tbLogin(String url) {
        // The loading dialog stays up until the login callback runs, and is hidden on both success
        // and failure.
        showLoadingDialog();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                hideLoadingDialog();
                Intent intent = new Intent();
                // The URL from the 406 error reaches the activity as the "url" extra.
                intent.putExtra("url", url);
                intent.setClass(mContext, AuthorizationActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToastShort("登录失败");
                hideLoadingDialog();
            }
        });
    }
}
