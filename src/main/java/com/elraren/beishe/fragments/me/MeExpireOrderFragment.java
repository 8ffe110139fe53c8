/*
 * Shows the user's expired orders for one year and month as a paged list with pull-to-refresh and
 * load-more. initData sets the filter to the current month and starts a refresh, and a bus event
 * can later swap the month. Each page goes through orderData, whose reply either replaces or
 * extends both mOrderBeans and the adapter, and both click handlers read rows from mOrderBeans by
 * position. Tapping a row fetches a coupon link and opens it in the Alibaba trade page. A 406
 * reply instead offers a login dialog that leads to AuthorizationActivity.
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
import java.util.Map;

import per.goweii.anylayer.AnyLayer;

public class MeExpireOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Page number sent as page_no, starting at 1; onRefresh and a month change reset it,
     * onLoadMore raises it, and a failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Year and month filter sent as nian and yue; initData fills them with a four-digit year and a
     * two-digit month, so March becomes "03".
     */
    private String mYear;
    private String mMonth;
    /**
     * Row data kept in step with the adapter: cleared on page 1 and extended on later pages, so a
     * click position maps to the same OrderBean the list shows.
     */
    private List<OrderBean> mOrderBeans = new ArrayList<>();
    /** The page request in flight, disposed when a new month replaces the rows. */
    private Disposable mRequest;
    private OrderAdapter mOrderAdapter;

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
        // The adapter shows this empty layout when it has no rows, for example after page 1
        // returns an empty list.
        mOrderAdapter.setEmptyView(new EmptyLayout(mContext));
        // Pull-down calls onRefresh and pull-up calls onLoadMore on this fragment.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The subscription is kept in mDisposable; events are received on the main thread, as the
        // page replies and clicks are.
        mDisposable = RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Event id 13 carries a new year and month filter. The list restarts from page 1
                // so the reply replaces the old month rather than being appended to it; a reply
                // still pending is of the old month and is dropped.
                if (event.getId() == AppBuild.EXPIRED_ORDER) {
                    mYear = event.getYear();
                    mMonth = event.getMonth();
                    if (mRequest != null) {
                        mRequest.dispose();
                    }
                    mPage =1;
                    orderData();
                }
            }
        });

        // Tapping a child view of a row copies that row's trade id to the clipboard and shows a
        // confirmation toast.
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
               // Wrapped so that an exception from reading the row or starting the request is
               // printed rather than thrown out of the click handler.
               try {
                   coupons(mOrderBeans.get(position).getNum_iid());
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });
    }

    @Override
    protected void initData() {
        SimpleDateFormat simpleDateFormatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MM");
        mYear = simpleDateFormatY.format(new Date());
        mMonth = simpleDateFormatM.format(new Date());
        // autoRefresh runs the refresh animation and calls onRefresh, which loads page 1 of the
        // current month.
        mRefreshLayout.autoRefresh();
    }


    private void orderData() {
        // The Disposable is kept so a month change can cancel this request; only the month-change
        // handler disposes it, while refresh and load-more simply overwrite it.
        mRequest = SHttp.post("orders/getExpiredOrder")
                .params("page_no", mPage)
                .params("page_size", 10)
                .params("nian", mYear)
                .params("yue", mMonth)
                .execute(new SimpleCallBack<List<OrderBean>>() {
                    @Override
                    public void onSuccess(List<OrderBean> orderBeans) throws Throwable {
                        // mPage is read when the reply arrives, so page 1 clears the rows and
                        // swaps in the new list, while later pages append.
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
                        // Delay 0, success true and no-more-data false end the footer animation
                        // and keep load-more enabled until the size check below decides otherwise.
                        mRefreshLayout.finishLoadMore(0, true, false);
                        // A short page means the server has nothing more. With page_size 10, a
                        // reply of 7 rows turns load-more off. A reply of exactly 10 leaves it on,
                        // and an empty following reply then turns it off.
                        if (orderBeans.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Rolling the page back lets the next load-more retry the same page: a
                        // failed page 3 returns mPage to 2, and the next pull-up asks for 3 again.
                        // Page 1 is never lowered.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // Both calls pass false, so whichever animation is running ends and is
                        // marked as failed.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The raised page is sent by orderData and appended on success.
        mPage++;
       orderData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
       orderData();
    }

    private void coupons(String num_iid) {
        // Asks the server for the coupon of the given item id, with a ProgressDialogLoader dialog
        // shown while the request runs.
        SHttp.get("goods/getCoupon")
                .params("para",num_iid)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(CouponsBean couponsBean) throws Throwable {
                        Map<String, String> exParams = new HashMap<>();

                        // The coupon URL from the reply is opened through AlibcTrade as a native
                        // page with an empty extra-parameter map; AlibcTradeCallback receives the
                        // outcome.
                        AlibcPage alibcPage = new AlibcPage(couponsBean.getUrl());
                        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, alibcPage, showParams, null, exParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The failure toast is shown for every error before the two special cases.
                        // A token failure also shows the server's message and clears the stored
                        // token to an empty string. Code 406 opens the authorization dialog, with
                        // the exception message passed as its url.
                        showToastShort("领取失败，请稍后再试");
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        } else if (e.getCode() == 406) {
                            showDialog(e.getMessage());
                        }
                    }
                });

    }

    /**
     * Shows a dialog that cannot be dismissed by touching outside. The close button only dismisses
     * it, while the OK button dismisses it and then runs tbLogin with the same url.
     */
    private void showDialog(String url) {
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View target) {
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
     * Shows a loading dialog while the Alibaba login runs. On success it opens
     * AuthorizationActivity with the url as the "url" extra, and on failure it shows a toast. The
     * loading dialog is hidden in both outcomes.
     */
    public void tbLogin(String url) {

        showLoadingDialog();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int loginResult) {
                hideLoadingDialog();
                Intent intent = new Intent();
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
