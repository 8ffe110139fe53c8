/*
 * Stand-in for the UMeng share SDK's UMShareAPI (com.umeng.socialize), a sign-in service of
 * another company that can't be had here. getPlatformInfo signs in with the one stand-in WeChat
 * account and reports its profile (openid, name, iconurl); deleteOauth removes the sign-in and
 * reports completion. Listeners hear onStart, then onComplete, on the main thread as with the
 * SDK. No screen is opened, so activity results and release have nothing to do.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final String STANDIN_OPENID = "o_standin_wechat_0001";
    private static final String STANDIN_NAME = "微信用户";

    private static UMShareAPI sInstance;

    private final Context mAppContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", STANDIN_OPENID);
        profile.put("name", STANDIN_NAME);
        profile.put("iconurl", "android.resource://" + mAppContext.getPackageName() + "/mipmap/ic_logo");
        report(platform, ACTION_GET_PROFILE, profile, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    private void report(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void release() {
    }
}
