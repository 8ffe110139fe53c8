/*
 * Lets the user enter a new phone number and its SMS code. Getting the code checks the phone
 * format, posts it to User/sendSms, and on success starts a 60-second countdown that locks the
 * button. Saving checks the phone and code, posts both to changePhone, and on success writes the
 * phone into the cached user and closes the page. The countdown is created in initData, so it
 * exists before any tap can start it, and onDestroy cancels it.
 */
package com.elraren.beishe.fragments.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.util.RegexUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.RoundButton;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;

/**
 * The second step of changing the phone, after MeProvePhoneFragment checked the old one: the new
 * phone gets an SMS code, and both are saved through changePhone.
 */
public class EditorPhoneFragment extends BaseFragment {
    private EditText mEtMobile;
    private EditText mEtCode;
    /**
     * The get-code button, disabled and relabelled by the countdown while it runs.
     */
    private RoundButton mGetCode;
    private CountDownTime mCountDownTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_phone;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        mEtMobile = mRootView.findViewById(R.id.et_mobile);
        mEtCode = mRootView.findViewById(R.id.et_code);
        mGetCode = mRootView.findViewById(R.id.get_code);
        mRootView.findViewById(R.id.back).setOnClickListener(v -> pop());
        mGetCode.setOnClickListener(v -> getCode());
        mRootView.findViewById(R.id.save).setOnClickListener(v -> save());
    }

    @Override
    protected void initData() {
        // 60000 ms in total with one tick every 1000 ms, so the label counts down from about 60 in
        // whole seconds.
        mCountDownTime = new CountDownTime(60 * 1000, 1000);
    }

    private void getCode() {
        String phone = mEtMobile.getText().toString().trim();
        // A bad number stops here, before any request, and the countdown is not touched.
        if (!RegexUtils.isMobileExact(phone)) {
            showToastShort("请输入正确的手机号");
            return;
        }
        SHttp.post("User/sendSms").timeStamp(true)
                .params("phone", phone)
                .execute(new SimpleCallBack<CustomResult>() {
                    @Override
                    public void onSuccess(CustomResult response) throws Throwable {
                        showToastShort(mResources.getString(R.string.get_code_summery));
                        // The countdown starts only after the send succeeds; on error the button
                        // stays enabled for another try.
                        mCountDownTime.start();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(mResources.getString(R.string.get_code_error));
                    }
                });
    }

    private void save() {
        final String phone = mEtMobile.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (!RegexUtils.isMobileExact(phone)) {
            showToastShort("请输入正确的手机号");
            return;
        }
        // The code must be non-empty and at least 6 characters long; longer codes pass this check
        // and are left to the server.
        if (StringUtils.isEmpty(code) || code.length() < 6) {
            showToastShort("请输入正确的验证码");
            return;
        }
        SHttp.post("changePhone")
                .params("phone", phone)
                .params("phone_code", code)
                .execute(new StringCallBack<String>() {
                    @Override
                    public void onSuccess(String response) throws Throwable {
                        showToastShort("修改成功");
                        // Updates the cached user in place, so anyone reading it sees the new
                        // phone.
                        UserInfoManager.getInstance().getUserInfo().setPhone(phone);
                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Cancelling stops further ticks that would otherwise keep touching the button after the
     * fragment is gone; nulling the field makes a second call do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }

    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setEnabled(false);
            // Shows whole seconds left, truncated: with 59400 ms left, 59400 / 1000 gives 59 and
            // the label reads 59秒后重试.
            mGetCode.setText((int) (millisUntilFinished / 1000) + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so a new code can be requested.
            mGetCode.setEnabled(true);
            mGetCode.setText("获取验证码");
        }
    }
}
