/*
 * Stand-in for the AgentWeb library (com.just.agentweb.AgentWeb), which no registry serves.
 * Written from this app's callers: an android.webkit.WebView put into the given parent with the
 * given layout params, an indicator over its top edge, the settings and web client asked for,
 * loading the URL passed to go(); back() steps back in its history; the life cycle and cache
 * calls reach the WebView.
 */
package com.just.agentweb;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {

    /** How strictly JavaScript interfaces are checked; this app adds none. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView mWebView;
    private final FrameLayout mWebFrame;
    private final WebLifeCycle mWebLifeCycle = new WebLifeCycle();

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(AgentBuilder builder) {
        mWebView = new WebView(builder.mActivity);
        if (builder.mSettings != null) {
            builder.mSettings.setting(mWebView);
        }
        mWebView.setWebViewClient(new DefaultWebClient(builder.mWebViewClient,
                builder.mInterceptUnknownUrl, builder.mOpenOtherPageWays));
        final BaseIndicatorView indicator = builder.mIndicator;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator == null) {
                    return;
                }
                if (newProgress < 100) {
                    indicator.show();
                    indicator.setProgress(newProgress);
                } else {
                    indicator.setProgress(newProgress);
                    indicator.hide();
                }
            }
        });
        mWebFrame = new FrameLayout(builder.mActivity);
        mWebFrame.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (indicator != null) {
            mWebFrame.addView(indicator, indicator.offerLayoutParams());
        }
        builder.mParent.addView(mWebFrame, builder.mLayoutParams);
    }

    /** Goes back one page; false when there is no page to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public void clearWebCache() {
        mWebView.clearCache(true);
    }

    public class WebLifeCycle {

        public void onResume() {
            mWebView.onResume();
        }

        public void onPause() {
            mWebView.onPause();
        }

        public void onDestroy() {
            ((ViewGroup) mWebFrame.getParent()).removeView(mWebFrame);
            mWebView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private BaseIndicatorView mIndicator;
        private AgentWebSettingsImpl mSettings;
        private WebViewClient mWebViewClient;
        private boolean mInterceptUnknownUrl;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder setCustomIndicator(BaseIndicatorView indicator) {
            mIndicator = indicator;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AgentWebSettingsImpl settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        /** Kept for the caller's chain: no JavaScript interface is added, so nothing to check. */
        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            mOpenOtherPageWays = openOtherPageWays;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * Does nothing here because the WebView is already built and configured in createAgentWeb.
         * The library does its setup in ready(), and go() runs it if it was skipped, so skipping
         * ready() behaves the same.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
