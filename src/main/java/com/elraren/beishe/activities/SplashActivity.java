package com.elraren.beishe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.util.SharedPreUtils;

/**
 * The launcher: shows the logo briefly, then the guide on the first start (show_guide not yet
 * cleared by the guide) or the main screen, and finishes.
 */
public class SplashActivity extends BaseActivity {

    private static final long DELAY = 1000;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Class<?> next = SharedPreUtils.getBoolean("show_guide", true)
                        ? GuideActivity.class : MainActivity.class;
                startActivity(new Intent(SplashActivity.this, next));
                finish();
            }
        }, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Backing out during the delay must not open the next screen afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
