/*
 * Hosts HomeFragment in home_container and passes activity results on to the Umeng share API and
 * the Ali auth callback context. The static mForeground flag records whether this activity is
 * between onResume and onPause. When the activity was started from a tapped JPush notification,
 * onResume replays that intent through PushReceiver.
 */
package com.elraren.beishe.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ali.auth.third.ui.context.CallbackContext;
import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.fragments.HomeFragment;
import com.elraren.beishe.receiver.PushReceiver;
import com.elraren.beishe.util.L;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends BaseActivity {

    /**
     * True only between onResume and onPause; static so other code can check it without holding an
     * instance.
     */
    public static boolean mForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores HomeFragment itself, so a new one is
        // created only when none is found, which avoids stacking a duplicate.
        if (findFragment(HomeFragment.class) == null) {
            loadRootFragment(R.id.home_container, new HomeFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both SDKs get the result before the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        L.d("main onActivityResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        mForeground = true;
        super.onResume();
        // Started by a tapped notification (PushReceiver): its event now reaches the subscribers,
        // once.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(getIntent().getAction())) {
            new PushReceiver().onReceive(this, getIntent());
            // Clearing the action stops later resumes, e.g. after coming back from another screen,
            // from replaying the same notification.
            getIntent().setAction(null);
        }
    }

    @Override
    protected void onPause() {
        mForeground = false;
        super.onPause();
    }
}
