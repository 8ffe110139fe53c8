/*
 * Shows the user's earnings summary. A GET request to "getIncome" fills eleven text views, and
 * every tap on the page goes through one click handler. That handler reloads the data, opens
 * detail pages, shows explanation dialogs or starts a withdrawal. The views are injected through
 * @BindView and are usable only while bound, and initData starts the first load. The withdrawal
 * flow passes the displayed balance line to WithdrawalFragment; when that page returns with
 * request code 1 and an OK result, onFragmentResult rewrites the balance line from its "remaining"
 * extra.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.EarningsBean;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.StatusBarUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.cache.converter.GsonDiskConverter;
import com.songbai.shttp.cache.model.CacheMode;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.exception.ApiException;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

/**
 * Desc: 我的收益页面
 */
public class MeEarningsFragment extends BaseFragment {
    /**
     * Besides showing the total, this view is a reload button: on a failed load it shows a retry
     * message, and tapping it calls earnings() again.
     */
    @BindView(R.id.total_commission)
    TextView total_commission;//总收益
    /**
     * Its full text, prefix included, is what the withdrawal case hands to WithdrawalFragment, so
     * changing its format changes what that page receives.
     */
    @BindView(R.id.commission)
    TextView commission;//个人账户余额
    @BindView(R.id.last_settlement_commission)
    TextView last_settlement_commission;//结算收入
    @BindView(R.id.this_estimated_commission)
    TextView this_estimated_commission;//本月内创建的所有订单预估收益
    @BindView(R.id.last_estimated_commission)
    TextView last_estimated_commission;//上月内创建的所有订单预估收益
    @BindView(R.id.this_payed_count)
    TextView this_payed_count;//今日付款的所有订单的数量，包含有效订单和失效订单
    @BindView(R.id.today_commission)
    TextView today_commission;//今日内创建的所有【有效订单】的预估收益
    @BindView(R.id.other_today)
    TextView other_today;//今日总收益
    @BindView(R.id.yesterday_payed_count)
    TextView yesterday_payed_count;//昨日所有付款的订单数量，包含有效订单和失效订单
    @BindView(R.id.yesterday_estimated_commission)
    TextView yesterday_estimated_commission;//昨日内创建的所有【有效订单】的预估收益
    @BindView(R.id.other_yesterday)//昨日总收益
    TextView other_yesterday;

