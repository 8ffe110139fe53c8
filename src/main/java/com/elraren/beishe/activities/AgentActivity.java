/*
 * Loads one web page into an AgentWeb view under a title bar, using the "title" and "url" extras
 * once in onCreate. The back key steps through the page history first, but the title bar's back
 * button finishes at once. Each lifecycle callback is passed on to AgentWeb's WebLifeCycle, so the
 * page pauses, resumes and is destroyed with the screen.
 */
package com.elraren.beishe.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.widget.CoolIndicatorLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.DefaultWebClient;

/**
 * A web page (banner type 3, agent columns, the 我的 banners): extras "title" and "url".
 */
public class AgentActivity extends BaseActivity {
    /**
     * Built in onCreate and read by onBackPressed, onResume, onPause and onDestroy, so it is set
     * before any of them runs.
     */
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The web view fills agent_web_layout with a custom progress indicator, and uses the
        // strict security type and unknown-URL interception. Other-page opening is set to
        // DISALLOW, so links stay in this view.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.agent_web_layout), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(new CoolIndicatorLayout(this))
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's history before leaving.
        if (!mAgentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the activity's own onResume, and on pause it is paused
        // before super.onPause.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy, while the activity is still in place.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
