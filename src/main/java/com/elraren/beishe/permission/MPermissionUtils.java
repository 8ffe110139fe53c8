/*
 * Asks for Android runtime permissions in two steps that share static state.
 * requestPermissionsResult drops the permissions already granted and either reports success at
 * once or stores the listener and request code and asks the system. The host activity must then
 * pass its own onRequestPermissionsResult to the method of the same name here. That method matches
 * the code, clears the stored state and reports the outcome. Only one request can be pending at a
 * time.
 */
package com.elraren.beishe.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. Permissions already granted call the listener at once; the others
 * are requested from the activity, whose onRequestPermissionsResult hands the result back here.
 */
public final class MPermissionUtils {

    /**
     * Is -1 while nothing is pending; the listener below is null at exactly the same times, since
     * both are set and cleared together.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 申请权限
     */
    public static void requestPermissionsResult(Activity activity, int requestCode,
                                                String[] permissions, OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // A second call before the answer arrives replaces this code and listener, so the earlier
        // caller is not told anything.
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        // Only the missing permissions are asked for, so the system dialog lists just those.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /**
     * 权限申请结果，由 Activity/Fragment 的 onRequestPermissionsResult 转发
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that carry another request code, or that arrive while nothing is pending, are
        // ignored.
        if (mOnPermissionListener == null || requestCode != mRequestCode) {
            return;
        }
        // The state is cleared before the listener runs, so a listener that starts a new request
        // keeps that new state.
        OnPermissionListener listener = mOnPermissionListener;
        mOnPermissionListener = null;
        mRequestCode = -1;
        // An empty grantResults array, as the system delivers for a cancelled request, counts as
        // denied. Otherwise every entry must be granted: one refusal among three permissions leads
        // to onPermissionDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * 权限被拒绝时的提示框，可去设置页开启
     */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in the system settings, where the user can grant
                        // the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
