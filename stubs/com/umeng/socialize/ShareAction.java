/*
 * Stand-in for the UMeng share SDK's ShareAction (com.umeng.socialize), a share service of
 * another company that can't be had here. share() sends the text and images to the platform,
 * which the stand-in takes at once: the listener hears onStart and then onResult, on the main
 * thread as with the SDK. open() first lets the user pick one platform of the display list.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private final List<UMImage> mMedias = new ArrayList<>();
    private SHARE_MEDIA[] mDisplayList;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedias.add(image);
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        mMedias.addAll(Arrays.asList(images));
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }

    /** Lets the user choose a platform of the display list, then shares to it. */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < mDisplayList.length; i++) {
            names[i] = mDisplayList[i].name();
        }
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(mDisplayList[which]);
                        share();
                    }
                })
                .show();
    }
}