    /**
     * Left empty because this page reads no arguments.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_earnings;
    }

    @Override
    protected void initView() {

    }

    /**
     * Runs each time the page becomes visible, not only once, so the transparent status bar is
     * applied again whenever this page returns to the top of the stack.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatusBarUtils.setStatusBarColor(mContext, R.color.transparent);
    }

    @Override
    protected void initData() {
        earnings();
    }

    /**
     * Loads the income figures with a 5000 ms timeout and up to 3 retries before onError runs.
     * Results are cached under the key "me_earning", so that key must stay unique to this request.
     * On success every figure view is overwritten; on error only total_commission changes.
     */
    @SuppressLint("SetTextI18n")
    private void earnings() {
        SHttp.get("getIncome")
                .timeOut(5000)
                .cacheMode(CacheMode.CACHE_REMOTE_DISTINCT)
                .cacheKey("me_earning")
                .retryCount(3)
                .cacheTime(-1)
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(new SimpleCallBack<EarningsBean>() {
                    @Override
                    public void onSuccess(EarningsBean earningsBean) throws Throwable {
                        // Each value is appended to "￥" exactly as the getter returns it, with no
                        // number formatting, so a value of 12.5 displays as ￥12.5.
                        total_commission.setText("￥" + earningsBean.getTotal_commission());
                        commission.setText("账户余额（元）：￥" + earningsBean.getCommission());
                        last_settlement_commission.setText("￥" + earningsBean.getLast_settlement_commission());
                        this_estimated_commission.setText("￥" + earningsBean.getThis_estimated_commission());
                        last_estimated_commission.setText("￥" + earningsBean.getLast_estimated_commission());
                        // String.valueOf turns the count into text; an int passed straight to
                        // setText would be read as a string resource id.
                        this_payed_count.setText(String.valueOf(earningsBean.getThis_payed_count()));
                        today_commission.setText("￥" + earningsBean.getToday_commission());
                        other_today.setText("￥" + earningsBean.getOther_today());
                        yesterday_payed_count.setText(String.valueOf(earningsBean.getYesterday_payed_count()));
                        yesterday_estimated_commission.setText("￥" + earningsBean.getYesterday_estimated_commission());
                        other_yesterday.setText("￥" + earningsBean.getOther_yesterday());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The error text goes into total_commission because taps on that view
                        // reload the data, and all other views keep their earlier text.
                        total_commission.setText("加载错误\n点击重新加载");
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    /**
     * One handler serves all thirteen listed ids. Each id needs a matching listener in the binding
     * class, and an id with no case below falls through to default and does nothing.
     */
    @OnClick({R.id.back, R.id.total_commission, R.id.settlement_detail,
            R.id.this_estimated_commission_dialog, R.id.last_estimated_commission_dialog, R.id.this_payed_count_dialog,
            R.id.today_commission_dialog, R.id.withdrawal, R.id.withdrawal_detail, R.id.instructions,
            R.id.yesterday_payed_count_dialog, R.id.yesterday_estimated_commission_dialog,
            R.id.last_settlement_commission_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.instructions://规则说明
                // Opens the rule-explanation web page through ActUtils, with a fixed title and
                // address.
                ActUtils.getInstance().startAgentAct(mContext, "规则说明", "http://app.example/home/income/index");
                break;
            case R.id.total_commission:
                earnings();
                break;
            case R.id.settlement_detail:
                start(new MeEarningsDetailsFragment());
                break;
            // The dialog cases supply only a title and an explanation text; the layout, dismissal
            // and animation are set once in showDetailDialog.
            case R.id.this_estimated_commission_dialog:
                showDetailDialog("预估收入", "本月内创建的所有订单预估收益");
                break;
            case R.id.last_estimated_commission_dialog:
                showDetailDialog("预估收入", "上月内创建的所有订单预估收益");
                break;
            case R.id.this_payed_count_dialog:
                showDetailDialog("今日付款笔数", "今日内所有付款的订单数量，包含有效订单和失效订单");
                break;
            case R.id.today_commission_dialog:
                showDetailDialog("今日预估收益", "今日内创建的有效订单预估收益");
                break;
            case R.id.yesterday_payed_count_dialog:
                showDetailDialog("昨日付款笔数", "昨日所有付款的订单数量，包含有效订单和失效订单");
                break;
            case R.id.yesterday_estimated_commission_dialog:
                showDetailDialog("昨日预估收益", "昨日创建的有效订单预估收益");
                break;
            case R.id.last_settlement_commission_dialog://结算收益
                showDetailDialog("结算收入", "上个月内确认收货的订单收益，每月25日结算后，将转入到余额中");
                break;
            case R.id.withdrawal_detail:
                start(new WithdrawalListFragment());
                break;
            case R.id.withdrawal://提现
                // Only users whose isIs_ali flag is set reach the withdrawal form; all others are
                // first sent to BindPayFragment.
                if (UserInfoManager.getInstance().getUserInfo().isIs_ali()) {
                    WithdrawalFragment withdrawalFragment = new WithdrawalFragment();
                    Bundle bundle = new Bundle();
                    // Sends the whole displayed line under the key "commission", not a bare
                    // number.
                    bundle.putString("commission", commission.getText().toString());
                    withdrawalFragment.setArguments(bundle);
                    // Request code 1 must match the check in onFragmentResult, or the returned
                    // balance is never shown.
                    startForResult(withdrawalFragment, 1);
                } else {
                    start(new BindPayFragment());
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // A different request code, a result other than OK or a null bundle leaves the balance
        // unchanged. For example, an OK result with "remaining" = "80.00" shows 账户余额（元）：￥80.00.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            commission.setText("账户余额（元）：￥" + data.getString("remaining"));
        }
    }

    /**
     * Shows a dialog built from earnings_dialog_layout over a dialog_bg backdrop. It closes on the
     * back key, on a touch outside the content or on a tap on R.id.hide.
     */
    private void showDetailDialog(String title, String content) {
        AnyLayer.with(mContext)
                .contentView(R.layout.earnings_dialog_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnClickKeyBack(true)
                .cancelableOnTouchOutside(true)
                .onClickToDismiss(R.id.hide)
                .contentAnim(new AnyLayer.IAnim() {
                    // The returned 300 ms equals the duration given to AnimHelper, so if one value
                    // changes the other must change too, for the entry and the exit animation
                    // alike.
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 300);
                        return 300;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 300);
                        return 300;
                    }
                })
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // The title and content views are looked up through the layer and filled
                        // from this method's parameters.
                        TextView titleView = anyLayer.getView(R.id.title);
                        TextView contentView = anyLayer.getView(R.id.content);
                        titleView.setText(title);
                        contentView.setText(content);
                    }
                })
                .show();
    }
}
