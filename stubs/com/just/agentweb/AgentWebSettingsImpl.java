/*
 * Stand-in for AgentWeb's AgentWebSettingsImpl (com.just.agentweb), which no registry serves: the
 * WebSettings a page of a shop needs (JavaScript, DOM storage, wide view port fitted to the
 * screen).
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AgentWebSettingsImpl {

    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    void setting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
