/*
 * Entry screen for signing in. The register and login buttons push RegisterFragment or
 * LoginFragment. The WeChat button fetches the user's WeChat profile through UMShareAPI, caches
 * it, and posts the openid to User/userSyncLogin. A successful sync stores the token, adds it as a
 * Bearer header on later SHttp requests, broadcasts LOGIN_SUCCESSFUL on RxBus and finishes the
 * host activity. A failed sync offers registration through startRegister with flag 1, where the
 * plain register button uses 0.
 */
package com.elraren.beishe.fragments.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.bean.LoginBean;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.util.SharedPreUtils;
import com.google.gson.Gson;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.callback.ProgressLoadingCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.HttpHeaders;
import com.songbai.shttp.subsciber.ProgressDialogLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class RegisterMainFragment extends BaseFragment implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.fragmnet_register_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves all four ids and ignores any id without a case, so a new button needs
     * both an annotation entry and a case here.
     */
    @OnClick({R.id.back, R.id.register, R.id.login, R.id.we_chat
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                startRegister(0);
                break;

            case R.id.login:
                start(new LoginFragment());
                break;
            case R.id.we_chat:
                // getPlatformInfo reports back through the listener; the dialog opened in onStart
                // is closed in each of onComplete, onError and onCancel, so every exit path must
                // keep its hideLoadingDialog call.
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        // The whole profile map is saved as JSON under wx_user_info before the
                        // server check, so it is stored even when the sync later fails.
                        SharedPreUtils.putString("wx_user_info", new Gson().toJson(map));
                        // The openid is the only value sent to the server; if the map lacks it,
                        // uid is null and is passed on as is.
                        String uid = map.get("openid");
                        hideLoadingDialog();
                        checkWX(uid);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showToastShort("微信登录失败");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        showToastShort("授权取消");
                        hideLoadingDialog();
                    }
                });
                break;
            case R.id.back:
                onBackPressedSupport();
                break;
        }
    }

    private void checkWX(String uid) {
        SHttp.post("User/userSyncLogin")
                .params("wx_third_party_uid", uid)
                .execute(new ProgressLoadingCallBack<LoginBean>(new ProgressDialogLoader(mContext), true, true) {
                    @Override
                    public void onSuccess(LoginBean response) throws Throwable {
                        showToastShort("登录成功");
                        SharedPreUtils.putToken(response.getToken());
                        // The header goes on the shared SHttp instance, so later requests carry
                        // it; token abc gives Authorization: Bearer abc.
                        SHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + response.getToken()));
                        RxBus.getInstance().send(new Event(AppBuild.LOGIN_SUCCESSFUL, ""));
                        // finish closes the host activity, not only this fragment.
                        mContext.finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The callback's default error handling runs first; the register prompt
                        // then follows for every ApiException.
                        super.onError(e);
                        noBindWXDialog();
                    }
                });
    }

    /**
     * The positive button opens registration with flag 1; the negative button and a cancel only
     * close the dialog.
     */
    private void noBindWXDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("您还没有注册或绑定微信哦！")
                .setPositiveButton("去注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        startRegister(1);
                    }
                }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    /**
     * The type reaches RegisterFragment as the int argument flag: 0 from the register button, 1
     * after a failed WeChat sync.
     */
    private void startRegister(int type) {
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", type);
        registerFragment.setArguments(bundle);
        start(registerFragment);
    }

    @Override
    public boolean onBackPressedSupport() {
        // REGISTER_BACK is broadcast before finishing so listeners know the login screen was left
        // without logging in.
        RxBus.getInstance().send(new Event(AppBuild.REGISTER_BACK, ""));
        mContext.finish();
        // super still runs after finish, and its result is what this method returns.
        return super.onBackPressedSupport();
    }
}
