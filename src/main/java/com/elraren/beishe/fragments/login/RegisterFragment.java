/*
 * Builds the registration screen, where the user enters an invite code, a phone number and a
 * verification code. The bundle supplies flag and an optional qr_code that pre-fills the invite
 * code. onViewClicked reads the invite and phone into fields on every click, and both getCode and
 * register use those values. A successful getCode starts a 60-second CountDownTime that keeps the
 * get-code button disabled. A successful registration stores the token and, depending on flag,
 * either finishes with REGISTER_LOGIN_SUCCESSFUL or first runs bindWX. onDestroy cancels the
 * timer.
 */
package com.elraren.beishe.fragments.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.LoginBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.http.Api;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.util.ActUtils;
import com.elraren.beishe.util.RegexUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.RoundButton;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.SHttpProxy;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.HttpHeaders;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.et_invite_code)
    EditText mEtInviteCode;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.get_code)
    RoundButton mGetCode;
    @BindView(R.id.agreement)
    TextView mAgreement;
    /**
     * Bundle.getInt returns 0 when the key is absent. For close, 2 finishes the activity and any
     * other value pops. After registering, 0 and 2 finish, and 1 runs bindWX first.
     */
    private int flag = 0;
    private String mQrCode;
    /**
     * These are written at the top of each onViewClicked call. register reads them without reading
     * the fields again, so it depends on being called from that handler.
     */
    private String invite, phone;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        flag = bundle.getInt("flag");
        mQrCode = bundle.getString("qr_code");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView() {
        // The pre-filled invite code gets its caret placed at the end so the user can keep typing
        // after it.
        if (!StringUtils.isEmpty(mQrCode)) {
            mEtInviteCode.setText(mQrCode);
            mEtInviteCode.setSelection(mQrCode.length());
        }
    }

    @Override
    protected void initData() {
        // The agreement name is wrapped in a font tag inside 《》, and Html.fromHtml renders it in
        // color after the title text.
        String protocol = mResources.getString(R.string.register_agreement_title) + "《<font color=\"#fd2e55\">" +
                mResources.getString(R.string.register_agreement) + "</font>》";
        mAgreement.setText(Html.fromHtml(protocol));
        // The timer is created here, and getCode's success handler starts it, so initData must run
        // before a code is requested.
        mCountDownTime = new CountDownTime(60000, 1000);
    }

    @OnClick({R.id.close, R.id.get_code, R.id.agreement, R.id.btn_register})
    public void onViewClicked(View view) {
        // Reading both fields before the switch means the get-code and register branches see the
        // current text.
        invite = mEtInviteCode.getText().toString().trim();
        phone = mEtMobile.getText().toString().trim();
        switch (view.getId()) {
            case R.id.close:
                if (flag == 2) {
                    mContext.finish();
                } else {
                    pop();
                }
                break;
            case R.id.get_code:
                if (StringUtils.isEmpty(invite)) {
                    showToastShort("请输入邀请码");
                    return;
                }
                // The phone rule matches the login screen: it must pass isMobileExact and be at
                // least 11 characters long.
                if (!RegexUtils.isMobileExact(phone) || phone.length() < 11) {
                    showToastShort("请输入正确的手机号");
                    return;
                }
                getCode(invite, phone);
                break;
            case R.id.agreement:
                ActUtils.getInstance().startAgentAct(mContext, "用户协议", "http://agreement.example/home/user/protocol");
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void register() {
        String code = mEtCode.getText().toString();
        // Checks run in the order invite code, phone, then code. The first one that fails shows
        // its toast and returns. For example, the code "12345" fails the 6-character minimum.
        if (StringUtils.isEmpty(invite)) {
            showToastShort("请填写邀请码");
            return;
        }
        if (RegexUtils.isMobileExact(phone) && phone.length() >= 11) {
            if (StringUtils.isEmpty(code) || code.length() < 6) {
                showToastShort("请输入正确的验证码");
                return;
            }
        } else {
            showToastShort("请输入正确的手机号");
            return;
        }

        // No loader is passed to this subscriber, unlike the login request.
        SHttpProxy.proxy(Api.class)
                .registerUser(phone, code, invite)
                .subscribeWith(new ProgressLoadingSubscriber<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean data) {
                        SharedPreUtils.putToken(data.getToken());
                        SHttp.getInstance().addCommonHeaders(new HttpHeaders(
                                "Authorization", "Bearer "+data.getToken()));
                        // The token and header are set before the flag branch, so bindWX runs
                        // already authorized.
                        if (flag == 0 || flag == 2) {
                            RxBus.getInstance().send(new Event(AppBuild.REGISTER_LOGIN_SUCCESSFUL, ""));
                            mContext.finish();
                        } else if (flag == 1) {
                            bindWX();
                        }
                    }

                    @Override
                    public void onError(ApiException t) {
                        super.onError(t);
                        showToastShort(t.getDisplayMessage());
                    }
                });
    }

    private void bindWX() {
        // Without stored user info the activity finishes directly, and no event is posted.
        String wx_user_info = SharedPreUtils.getString("wx_user_info", "");
        if (StringUtils.isEmpty(wx_user_info)) {
            mContext.finish();
            return;
        }
        String openid = null, name = null, iconurl = null;
        // A JSON parse failure prints the stack trace, and execution continues to the request
        // below.
        try {
            JSONObject jsonObject = new JSONObject(wx_user_info);
            openid = jsonObject.getString("openid");
            name = jsonObject.getString("name");
            iconurl = jsonObject.getString("iconurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success and error handlers do the same thing, so the screen closes with
        // REGISTER_LOGIN_SUCCESSFUL whatever the bind result is.
        SHttp.post("bind_wx").params("wx_uid", openid).params("wx_nickname", name).params("wx_photo",
                iconurl).execute(new StringCallBack<String>() {
            @Override
            public void onSuccess(String s) throws Throwable {
                RxBus.getInstance().send(new Event(AppBuild.REGISTER_LOGIN_SUCCESSFUL, ""));
                mContext.finish();
            }

            @Override
            public void onError(ApiException e) {
                RxBus.getInstance().send(new Event(AppBuild.REGISTER_LOGIN_SUCCESSFUL, ""));
                mContext.finish();
            }
        });
    }

    CountDownTime mCountDownTime;

    /**
     * Counts down on the host's mGetCode button. onTick keeps it disabled and shows the seconds
     * left, and onFinish restores it.
     */
    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setEnabled(false);
            // Integer division rounds down, so 42 700 ms left is shown as 42.
            int time = (int) (millisUntilFinished / 1000);
            mGetCode.setText(time + "秒后重试");
        }

        @Override
        public void onFinish() {
            // The button becomes usable again only when the full countdown ends.
            mGetCode.setEnabled(true);
            mGetCode.setText("获取验证码");
        }
    }

    @SuppressLint("CheckResult")
    private void getCode(String invite, String phone) {
        SHttpProxy.proxy(Api.class)
                .checkPhoneCode(invite, phone)
                .subscribeWith(new ProgressLoadingSubscriber<CustomResult>() {
                    @Override
                    protected void onSuccess(CustomResult data) {
                        showToastShort(mResources.getString(R.string.get_code_summery));
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button enabled.
                        mCountDownTime.start();
                    }

                    @Override
                    public void onError(ApiException t) {
                        super.onError(t);
                        showToastShort(t.getDisplayMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching mGetCode after destruction. The null check
        // covers a fragment destroyed before initData ran.
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }
}
