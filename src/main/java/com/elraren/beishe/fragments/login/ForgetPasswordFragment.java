/*
 * Resets a password from a phone number, an SMS code and a new password.
 * ForgetPasswordFragment_ViewBinding routes clicks to onViewClicked, which validates the trimmed
 * inputs and calls getCode or editorPwd; both send their request through SHttpProxy. A successful
 * SMS request starts a sixty-second CountDownTime that locks the get-code button, and a successful
 * reset pops back to the previous screen. Text watchers keep the two clear icons in step with
 * their fields and strip disallowed characters from the password as it is typed, while the eye
 * icon flips mIsShowPassword and the field's transformation.
 */
package com.elraren.beishe.fragments.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.http.Api;
import com.elraren.beishe.util.RegexUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.RoundButton;
import com.songbai.shttp.SHttpProxy;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.ApiResult;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;

public class ForgetPasswordFragment extends BaseFragment {


    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.iv_clean_phone)
    ImageView mCleanPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.get_code)
    RoundButton mGetCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.clean_password)
    ImageView mCleanPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView mShowPwd;
    /**
     * Starts true, so the first tap on the eye icon switches the field to hidden dots; the field's
     * starting look comes from the layout.
     */
    private boolean mIsShowPassword = true;

    private CountDownTime mCountDownTime;

    @Override
    protected void initView() {
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the password field below: the clear icon shows only while there is
                // text to clear.
                if (TextUtils.isEmpty(editable))
                    mCleanPhone.setVisibility(View.GONE);
                else
                    mCleanPhone.setVisibility(View.VISIBLE);
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable))
                    mCleanPassword.setVisibility(View.GONE);
                else
                    mCleanPassword.setVisibility(View.VISIBLE);
                // An empty field returns early, as it has nothing to trim.
                if (editable.toString().isEmpty()) {
                    return;
                }
                // Every disallowed character is removed, wherever it was typed or pasted; the
                // characters around it stay.
                if (!editable.toString().matches("[A-Za-z0-9_]+")) {
                    // Example: typing "ab#c" leaves "abc", and pasting only "#!" leaves an empty
                    // field.
                    String temp = editable.toString();
                    // replace fires this watcher again with the cleaned text, which then either
                    // matches or is empty, so the check stops after one extra pass; that pass also
                    // updates mCleanPassword and hides it if nothing is left.
                    editable.replace(0, temp.length(), temp.replaceAll("[^A-Za-z0-9_]", ""));
                    // The cursor is moved to the end because the replacement would otherwise leave
                    // it out of place.
                    mEtPassword.setSelection(editable.length());
                }
            }
        });
        // This icon is handled by a plain listener rather than through onViewClicked, so the
        // binding class gives it no debouncing.
        mShowPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowPassword) {
                    //当前显示密码，切换为隐藏
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mShowPwd.setImageResource(R.drawable.ic_hide_pwd);
                    mIsShowPassword = false;
                } else {
                    //当前隐藏密码，切换为显示
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mShowPwd.setImageResource(R.drawable.ic_show_pwd);
                    mIsShowPassword = true;
                }
                String pwd = mEtPassword.getText().toString();
                if (!StringUtils.isEmpty(pwd)) {
                    //输入框显示设置完文本后，将光标切换至文本末尾
                    mEtPassword.setSelection(pwd.length());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The same sixty-second, one-second-tick countdown as the login screen; it is created here
        // and cancelled in onDestroy.
        mCountDownTime = new CountDownTime(1000 * 60, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_password;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.get_code, R.id.iv_clean_phone, R.id.back, R.id.clean_password, R.id.save_pwd})
    public void onViewClicked(View view) {
        String phone = mEtMobile.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.iv_clean_phone:
                mEtMobile.setText("");
                break;
            case R.id.clean_password:
                mEtPassword.setText("");
                break;
            case R.id.get_code:
                // Only isMobileExact decides here; unlike the login screen, there is no separate
                // length check.
                if (!RegexUtils.isMobileExact(phone)) {
                    showToastShort("请输入正确的手机号");
                    return;
                }
                getCode(phone);

                break;
            case R.id.save_pwd:
                if (!RegexUtils.isMobileExact(phone)) {
                    showToastShort("请输入正确的手机号");
                    return;
                }
                // The checks run in order and stop at the first failure: phone, then a code of at
                // least 6 characters, then a non-empty password, then a password of at least 6
                // characters. Example: a valid phone and code with the password "abc12" fail the
                // last check and show the too-simple message.
                if (StringUtils.isEmpty(code) || code.length() < 6) {
                    showToastShort("请输入正确的验证码");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    showToastShort("您还没有输入密码");
                    return;
                }
                if (password.length() < 6) {
                    showToastShort("您的密码太简单了");
                    return;
                }
                editorPwd(phone, code, password);

                break;
        }
    }

    @SuppressLint("CheckResult")
    private void editorPwd(String phone, String code, String password) {
        SHttpProxy.proxy(Api.class)
                .editorPwd(phone, code, password)
                .subscribeWith(new ProgressLoadingSubscriber<ApiResult>() {
                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        showToastShort("修改密码成功");
                        // A successful reset pops back to the previous screen; no token is stored
                        // and no login happens here.
                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {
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
                        mCountDownTime.start();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Unlike editorPwd, a failed SMS request shows a fixed string resource
                        // instead of the server's message, and the button stays enabled because
                        // the countdown never started.
                        showToastShort(mResources.getString(R.string.get_code_error));
                    }
                });
    }

    /**
     * Works like the login screen's timer: it disables mGetCode on each tick and re-enables it
     * with the default label when it finishes.
     */
    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setEnabled(false);
            // With 59999 ms left, the integer division shows 59.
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
        // Cancels pending ticks so they cannot touch mGetCode after the fragment is destroyed; the
        // null check covers a destroy before initData has run.
        if (null != mCountDownTime) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }
}
