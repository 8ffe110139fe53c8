/*
 * Stand-in for AgentWeb's indicator base (com.just.agentweb.BaseIndicatorView), which no registry
 * serves: the progress view AgentWeb lays over the top of its WebView. AgentWeb calls show() when
 * a page starts, setProgress() as it loads and hide() when it is done; subclasses draw the
 * progress and may give their own layout params.
 */
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseIndicatorView extends FrameLayout {

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setProgress(int newProgress) {
    }

    /** Where the indicator sits in the WebView's frame: full width, 3 dp high, at the top. */
    public FrameLayout.LayoutParams offerLayoutParams() {
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
