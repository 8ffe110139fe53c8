/*
 * Lets the user set the ali_name and ali_account pair on their profile, confirmed by an SMS code.
 * initData masks the stored phone; when a name is already stored, it pre-fills both fields and
 * relabels the title and button for editing. The code button asks User/sendSms to text the profile
 * phone and, on success, starts a 60-second countdown that locks the button. The submit button
 * posts name, account and code to checkzfb. On success it copies them into the cached user info,
 * sets is_ali, returns RESULT_OK and pops.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.RoundButton;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;

public class BindPayFragment extends BaseFragment {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.et_pay_name)
    EditText mEtPayName;
    @BindView(R.id.et_pay_account)
    EditText mEtPayAccount;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.get_code)
    RoundButton mGetCode;
    @BindView(R.id.bind_pay)
    RoundButton bind_pay;
    /**
     * Created in initData and set to null in onDestroy; it is only started after the SMS request
     * succeeds.
     */
    CountDownTime mCountDownTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_pay;
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // A 60 * 1000 ms total with a tick every 1000 ms gives a countdown of about 60 seconds.
        mCountDownTime = new CountDownTime(60 * 1000, 1000);

        if (UserInfoManager.getInstance().getUserInfo() != null) {
            String phone = UserInfoManager.getInstance().getUserInfo().getPhone();
            // Keeps the first three characters and everything from index 7 on, masking the four in
            // between; 13812345678 becomes 138****5678.
            mPhoneNumber.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
            String ali_name = UserInfoManager.getInstance().getUserInfo().getAli_name();
            String ali_account = UserInfoManager.getInstance().getUserInfo().getAli_account();
            // Only the name decides edit mode; the account is filled in alongside it whatever its
            // value.
            if (!StringUtils.isEmpty(ali_name)) {
                mEtPayName.setText(ali_name);
                mEtPayAccount.setText(ali_account);
                mTitle.setText("修改支付宝");
                bind_pay.setText("立即修改");
            }

        }

    }

    @OnClick({R.id.back, R.id.get_code, R.id.bind_pay})
    public void onViewClicked(View view) {
        // All three fields are read on every click, including back, so both the code request and
        // the submit see the current text.
        String name = mEtPayName.getText().toString().trim();
        String account = mEtPayAccount.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            // The code request checks name and account even though it sends only the phone, so no
            // code can be requested before both are filled.
            case R.id.get_code:
                if (StringUtils.isEmpty(name)) {
                    showToastShort("姓名不能为空");
                    return;
                }
                if (StringUtils.isEmpty(account)) {
                    showToastShort("账号不能为空");
                    return;
                }
                // timeStamp(true) is set on this request only; the phone sent comes from the
                // cached profile, not from the masked label.
                SHttp.post("User/sendSms").timeStamp(true)
                        .params("phone", UserInfoManager.getInstance().getUserInfo().getPhone())
                        .execute(new SimpleCallBack<CustomResult>() {
                            @Override
                            public void onSuccess(CustomResult response) throws Throwable {
                                showToastShort(mResources.getString(R.string.get_code_summery));
                                mCountDownTime.start();
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToastShort(mResources.getString(R.string.get_code_error));
                            }
                        });


                break;
            case R.id.bind_pay:
                if (StringUtils.isEmpty(name)) {
                    showToastShort("姓名不能为空");
                    return;
                }
                if (StringUtils.isEmpty(account)) {
                    showToastShort("账号不能为空");
                    return;
                }

                // For the code, only emptiness is checked here; there is no length rule.
                if (StringUtils.isEmpty(code)) {
                    showToastShort("验证码不能为空");
                    return;
                }
                SHttp.post("checkzfb").params("ali_name", name)
                        .params("ali_account", account)
                        .params("phone_code", code)
                        .execute(new StringCallBack<String>() {
                            @Override
                            public void onSuccess(String response) throws Throwable {
                                showToastShort("绑定成功");
                                // The cached profile is updated in place so readers of
                                // UserInfoManager see the new values without a fresh fetch.
                                UserInfoManager.getInstance().getUserInfo().setAli_name(name);
                                UserInfoManager.getInstance().getUserInfo().setAli_account(account);
                                UserInfoManager.getInstance().getUserInfo().setIs_ali(true);
                                // RESULT_OK signals the caller that the binding changed.
                                setFragmentResult(RESULT_OK, new Bundle());
                                pop();
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToastShort(e.getDisplayMessage());
                            }
                        });


                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching mGetCode after the fragment is destroyed.
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    /**
     * Drives the get_code button during the wait: each tick disables it and shows the whole
     * seconds left, and onFinish re-enables it with its original label.
     */
    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setEnabled(false);
            // Integer division floors, so 59600 ms left shows 59.
            int currentTime = (int) (millisUntilFinished / 1000);
            mGetCode.setText(currentTime + "秒后重试");
        }

        @Override
        public void onFinish() {
            mGetCode.setEnabled(true);
            mGetCode.setText("获取验证码");
        }
    }

}
