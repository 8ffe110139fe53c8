/*
 * A withdrawal form that shows the balance passed in under "commission", the user's payout
 * account, and an amount field limited to two decimals. On the withdraw click, the amount and
 * balance are parsed as BigDecimal into fields. If the amount is not greater than the balance,
 * postMoney sends the typed text to "withdrawal/apply". On success, the callback subtracts the
 * stored amount from the stored balance, returns the remainder as the fragment result and closes
 * the page.
 */
package com.elraren.beishe.fragments.me;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.StringUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;

import java.math.BigDecimal;

/*
 * 提现
 * */
public class WithdrawalFragment extends BaseFragment {

    @BindView(R.id.withdrawal_pay_account)
    TextView withdrawal_pay_account;

    @BindView(R.id.pay_account_name)
    TextView pay_account_name;

    @BindView(R.id.et_withdrawal_amount)
    EditText et_withdrawal_amount;

    @BindView(R.id.balance)
    TextView balance;

    /**
     * Balance text with the label prefix removed. It is shown as is and later parsed with new
     * BigDecimal, so it must be plain decimal text such as "88.00" by then, or parsing throws.
     */
    private String commission;
    /**
     * Set on each withdraw click and read later by the postMoney success callback, so they hold
     * the values of the click that sent the request.
     */
    BigDecimal withdrawalAmount, balanceMoney;

    @Override
    protected void getBundleExtras(Bundle args) {
        commission = args.getString("commission");
        if (!StringUtils.isEmpty(commission)) {
            // Removes the literal label, for example turning "账户余额（元）：￥88.00" into "88.00"; text
            // without the label is left unchanged.
            commission = commission.replace("账户余额（元）：￥", "");
        }
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);

        balance.setText(commission);
        // Without user info, both account views keep the text from the layout.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            withdrawal_pay_account.setText(UserInfoManager.getInstance().getUserInfo().getAli_account());
            pay_account_name.setText(UserInfoManager.getInstance().getUserInfo().getAli_name());
        }

        // Runs on each edit, where source is the text being inserted and dest is the current field
        // text; returning "" rejects the input and null accepts it.
        et_withdrawal_amount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
               if (source.equals("0") && dest.toString().length() == 0) { //首位输入0，则返回空值（清除）
                   return "";
               }

                if (source.equals(".") && dest.toString().length() == 0) { //首位输入小数点，则返回空值（清除）
                    return "";
                }

                if (dest.toString().contains(".")) {



                    int index = dest.toString().indexOf(".");

                    // decimals runs from the point to the end, for example ".34" in "12.34". A
                    // length of 3 means two decimals already exist, so further input after the
                    // point is dropped; the integer part before it can still be edited.
                    String decimals = dest.toString().substring(index);

                    //已有两位小数
                    if (decimals.length() == 3 && dstart > index) {
                        return "";
                    }
                }
                // null tells the framework to insert the source text unchanged.
                return null; //返回正确值
            }
        }});
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdrawal;
    }


    /**
     * One handler serves three views; the binding class forwards each click here, and the view id
     * picks the action.
     */
    @OnClick({R.id.back, R.id.withdrawal, R.id.editor_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.withdrawal:

                // Trimmed input; an empty field shows a toast and sends no request.
                String cash_money = et_withdrawal_amount.getText().toString().trim();

                if (StringUtils.isEmpty(cash_money)) {
                    showToastShort("你还没有填写金额");
                    return;
                }

                // BigDecimal keeps exact decimal values, and compareTo ignores scale, so "50" and
                // "50.00" count as equal and the withdrawal is allowed.
                withdrawalAmount = new BigDecimal(cash_money);
                balanceMoney =new BigDecimal(commission);

                //提现金额不大于当前余额
                if(withdrawalAmount.compareTo(balanceMoney)==-1||withdrawalAmount.compareTo(balanceMoney)==0){
                    //提现
                    postMoney(cash_money);
                }else {
                    // Example: 100.5 against a balance of 100.00 gives compareTo 1, so this toast
                    // is shown and nothing is sent.
                    showToastShort("大于余额啦");

                }


                break;
            case R.id.editor_pay:
                // Opens the payout account editor on top of this page.
                start(new BindPayFragment());
                break;
        }
    }

    /*
     * 网络请求提现
     * */
    private void postMoney(String money) {
        // Sends the trimmed text exactly as typed, not the parsed BigDecimal.
        SHttp.post("withdrawal/apply")
                .params("money", money)
                .execute(new StringCallBack<String>() {
                    @Override
                    public void onSuccess(String response) throws Throwable {

                        showToastShort("申请成功");


                        // Uses the values stored at click time: 100.00 minus 30.5 gives 69.50,
                        // which toString writes as "69.50".
                        BigDecimal remaining=balanceMoney.subtract(withdrawalAmount);

                        Bundle bundle = new Bundle();
                        bundle.putString("remaining", remaining.toString());

                        // RESULT_OK with "remaining" lets the opening fragment update its
                        // balance without a reload.
                        setFragmentResult(RESULT_OK, bundle);

                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {

                        // On failure the page stays open with the entered amount, and no result is
                        // set.
                        showToastShort(e.getDisplayMessage());


                    }
                });
    }

}
