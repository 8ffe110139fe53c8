/*
 * Supplies AgentWeb's page-load indicator as a horizontal ProgressBar that fills this view and is
 * tinted color_fd2e55 on a 0 to 100 scale. show() resets the bar to zero after the base class
 * shows it, and setProgress() passes each new value straight to the bar.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.elraren.beishe.R;
import com.just.agentweb.BaseIndicatorView;

/**
 * The web pages' loading indicator: a thin horizontal progress bar over the top of the page.
 */
public class CoolIndicatorLayout extends BaseIndicatorView {
    private ProgressBar mProgressBar;

    public CoolIndicatorLayout(Context context) {
        super(context);
        // The horizontal style attribute gives a determinate bar instead of the default spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(
                context.getResources().getColor(R.color.color_fd2e55)));
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        mProgressBar.setProgress(0);
    }

    @Override
    public void setProgress(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }
}
