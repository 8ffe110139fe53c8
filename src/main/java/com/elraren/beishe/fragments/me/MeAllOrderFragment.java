/*
 * Shows the user's orders for one year and month as a paged list, ten rows per request. Year and
 * month start from the device clock in initData. Each RxBus event with the ALL_ORDER id replaces
 * them and restarts at page 1. orderData posts the page, year and month, and its reply either
 * replaces or extends both the adapter and mOrderBeans, which the click handlers index by
 * position. Tapping a row asks goods/getCoupon for that item's coupon and opens the returned URL
 * through the Alibc trade SDK. A 406 reply instead leads through a dialog to an Alibc login and
 * then AuthorizationActivity.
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

/**
 * Acts as its own refresh and load-more listener, so a pull-to-refresh and scrolling to the end
 * both reach orderData with mPage set to match.
 */
public class MeAllOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private OrderAdapter mOrderAdapter;
    /**
     * Four-digit year and two-digit month strings, sent as the nian and yue parameters of every
     * page request.
     */
    private String mYear;
    private String mMonth;
    /**
     * 1-based page number sent as page_no; onLoadMore raises it before the request and onError
     * lowers it again if that page fails.
     */
    private int mPage=1;
    /**
     * Mirrors the adapter's rows in the same order, so click positions index into it. It is
     * cleared when page 1 arrives, as the adapter's rows are replaced.
     */
    private List<OrderBean> mOrderBeans=new ArrayList<>();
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
        mOrderAdapter=new OrderAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mOrderAdapter);
        // With no rows, including an empty page-1 reply, the adapter shows this EmptyLayout in
        // place of the list.
        mOrderAdapter.setEmptyView(new EmptyLayout(mContext));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The subscription is kept in mDisposable, which lets the base class dispose it. The
        // consumer runs on the main thread, as the page replies and clicks do.
        mDisposable=RxBus.getInstance().register(Event.class, AndroidSchedulers.mainThread(), new Consumer<Event>() {
            @Override
            public void accept(Event event)throws Exception {
                // Only id 10 carries a year and month. Any other event is ignored.
                if (event.getId() == AppBuild.ALL_ORDER){
                    mYear=event.getYear();
                    mMonth=event.getMonth();
                    // The page is reset before the request, so page 1's onSuccess replaces the
                    // adapter data rather than appending to the old month. A reply still pending
                    // is of the old month and is dropped.
                    if (mRequest!=null){
                        mRequest.dispose();
                    }
                    mPage=1;
                    orderData();
                }
            }
        });
        mOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any clickable child of a row copies that row's trade id and shows a short toast;
                // position indexes mOrderBeans, which stays aligned with the adapter rows.
                ClipboardUtils.copyText(mOrderBeans.get(position).getTrade_id());
                showToastShort("复制成功");
            }
        });
        mOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exceptions from the lookup or from starting the request are caught and printed,
                // so a bad position does not crash the click.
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
        // SimpleDateFormat uses the device's default time zone and locale; "MM" pads to two
        // digits, so the ninth month gives "09".
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        mYear = yearFormat.format(new Date());
        mMonth= monthFormat.format(new Date());
        // autoRefresh ends up in onRefresh, which sets page 1 and calls orderData, so the first
        // load takes the same path as a manual pull.
        mRefreshLayout.autoRefresh();
    }
    private void orderData(){
        // Parameters are read when this runs, so callers must set mPage (and the year and month)
        // first; the handle is stored so a month change can dispose it.
        mRequest=SHttp.post("orders/getAllOrder")
                .params("page_no",mPage)
                .params("page_size",10)
                .params("nian",mYear)
                .params("yue",mMonth)
                .execute(new SimpleCallBack<List<OrderBean>>() {

                    @Override
                    public void onSuccess(List<OrderBean> data) throws Throwable {
                        // Page 1 starts a new list: a refresh returning 4 rows leaves exactly
                        // those 4 in mOrderBeans and the adapter, and a following page 2 of 10
                        // rows appends to make 14.
                        if (mPage==1){
                            mOrderBeans.clear();
                        }
                        mOrderBeans.addAll(data);
                        if (mPage==1){
                            mOrderAdapter.replaceData(data);
                        }else {
                            mOrderAdapter.addData(data);
                        }
                        // Both finish calls run whichever gesture started the request, so neither
                        // the refresh header nor the load-more footer keeps spinning;
                        // finishLoadMore(0, true, false) stops at once without marking the end.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(0,true,false);
                        // A short page marks the end: with page_size 10, a reply of 7 rows turns
                        // off load-more. An exactly full last page leaves it on, and the next,
                        // empty reply turns it off.
                        if (data.size()<10){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        // Undoes onLoadMore's increment so the next load-more asks for the failed
                        // page again; page 1 is never lowered to 0.
                        if (mPage>1){
                            mPage--;
                        }
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the call because orderData reads mPage while building the request.
        mPage++;
        orderData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 also makes onSuccess replace the rows rather than append to them.
        mPage=1;
        orderData();
    }
    /**
     * Fetches coupon info for an item id (num_iid) behind a progress dialog and, on success, opens
     * data.getUrl() as a native Alibc page with an empty extra-params map.
     */
    private void coupons(String para) {
        SHttp.get("goods/getCoupon")
                .params("para", para)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(CouponsBean data) throws Throwable {
                        Map<String, String> exParams = new HashMap<String,String>();
                        AlibcPage alibcPage = new AlibcPage(data.getUrl());
                        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                        AlibcTrade.show(mContext, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The base callback handles the error first, then the generic failure
                        // toast always shows. A token failure also shows the server message and
                        // clears the stored token. Code 406 opens the authorization dialog, using
                        // the exception message as the URL.
                        super.onError(e);
                        showToastShort("领取失败，请稍后再试");
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        }else if (e.getCode()==406){
                            showDialog(e.getMessage());
                        }
                    }
                });

    }
    /**
     *授权提示
     * */
    private void showDialog(final String url){
        // Tapping outside does not close this dialog. btn_dialog_close only dismisses it, while
        // btn_ok dismisses it and starts tbLogin with the URL.
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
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
     *淘宝授权
     * */
    public void tbLogin(final String url){
        // The loading dialog covers the Alibc login and is hidden in both callbacks. Only a
        // successful login starts AuthorizationActivity, with the URL in the "url" extra.
        showLoadingDialog();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                hideLoadingDialog();
                Intent intent=new Intent();
                intent.putExtra("url",url);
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
