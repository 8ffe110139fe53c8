/*
 * Asks the user to confirm their current phone number with an SMS code before moving on to the
 * phone-change screen. getCode sends the stored phone to User/sendSms; on success it starts a
 * 60-second countdown that keeps the code button disabled. The change_phone button checks the
 * entered code's length and sends it with the phone to checkOldPhoneCode. On success it replaces
 * this screen with EditorPhoneFragment. initData sets up the masked number and the countdown, and
 * onDestroy cancels the countdown.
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
import com.songbai.shttp.exception.ApiException;

import java.util.List;

public class MeProvePhoneFragment extends BaseFragment {
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.get_code)
    RoundButton mGetCode;
    /**
     * Created in initData, started only by a successful SMS send, and cancelled and nulled in
     * onDestroy.
     */
    CountDownTime mCountDownTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prove_phone;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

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
            // Keeps the first three characters and everything from index 7 on, so "13812345678"
            // shows as "138****5678". substring needs the number to have at least seven
            // characters.
            mPhoneNumber.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        }
        // Runs for 60000 ms in total, ticking every 1000 ms.
        mCountDownTime = new CountDownTime(60 * 1000, 1000);
    }

    @OnClick({R.id.back, R.id.get_code, R.id.change_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.change_phone:
                String code = mEtCode.getText().toString().trim();
                // A code under six characters is rejected locally without a request: "12345" gets
                // the toast, while "123456" is sent.
                if (StringUtils.isEmpty(code) || code.length() < 6) {
                    showToastShort("请输入正确的验证码");
                    return;
                }
                //验证原手机号
                SHttp.post("checkOldPhoneCode")
                        .params("old_phone", UserInfoManager.getInstance().getUserInfo().getPhone())
                        .params("old_phone_code", code)
                        .execute(new SimpleCallBack<List<CustomResult>>() {

                            @Override
                            public void onSuccess(List<CustomResult> customResults) throws Throwable {
                                // startWithPop drops this screen as the new one opens, so going
                                // back from EditorPhoneFragment does not return here.
                                startWithPop(new EditorPhoneFragment());
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToastShort(e.getDisplayMessage());
                            }
                        });
                break;
        }
    }

    class CountDownTime extends CountDownTimer {

        CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so no second SMS can be requested until
            // onFinish.
            mGetCode.setEnabled(false);
            // The remaining time is truncated to whole seconds: 42500 ms left shows 42.
            int currentTime = (int) (millisUntilFinished / 1000);
            mGetCode.setText(currentTime + "秒后重试");
        }

        @Override
        public void onFinish() {
            mGetCode.setEnabled(true);
            mGetCode.setText("获取验证码");
        }
    }

    private void getCode() {
        SHttp.post("User/sendSms")
                .params("phone", UserInfoManager.getInstance().getUserInfo().getPhone())
                .timeStamp(true)
                .execute(new SimpleCallBack<CustomResult>() {

                    @Override
                    public void onSuccess(CustomResult customResult) throws Throwable {
                        showToastShort(mResources.getString(R.string.get_code_summery));
                        // The countdown starts only after the send succeeds, so a failed send
                        // leaves the button usable.
                        mCountDownTime.start();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(mResources.getString(R.string.get_code_error));
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }
}
