package com.elraren.beishe;

import android.app.Application;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.elraren.beishe.build.AppBuild;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.SharedPreUtils;
import com.elraren.beishe.util.StringUtils;
import com.songbai.shttp.SHttp;
import com.songbai.shttp.model.HttpHeaders;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the instance the context-free utils use, and sets up the HTTP client
 * (base URL, and the token header when a login is stored) and the trade, share and push SDKs.
 */
public class App extends Application {

    private static App sApp;

    public static App getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;

        SHttp.init(this);
        SHttp.getInstance().setBaseUrl(AppBuild.HOST);
        String token = SharedPreUtils.getToken();
        if (!StringUtils.isEmpty(token)) {
            SHttp.getInstance().addCommonHeaders(new HttpHeaders("Authorization", "Bearer " + token));
        }

        // Taobao trade and login
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                L.d("AlibcTradeSDK init failed: " + code + " " + msg);
            }
        });
        // share and WeChat sign-in
        UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, "");
        // push
        JPushInterface.init(this);
    }
}
