/*
 * Shows a product web page inside the fragment and, when the loaded page is a product detail page
 * on one of two known hosts, offers coupon controls for that product. newInstance stores a title
 * and start URL in the arguments, and getBundleExtras reads them back into title and mUrl, which
 * initView and initData use to set the header and load the page. onPageFinished records the
 * product id from the page URL in mGoodsId, and goodsDetails and coupons both send it to the
 * server. The coupon request either opens a share screen or opens the returned coupon URL through
 * the trade SDK, and a 406 error leads through a login prompt to an authorization screen.
 */
package com.elraren.beishe.fragments.tmall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.AuthorizationActivity;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.CouponsBean;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.callback.AlibcTradeCallback;
import com.elraren.beishe.fragments.goods.GoodsDetailShareFragment;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.widget.CoolIndicatorLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.DefaultWebClient;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.ProgressDialogLoader;

import java.util.HashMap;

import per.goweii.anylayer.AnyLayer;

public class TMallFragment extends BaseFragment {

    private String mUrl;
    private String title;
    /**
     * Product id parsed from the most recent product page URL and sent as goods_id and para by the
     * two requests, so it stays null until such a page has finished loading.
     */
    private String mGoodsId;
    /**
     * Built in initData; back navigation, lifecycle forwarding and cache clearing all go through
     * it, so onResume, onPause and onBackPressedSupport expect initData to have run first.
     */
    private AgentWeb mAgentWeb;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.top_tv)
    TextView mTopTv;
    /**
     * Holds the commission and coupon buttons; it is made visible only by a successful detail
     * request and hidden again whenever a non-product page finishes loading.
     */
    @BindView(R.id.goods_coupon)
    LinearLayout mGoodsCoupon;
    @BindView(R.id.search_vouchers)
    TextView mSearchVouchers;
    @BindView(R.id.estimate_commission)
    TextView mEstimateCommission;
    @BindView(R.id.coupon_amount)
    TextView mCouponAmount;

    /**
     * Stores the values under the keys "title" and "url", the same keys getBundleExtras reads
     * back.
     */
    public static TMallFragment newInstance(String title, String url) {
        TMallFragment fragment = new TMallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tmall;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        title = bundle.getString("title");
        mUrl = bundle.getString("url");
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mTitle.setText(title);
    }

    @Override
    protected void initData() {
        CoolIndicatorLayout coolIndicatorLayout = new CoolIndicatorLayout(mContext);
        // Places the web view in agent_web_layout, filling its parent, with a custom progress
        // indicator and mWebViewClient so that every finished load reaches onPageFinished; strict
        // security checking, unknown-URL interception and the DISALLOW setting for opening other
        // pages are applied before mUrl is loaded.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mRootView.findViewById(R.id.agent_web_layout), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(coolIndicatorLayout)
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW).createAgentWeb()
                .ready()
                .go(mUrl);
    }

    /**
     * Every finished page load runs through this client, which decides whether the coupon controls
     * are shown and updates mGoodsId.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            L.d("url--->" + url);
            try {
                // Only product pages on these two hosts show the coupon controls; every other page
                // hides them. Other pages leave mGoodsId at the last parsed id.
                if (url.startsWith("https://detail.m.tmall.com/") || url.startsWith("https://detail.m.tmall.hk/")) {
                    mTopTv.setVisibility(View.VISIBLE);
                    mSearchVouchers.setVisibility(View.VISIBLE);
                    // take the value of the "id" query parameter, wherever it stands among the
                    // others; "skuId" or "pvid" are other parameters.
                    mGoodsId = Uri.parse(url).getQueryParameter("id");
                    L.d("mGoodsId==" + mGoodsId);
                } else {
                    mTopTv.setVisibility(View.INVISIBLE);
                    mSearchVouchers.setVisibility(View.INVISIBLE);
                    mGoodsCoupon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any failure here, for example a null url, is only printed, and the remaining
                // visibility updates for that load are skipped.
                e.printStackTrace();
            }
        }
    };

    /**
     * Back uses the same path as the system back key; the search button loads the product details,
     * and the commission and coupon buttons both request the coupon, differing only in whether the
     * result is shared or opened.
     */
    @OnClick({R.id.back, R.id.search_vouchers, R.id.estimate_commission, R.id.coupon_amount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressedSupport();
                break;
            case R.id.search_vouchers:
                goodsDetails();
                break;
            case R.id.estimate_commission:
                coupons(true);
                break;
            case R.id.coupon_amount:
                coupons(false);
                break;
            default:
                break;
        }
    }

    /**
     * 显示授权提示框
     */
    private void showDialog(final String url) {
        // The url reaches tbLogin only when OK is pressed; touching outside does not close the
        // dialog, and the close button dismisses it without logging in.
        AnyLayer.with(mContext)
                .contentView(R.layout.authorization_dialog_layout)
                .onClick(R.id.btn_ok, new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                        tbLogin(url);
                    }
                }).cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.btn_dialog_close)
                .backgroundColorRes(R.color.dialog_bg)
                .show();

    }

    /**
     * 淘宝登录授权
     *
     */
    public void tbLogin(final String url) {
        // The loading dialog is hidden in both callbacks; on success the url that came with the
        // 406 error is handed to AuthorizationActivity under the "url" key.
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


    /**
     * 获取商品详情
     */
    private void goodsDetails() {
        // Sends mGoodsId with all_data set to 1; on success the search button is swapped for the
        // coupon container and the labels are filled in.
        SHttp.get("goods/detail")
                .params("goods_id", mGoodsId)
                .params("all_data", 1)
                .execute(new ProgressLoadingCallBack<GoodsDataBean>(new ProgressDialogLoader(mContext), true, true) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(GoodsDataBean bean) throws Throwable {
                        mSearchVouchers.setVisibility(View.INVISIBLE);
                        mGoodsCoupon.setVisibility(View.VISIBLE);
                        int couponAmount = bean.getCoupon_amount();
                        String estimateCommission = bean.getEstimate_commission();
                        // A coupon amount of 0 shows a plain buy label; any other amount is
                        // appended to the coupon label, so 15 shows 领券：￥15.
                        if (couponAmount == 0) {
                            mCouponAmount.setText("立即购买");
                        } else {
                            mCouponAmount.setText("领券：￥" + couponAmount);
                        }
                        // The commission text from the server is appended to the
                        // estimate_commission string resource and shown in the top bar that
                        // product pages make visible.
                        mTopTv.setText(mContext.getResources().getString(R.string.estimate_commission) + estimateCommission);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure only the server's display message is shown, and the controls
                        // keep their current visibility.
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    /**
     * @param isShare 是否分享
     * 获取调起淘宝的url
     */
    private void coupons(final boolean isShare) {
        // Sends mGoodsId as para; with isShare true a share fragment is started carrying mGoodsId
        // under "id", otherwise the URL returned in the bean is opened through the trade SDK with
        // an empty extra-parameter map.
        SHttp.get("goods/getCoupon")
                .params("para", mGoodsId)
                .execute(new ProgressLoadingCallBack<CouponsBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(CouponsBean bean) throws Throwable {
                        if (isShare) {
                            GoodsDetailShareFragment detailShareFragment = new GoodsDetailShareFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", mGoodsId);
                            detailShareFragment.setArguments(bundle);
                            start(detailShareFragment);
                        } else {
                            HashMap<String, String> exParams = new HashMap<>();
                            AlibcPage alibcPage = new AlibcPage(bean.getUrl());

                            AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                            AlibcTrade.show(mContext, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The base handling runs first; a detail message containing the
                        // token_failure string then shows the message and overwrites the saved
                        // token, while code 406 passes the exception message as the url for the
                        // authorization prompt.
                        super.onError(e);
                        if (e.getDetailMessage().contains(mResources.getString(R.string.token_failure))) {
                            showToastShort(e.getDisplayMessage());
                            SharedPreUtils.putToken("");
                        } else if (e.getCode() == 406) {
                            showDialog(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Steps back through the web history first, and the host activity finishes only when there
        // is no earlier page; returning true marks the back press as handled in every case.
        if (!mAgentWeb.back()) {
            mContext.finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        // The web view is resumed before the base fragment's own resume handling, and onPause
        // below pauses it in the same order.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initData built the web view; the cache is
        // cleared before the web view is torn down.
        if (mAgentWeb != null) {
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }
}
