/*
 * Builds the phone-and-password login screen and sends the login request. initView wires the text
 * fields: each field shows its clear icon only while it holds text, the password keeps only
 * letters, digits and underscores, and the eye icon switches the password between masked and
 * plain. initView dereferences the bound view fields directly, so they must be set before it runs.
 * On the login button, onViewClicked checks the input and calls Api.login. On success it clears
 * FootprintDao, stores the token, adds it to the SHttp headers, posts LOGIN_SUCCESSFUL on RxBus
 * and finishes the host activity.
 */
package com.elraren.beishe.fragments.login;

import android.os.Bundle;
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
import com.elraren.beishe.bean.LoginBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.http.Api;
import com.elraren.beishe.util.RegexUtils;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.SHttpProxy;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.HttpHeaders;
import com.songbai.shttp.subsciber.ProgressDialogLoader;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.iv_clean_phone)
    ImageView mCleanPhone;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.clean_password)
    ImageView mCleanPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView mShowPwd;
    /**
     * True means the password is shown as plain text, so the next tap on mShowPwd masks it; the
     * click handler flips this flag together with the transformation method and the icon.
     */
    private boolean mIsShowPassword = true;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        mEtMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // VISIBLE is set only when the icon is GONE, so typing more characters does not
                // reset it. For example, typing "1" shows the icon and deleting that last
                // character hides it again.
                if (!TextUtils.isEmpty(s) && mCleanPhone.getVisibility() == View.GONE) {
                    mCleanPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mCleanPhone.setVisibility(View.GONE);
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon follows the same rule as the phone field, but here visibility is
                // set on every change.
                if (TextUtils.isEmpty(s)) {
                    mCleanPassword.setVisibility(View.GONE);
                } else {
                    mCleanPassword.setVisibility(View.VISIBLE);
                }

                // An empty Editable has no character to drop, so stop here.
                if (s.toString().isEmpty()) {
                    return;
                }
                // Drop every character but letters, digits or underscores, wherever it was typed
                if (!s.toString().matches("[a-zA-Z0-9_]+")) {
                    // The characters around a bad one stay, also when it was typed or pasted in
                    // the middle.
                    String temp = s.toString();
                    // Replacing the text calls afterTextChanged again. The second pass matches the
                    // pattern and stops, so this does not loop. For example, "ab#c" becomes "abc".
                    // Input such as "#$" becomes empty, and the nested pass returns at the empty
                    // check.
                    s.replace(0, temp.length(), temp.replaceAll("[^a-zA-Z0-9_]", ""));
                    // Replacing the Editable's text can move the caret, so it is put back at the end.
                    mEtPassword.setSelection(s.length());
                }

            }
        });

        mShowPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap swaps the transformation method, the icon and the flag together, so the
                // three stay in step.
                if (mIsShowPassword) {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mShowPwd.setImageResource(R.drawable.ic_hide_pwd);
                    mIsShowPassword = false;
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mShowPwd.setImageResource(R.drawable.ic_show_pwd);
                    mIsShowPassword = true;
                }
                // Changing the transformation method can move the caret, so a non-empty password
                // gets its caret placed back at the end.
                String pwd = mEtPassword.getText().toString();
                if (!StringUtils.isEmpty(pwd)) {
                    mEtPassword.setSelection(pwd.length());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * A single handler serves all six clickable views and branches on the clicked view's id.
     */
    @OnClick({R.id.iv_clean_phone, R.id.clean_password, R.id.close, R.id.forget_password,
            R.id.code_login, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_phone:
                mEtMobile.setText("");
                break;
            case R.id.clean_password:
                mEtPassword.setText("");
                break;
            case R.id.close:
                pop();
                break;
            case R.id.forget_password:
                start(new ForgetPasswordFragment());
                break;
            case R.id.code_login:
                start(new CodeLoginFragment());
                break;
            case R.id.btn_login:
                // Both values are trimmed, so surrounding spaces do not count toward the length
                // checks below.
                String phone = mEtMobile.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // The phone must pass RegexUtils.isMobileExact and be at least 11 characters long.
                // Otherwise a toast is shown and no request is sent.
                if (!RegexUtils.isMobileExact(phone) || phone.length() < 11 || StringUtils.isEmpty(phone)) {
                    showToastShort("请输入正确的手机号");
                    return;
                }
                // The password must be at least 6 characters, so "12345" shows the error toast.
                if (password.length() < 6) {
                    showToastShort("请输入正确的密码");
                    return;
                }
                // A progress dialog stays up while the request runs. Exactly one of onSuccess or
                // onError then handles the outcome.
                SHttpProxy.proxy(Api.class)
                        .login(phone, password)
                        .subscribeWith(new ProgressLoadingSubscriber<LoginBean>(new ProgressDialogLoader(mContext, "登录中...")) {
                            @Override
                            protected void onSuccess(LoginBean data) {
                                // Stored footprint rows are removed before the new session's token
                                // is saved.
                                new FootprintDao(mContext).deleteAll();
                                showToastShort("登录成功");
                                SharedPreUtils.putToken(data.getToken());
                                // The token goes into the SHttp common headers as "Bearer
                                // <token>", so later requests through that instance carry it.
                                SHttp.getInstance().addCommonHeaders(new HttpHeaders(
                                        "Authorization", "Bearer "+data.getToken()));
                                // The event is posted before the activity finishes, so subscribers
                                // learn of the login as the screen closes.
                                RxBus.getInstance().send(new Event(AppBuild.LOGIN_SUCCESSFUL, ""));
                                mContext.finish();
                            }

                            @Override
                            public void onError(ApiException t) {
                                // The parent's error handling runs first, then the server's
                                // display message is shown as a toast.
                                super.onError(t);
                                showToastShort(t.getDisplayMessage());
                            }
                        });
                break;
        }
    }
}
