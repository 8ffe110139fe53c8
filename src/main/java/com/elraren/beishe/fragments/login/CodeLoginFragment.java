/*
 * Lets the user sign in with a phone number and an SMS code. CodeLoginFragment_ViewBinding routes
 * every click to onViewClicked, which validates the trimmed inputs and then calls getCode or
 * phoneLogin; both send their request through SHttpProxy. When the code request succeeds, the
 * shared CountDownTime disables the get-code button for sixty seconds. When the login succeeds,
 * the token is stored, added to SHttp as a common Authorization header, and the host is closed.
 * The timer is created in initData and must exist before getCode's success callback starts it.
 */
package com.elraren.beishe.fragments.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.LoginBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.http.Api;
import com.elraren.beishe.util.RegexUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.RoundButton;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.SHttpProxy;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.ApiResult;
import com.songbai.shttp.model.HttpHeaders;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;

public class CodeLoginFragment extends BaseFragment {


    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.iv_clean_phone)
    ImageView mCleanPhone;
    @BindView(R.id.get_code)
    RoundButton mGetCode;

    /**
     * Created in initData, then cancelled and cleared in onDestroy; the same instance is reused
     * for every code request.
     */
    private CountDownTime mCountDownTime;

    @Override
    protected void initView() {
        // Shows the clear-phone icon only while the mobile field has text, so emptying the field
        // through iv_clean_phone also hides the icon.
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable))
                    mCleanPhone.setVisibility(View.VISIBLE);
                else
                    mCleanPhone.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // Sixty seconds with one-second ticks, so the button label counts down from 60 before
        // onFinish restores it.
        mCountDownTime = new CountDownTime(1000 * 60, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.get_code, R.id.iv_clean_phone, R.id.back, R.id.btn_login})
    public void onViewClicked(View view) {
        // Both fields are read and trimmed on every click, even for back or clear, so the checks
        // below never see surrounding spaces.
        String phone = mEtMobile.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.iv_clean_phone:
                mEtMobile.setText("");
                break;
            case R.id.get_code:
                // The number is rejected unless isMobileExact accepts it and it has at least 11
                // characters; the toast asks for a correct phone number and no request is sent.
                if (!RegexUtils.isMobileExact(phone) || phone.length() < 11 || StringUtils.isEmpty(phone)) {
                    showToastShort("请输入正确的手机号");
                    return;
                }
                getCode(phone);

                break;
            case R.id.btn_login:
                if (!RegexUtils.isMobileExact(phone) || phone.length() < 11 || StringUtils.isEmpty(phone)) {
                    showToastShort("请输入正确的手机号");
                    return;
                }
                // The code must be non-empty and at least 6 characters after trimming; a longer
                // code passes here and is left for the server to judge.
                if (StringUtils.isEmpty(code) || code.length() < 6) {
                    showToastShort("请输入正确的验证码");
                    return;
                }
                phoneLogin(phone, code);

                break;
        }
    }

    @SuppressLint("CheckResult")
    private void phoneLogin(String phone, String code) {
        SHttpProxy.proxy(Api.class)
                .phoneLogin(phone, code)
                .subscribeWith(new ProgressLoadingSubscriber<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean loginBean) {
                        // Local footprint records are cleared and the token is saved before the
                        // header is added, and the LOGIN_SUCCESSFUL event goes out only after the
                        // header exists.
                        new FootprintDao(mContext).deleteAll();
                        SharedPreUtils.putToken(loginBean.getToken());
                        // addCommonHeaders attaches the header to later requests made through
                        // SHttp; its value is the token prefixed with "Bearer ".
                        SHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + loginBean.getToken()));
                        RxBus.getInstance().send(new Event(AppBuild.LOGIN_SUCCESSFUL, ""));
                        showToastShort("登录成功");
                        // Finishes the hosting mContext instead of popping the fragment, so the
                        // whole login screen closes.
                        mContext.finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Shows the exception's display message and leaves both inputs as they
                        // were, so the user can retry.
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getCode(String phone) {
        SHttpProxy.proxy(Api.class)
                .sendSms(phone)
                .subscribeWith(new ProgressLoadingSubscriber<ApiResult>() {
                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        showToastShort(mResources.getString(R.string.get_code_summery));
                        // The countdown starts only after the server accepts the SMS request, so a
                        // failed request leaves the button enabled for another try.
                        mCountDownTime.start();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Declared as an inner class so its callbacks can reach mGetCode directly.
     */
    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it locked for the whole countdown.
            mGetCode.setEnabled(false);
            // Integer division truncates, so 59400 ms left shows 59.
            int time = (int) (millisUntilFinished / 1000);
            mGetCode.setText(time + "秒后重试");
        }

        @Override
        public void onFinish() {
            mGetCode.setEnabled(true);
            mGetCode.setText("获取验证码");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise touch mGetCode after the fragment is
        // gone; the null check covers a destroy that happens before initData has run.
        if (null != mCountDownTime) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }
}
