/*
 * Shows the signed-in user's settings screen and handles each action on it: changing the avatar,
 * opening the name, phone, password and payment editors, binding or unbinding WeChat, clearing the
 * cache and logging out. The cached user in UserInfoManager is the shared state. initView reads
 * it, and the network callbacks update it, refresh the views and broadcast an RxBus event so other
 * screens reload. An avatar change runs from a permission request to PictureSelector, then through
 * onActivityResult into mPicturePath, and then to uploadUserAvatar. WeChat binding gets the share
 * SDK's authorization before it calls the server, and unbinding removes that authorization before
 * it calls the server.
 */
package com.elraren.beishe.fragments.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseFragment;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.db.FootprintDao;
import com.elraren.beishe.entity.UserInfo;
import com.elraren.beishe.event.Event;
import com.elraren.beishe.event.RxBus;
import com.elraren.beishe.http.Api;
import com.elraren.beishe.http.model.CustomResult;
import com.elraren.beishe.lifecyele.RxLifecycle;
import com.elraren.beishe.manager.UserInfoManager;
import com.elraren.beishe.permission.MPermissionUtils;
import com.elraren.beishe.util.FileUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.elraren.beishe.widget.IosBottomDialog;
import com.elraren.beishe.widget.RoundImageView;
import com.elraren.beishe.widget.SubTextView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.SHttpProxy;
import com.songbai.shttp.callback.SimpleCallBack;
import com.songbai.shttp.callback.StringCallBack;
import com.songbai.shttp.callback.impl.IProgressResponseCallBack;
import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.model.ApiResult;
import com.songbai.shttp.subsciber.ProgressDialogLoader;
import com.songbai.shttp.subsciber.ProgressLoadingSubscriber;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MeSettingsFragment extends BaseFragment {
    @BindView(R.id.user_head)
    RoundImageView mUserHead;
    @BindView(R.id.editor_phone)
    SubTextView mEditorPhone;
    @BindView(R.id.editor_pay)
    SubTextView mEditorPay;
    @BindView(R.id.editor_we_chat)
    SubTextView mEditorWeChat;
    @BindView(R.id.editor_password)
    SubTextView mEditorPassword;
    @BindView(R.id.cache_size)
    TextView mCacheSize;
    @BindView(R.id.user_info)
    SubTextView mUserName;
    /**
     * Local path of the compressed picture picked in onActivityResult. uploadUserAvatar reads it,
     * so it must be set before that call. It stays null until a picture has been picked.
     */
    String mPicturePath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_settings;
    }

     @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        marginTopStatusBar(R.id.action_bar);
        // Nothing is filled in when no user is cached. Each label below keeps its layout text
        // unless its field is non-empty or its flag is true, so a false is_ali or is_wechat writes
        // no unbound text here.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            if (!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getAvatar())) {
                Glide.with(mContext)
                        .load(UserInfoManager.getInstance().getUserInfo().getAvatar())
                        .into(mUserHead);
            }

            if (!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getName())) {
                mUserName.setSubText(UserInfoManager.getInstance().getUserInfo().getName());
            }
            if (UserInfoManager.getInstance().getUserInfo().isIs_ali()) {
                mEditorPay.setSubText("已绑定");
            }
            if (UserInfoManager.getInstance().getUserInfo().isIs_wechat()) {
                mEditorWeChat.setSubText("已绑定");
            }
        }
    }

    @Override
    protected void initData() {
        // The size is computed on the calling thread by walking both cache directories. The label
        // is empty when the total is under 1 KB or the walk throws.
        mCacheSize.setText(getTotalCacheSize());
    }

    @OnClick({R.id.back, R.id.user_head, R.id.user_info, R.id.editor_phone, R.id.editor_password, R.id.editor_pay, R.id.editor_we_chat, R.id.clean_cache, R.id.exit_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;

            // Both options use permission request code 1. The camera needs only CAMERA, and the
            // album needs read and write storage. On denial a tips dialog appears and no picker
            // opens.
            case R.id.user_head:
                new IosBottomDialog.Builder(mContext)
                        .addOption("拍照", new IosBottomDialog.OnOptionClickListener() {
                            @Override
                            public void onOptionClick() {

                                MPermissionUtils.requestPermissionsResult(mContext, 1
                                        , new String[]{Manifest.permission.CAMERA}
                                        , new MPermissionUtils.OnPermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                takePic();
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                                MPermissionUtils.showTipsDialog(mContext);
                                            }
                                        });

                            }
                        }).addOption("相册", new IosBottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        MPermissionUtils.requestPermissionsResult(mContext, 1
                                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                                , new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        gallery();
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        MPermissionUtils.showTipsDialog(mContext);
                                    }
                                });
                    }
                }).create().show();
                break;

            case R.id.user_info:
                // Request code 1 pairs with onFragmentResult, which re-reads the name from
                // UserInfoManager rather than from the returned bundle.
                startForResult(new EditorUserInfoFragment(), 1);
                break;

            case R.id.editor_phone:
                start(new MeProvePhoneFragment());
                break;

            case R.id.editor_password:
                start(new EditorPasswordFragment());
                break;

            case R.id.editor_pay:
                // Request code 2 pairs with onFragmentResult, which only sets the payment label to
                // "已绑定".
                startForResult(new BindPayFragment(), 2);
                break;

            case R.id.editor_we_chat:

                // The current label text decides the direction. When it equals "已绑定", the user is
                // asked to confirm unbinding, and the return keeps the authorization flow below
                // from starting.
                if (mEditorWeChat.getSubText().equals("已绑定")) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否解除微信绑定？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    unBindWx();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create().show();
                    return;
                }

                UMShareAPI.get(mContext)
                        .getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                                // The whole authorization map is saved as JSON under
                                // "wx_user_info". Then the openid, name and iconurl entries go to
                                // bindWX, and map.get gives null for any key the map lacks.
                                SharedPreUtils.putString("wx_user_info", new Gson().toJson(map));
                                String openId = map.get("openid");
                                String nickname = map.get("name");
                                String photo = map.get("iconurl");

                                bindWX(openId, nickname, photo);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                showToastShort("微信绑定失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                showToastShort("绑定取消");
                            }
                        });
                break;

            case R.id.clean_cache:
                // The result of the deletion is not checked. The toast and the blank size label
                // appear whatever deleteDir returned.
                clearAllCache();
                showToastShort("清除成功");
                mCacheSize.setText("");
                break;

            case R.id.exit_login:
                new AlertDialog.Builder(mContext)
                        .setMessage("确定退出吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // These run in order without waiting. exitLogin() is asynchronous
                                // and clears UserInfoManager once the server has logged out.
                                clearAllCache();
                                exitLogin();
                                tbLogout();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create().show();
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // A result without RESULT_OK, or with a null bundle, leaves both labels unchanged. For
        // example, the name editor returning RESULT_OK with a bundle arrives as requestCode 1, and
        // the name label is reset from the cached user.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    mUserName.setSubText(UserInfoManager.getInstance().getUserInfo().getName());
                    break;
                case 2:
                    mEditorPay.setSubText("已绑定");
                    break;
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's CHOOSE_REQUEST result is handled. Just the first item is used, and
        // only when it is marked compressed; otherwise nothing is shown or uploaded. Any
        // exception, such as an empty list, is caught and printed.
        if (resultCode == RESULT_OK
                && requestCode == PictureConfig.CHOOSE_REQUEST) {
            try {
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (localMedia.get(0).isCompressed()) {
                    Uri avatarUri = Uri.parse(localMedia.get(0).getCompressPath());
                    // The local file is shown at once, before the upload. If the upload fails,
                    // onError in uploadUserAvatar puts back the previous avatar.
                    mUserHead.setImageURI(avatarUri);
                    mPicturePath = localMedia.get(0).getCompressPath();
                    uploadUserAvatar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void takePic() {
        // Captures a single image with the camera, compresses it and crops it to a fixed 4:3 frame
        // drawn with a circular dimmed layer. The result comes back to onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .isCamera(false)
                .glideOverride(120, 120)
                .imageSpanCount(4)
                .isZoomAnim(true)
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .enableCrop(true)
                .withAspectRatio(4, 3)
                .circleDimmedLayer(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void gallery() {
        // Uses the same settings as takePic but picks from the album, with a camera tile in the
        // grid. The result arrives under the same CHOOSE_REQUEST code, so both paths share one
        // handler.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isCamera(true)
                .imageSpanCount(4)
                .compress(true)
                .maxSelectNum(1)
                .isZoomAnim(true)
                .glideOverride(120, 120)
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .withAspectRatio(4, 3)
                .circleDimmedLayer(true)
                .enableCrop(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @SuppressLint("CheckResult")
    private void uploadUserAvatar() {
        // Sends the file at mPicturePath as the multipart field Filedata, with type "a". The
        // request is bound to this fragment's lifecycle and shows a progress dialog while it runs.
        // Upload progress is ignored.
        SHttp.post("changeAvatar")
                .params("type", "a")
                .uploadFile("Filedata", FileUtils.getFileByPath(mPicturePath), new IProgressResponseCallBack() {
                    @Override
                    public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
                    }
                })
                .execute(CustomResult.class)
                .compose(RxLifecycle.with(this).<CustomResult>bindToLifecycle())
                .subscribeWith(new ProgressLoadingSubscriber<CustomResult>(new ProgressDialogLoader(mContext, "上传中..."), true, true) {
                    @Override
                    public void onSuccess(CustomResult customResult) {
                        // The server's result string becomes the cached avatar URL, and the RxBus
                        // event tells other screens to reload the user info.
                        UserInfoManager.getInstance().getUserInfo().setAvatar(customResult.getResult());
                        RxBus.getInstance().send(new Event(AppBuild.UPDATE_TAM_ME_USER_INFO, ""));
                        showToastShort("上传成功");
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToastShort("请稍后再试");
                        // The view already shows the local picture, so it is reset to the cached
                        // avatar, or to the default drawable when no avatar is cached.
                        if (!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getAvatar())) {
                            Glide.with(mContext)
                                    .load(UserInfoManager.getInstance().getUserInfo().getAvatar())
                                    .into(mUserHead);
                        } else {
                            mUserHead.setImageResource(R.drawable.user_head_def);
                        }
                    }
                });
    }

    /**
     * 用微信授权返回的参数绑定微信
     */
    private void bindWX(String wx_uid, String wx_nickname, String wx_photo) {
        // This request is not bound to the lifecycle. On success the cached flag and the label are
        // set first, and then userInfo() fetches the full record from the server and replaces the
        // cache.
        SHttp.post("bind_wx")
                .params("wx_uid", wx_uid)
                .params("wx_nickname", wx_nickname)
                .params("wx_photo", wx_photo)
                .execute(new StringCallBack<String>() {

                    @Override
                    public void onSuccess(String response) throws Throwable {
                        showToastShort("绑定成功");
                        UserInfoManager.getInstance().getUserInfo().setIs_wechat(true);
                        mEditorWeChat.setSubText("已绑定");
                        userInfo();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 取消绑定第一步
     */
    private void unBindWx() {
        // Removes the share SDK's stored WeChat authorization. Only its completion calls the
        // server through unBindWxUntied, so an error or a cancel leaves the server binding and the
        // label as they were.
        UMShareAPI.get(mContext)
                .deleteOauth(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        unBindWxUntied();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showToastShort("错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        showToastShort("取消");
                    }
                });
    }

    /**
     * 解除绑定
     */
    private void unBindWxUntied() {
        // On success the cached flag and the label switch to "未绑定" and userInfo() reloads the
        // record. On error the server's display message is shown and nothing else changes.
        SHttp.get("User/userUntied")
                .execute(new SimpleCallBack<List<CustomResult>>() {
                    @Override
                    public void onSuccess(List<CustomResult> customResults) throws Throwable {
                        showToastShort("解除绑定成功");
                        UserInfoManager.getInstance().getUserInfo().setIs_wechat(false);
                        mEditorWeChat.setSubText("未绑定");
                        userInfo();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToastShort(e.getDisplayMessage());
                    }
                });
    }


    @SuppressLint("SetTextI18n")
    private void userInfo() {
        // Fetches the current user record from the server, caches it, then broadcasts the update
        // event.
        SHttp.get("getDetail")
                .execute(new SimpleCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) throws Throwable {
                        // Replaces the cached user wholesale. Empty fields leave the current
                        // views unchanged.
                        UserInfoManager.getInstance().setUserInfo(userInfo);
                        if (!StringUtils.isEmpty(userInfo.getName())) {
                            mUserName.setSubText(userInfo.getName());
                        }

                        if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                            Glide.with(mContext)
                                    .load(userInfo.getAvatar())
                                    .into(mUserHead);
                        }
                        RxBus.getInstance().send(new Event(AppBuild.UPDATE_TAM_ME_USER_INFO, ""));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged. The views and the cached user stay as they were.
                        L.d(e.getDetailMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void exitLogin() {
        // Calls the logout endpoint through the Api interface proxy with a default progress
        // subscriber. The result is not bound to this fragment's lifecycle.
        SHttpProxy.proxy(Api.class).loginOut()
                .subscribeWith(new ProgressLoadingSubscriber<ApiResult>() {
                    // The footprint table, the token and the user info are cleared only after the
                    // server confirms logout. Event 0 is broadcast before pop() so listeners see
                    // the logout while this screen is still attached.
                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        // Unlike the token-failure branch below, this branch also deletes every
                        // footprint record.
                        new FootprintDao(mContext).deleteAll();
                        SharedPreUtils.putToken("");
                        UserInfoManager.getInstance().clear();
                        RxBus.getInstance().send(new Event(AppBuild.LOGIN_OUT, ""));
                        pop();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Only a token-failure message is treated as logged out. Other errors
                        // leave the token, the user info and the screen as they are, so the user
                        // stays signed in locally.
                        if (e.getDetailMessage().contains(mTokenFailure)) {
                            SharedPreUtils.putToken("");
                            UserInfoManager.getInstance().clear();
                            RxBus.getInstance().send(new Event(AppBuild.LOGIN_OUT, ""));
                            pop();
                        }
                    }
                });
    }

    /**
     * 淘宝注销
     */
    public void tbLogout() {

        // Logs out of AlibcLogin. Both callbacks are empty, so the outcome never reaches the user
        // or the rest of this class.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Sums the internal cache directory and, only when external storage is mounted, the external
     * one, then formats the total. Any exception gives an empty string.
     */
    private String getTotalCacheSize() {
        try {
            long cache = getFolderSize(mContext.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cache += getFolderSize(mContext.getExternalCacheDir());
            }
            return getFormatSize(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Recursively adds the length of every file below the directory. If listFiles returns null
     * because the file is not a directory or can't be read, the exception that follows is caught
     * and the size summed so far is returned. A failure partway through therefore undercounts
     * rather than failing the call.
     */
    private long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 格式化单位
     */
    private String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1, rounding half up to two
        // decimals. For example, 1,572,864 bytes gives kiloByte 1536 and megaByte 1.5, neither
        // below 1, then gigaByte about 0.0015, so "1.50M" is returned. 2,048 bytes gives "2.00K",
        // and under 1,024 bytes the result is an empty string.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives the BigDecimal the shortest decimal form of the
            // double. Rounding then works on those printed digits rather than on the full binary
            // expansion.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }


    /**
     * Deletes the internal cache directory tree and, when external storage is mounted, the
     * external one. Both the clean button and the logout confirmation call this.
     */
    public void clearAllCache() {
        deleteDir(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(mContext.getExternalCacheDir());
        }
    }

    /**
     * Works depth-first: children are deleted before their directory, and the first failure stops
     * the walk and returns false, leaving the remaining entries in place. The directory itself is
     * deleted last, once all its children are gone. A plain file skips the loop and is deleted
     * directly, and a null dir returns false.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
}
