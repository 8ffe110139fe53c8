/*
 * Changes the account password using an SMS code sent to the profile phone. initData masks the
 * phone and builds a 60-second timer. The code button calls Api.sendSms through SHttpProxy and
 * starts the timer on success. Save validates the code and password, then editorPwd submits phone,
 * code and new password and pops on success. Both requests report through
 * ProgressLoadingSubscriber callbacks, and onDestroy cancels the timer.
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
import com.elraren.beishe.http.Api;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.RoundButton;
import com.songbai.shttp.SHttpProxy;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.ApiResult;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;

public class EditorPasswordFragment extends BaseFragment {
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.get_code)
    RoundButton mGetCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    CountDownTime mCountDownTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edittor_password;
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            String phone = UserInfoManager.getInstance().getUserInfo().getPhone();
            // Indexes 0 to 2 are kept and 3 to 6 replaced by four asterisks; 13812345678 becomes
            // 138****5678.
            mPhoneNumber.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        }
        // The timer is created whether or not user info exists; only the SMS success path starts
        // it.
        mCountDownTime = new CountDownTime(60 * 1000, 1000);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }

    @OnClick({R.id.back, R.id.get_code, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.get_code:

                // Unlike save, no field is checked before the code is requested; the phone comes
                // from cached user info.
                SHttpProxy.proxy(Api.class).sendSms(UserInfoManager.getInstance().getUserInfo().getPhone())
                        .subscribeWith(new ProgressLoadingSubscriber<ApiResult>() {
                            @Override
                            protected void onSuccess(ApiResult result) {
                                showToastShort(mResources.getString(R.string.get_code_summery));
                                mCountDownTime.start();
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToastShort(mResources.getString(R.string.get_code_error));
                            }
                        });

                break;
            case R.id.save:
                String code = mEtCode.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // A code shorter than six characters is rejected locally: 12345 fails, while
                // 123456 moves on to the password checks.
                if (StringUtils.isEmpty(code) || code.length() < 6) {
                    showToastShort("验证码错误");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    showToastShort("您还没有输入密码");
                    return;
                }
                // Six characters is the minimum password length, and nothing else about the
                // content is checked.
                if (password.length() < 6) {
                    showToastShort("您的密码太简单了");
                    return;
                }
                // Reached only after all three checks pass; the trimmed values are sent, so spaces
                // around the password are dropped.
                editorPwd(code, password);
                break;
            default:
                break;
        }
    }

    /**
     * Sends phone, code and new password in that order. On success the fragment pops without
     * changing cached user info; on failure it shows the error's display message and stays open.
     */
    @SuppressLint("CheckResult")
    private void editorPwd(String code, String password) {
        SHttpProxy.proxy(Api.class).editorPwd(UserInfoManager.getInstance().getUserInfo().getPhone(), code, password)
                .subscribeWith(new ProgressLoadingSubscriber<ApiResult>() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        showToastShort("修改密码成功");
                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Disables get_code and shows the whole seconds left on each tick, then restores the button
     * and its label when the countdown finishes.
     */
    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setEnabled(false);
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
