/*
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb), which no registry serves: the
 * WebViewClient AgentWeb installs. It hands page events to the app's own client, and keeps links
 * with another scheme than http/https (other apps, intent: links) from leaving the page when
 * unknown URLs are intercepted or other pages are disallowed.
 */
package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        DISALLOW
    }

    private final WebViewClient mDelegate;
    private final boolean mBlockOtherSchemes;

    DefaultWebClient(WebViewClient delegate, boolean interceptUnknownUrl, OpenOtherPageWays openOtherPageWays) {
        mDelegate = delegate != null ? delegate : new WebViewClient();
        mBlockOtherSchemes = interceptUnknownUrl || openOtherPageWays == OpenOtherPageWays.DISALLOW;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && mBlockOtherSchemes) {
            return true;
        }
        return mDelegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mDelegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mDelegate.onPageFinished(view, url);
    }
}
