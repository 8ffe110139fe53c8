/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout.SegmentTabLayout), which no
 * registry serves. Written from this app's callers: a row of equal segments made from a List of
 * titles; a tap selects a segment and tells the OnTabSelectListener, setCurrentTab only moves the
 * selection.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

public class SegmentTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#FF333333");

    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) getResources().getDisplayMetrics().density, SELECTED_COLOR);
        setBackground(border);
    }

    /**
     * Given no titles, this leaves mCurrentTab at -1 and no tab selected. The library's setTabData
     * takes a String array and throws on a null or empty one.
     */
    public void setTabData(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(mCurrentTab, titles.size() - 1));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            tab.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
        }
    }
}
