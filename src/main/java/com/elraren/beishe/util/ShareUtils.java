/*
 * Builds one ACTION_SEND_MULTIPLE intent per call and points it at a fixed activity inside WeChat
 * or QQ, so no chooser appears. Each public method only picks the target component and the toast
 * text shown when that app is missing.
 */
package com.elraren.beishe.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares several images at once through the system share intent, straight to the WeChat or QQ
 * share screen.
 */
public final class ShareUtils {

    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 微信好友多图分享
     */
    public static void shareWXSomeImg(Context context, ArrayList<Uri> uris) {
        shareImages(context, uris, new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"),
                "您还没有安装微信");
    }

    /**
     * 微信朋友圈多图分享
     */
    public static void shareWXSomeCircle(Context context, ArrayList<Uri> uris) {
        shareImages(context, uris, new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
                "您还没有安装微信");
    }

    /**
     * QQ好友多图分享
     */
    public static void shareQQSomeImg(Context context, ArrayList<Uri> uris) {
        shareImages(context, uris, new ComponentName(QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity"),
                "您还没有安装QQ");
    }

    private static void shareImages(Context context, ArrayList<Uri> uris, ComponentName component,
                                    String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(component);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs in the list without holding a storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no installed app has this exact component. The user
        // then sees a toast instead of the share starting.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.getInstance(context).showToastShort(notInstalled);
            return;
        }
        context.startActivity(intent);
    }
}
