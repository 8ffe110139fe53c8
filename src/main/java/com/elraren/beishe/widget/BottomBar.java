/*
 * Keeps the tabs in a list whose indexes are their positions, plus one current position. addItem
 * wires each tab's click to select, which calls the listener and then updates every tab's selected
 * state. setCurrentItem changes the selection without calling the listener.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarTabs of equal width. A tap selects the tab and tells the listener the new and
 * the previous position; the first tab added starts selected.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Positions follow the order tabs are added: the first tab is 0, the next is 1, and so on.
        tab.setTabPosition(mTabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.getTabPosition());
            }
        });
        tab.setSelected(tab.getTabPosition() == mCurrentPosition);
        // A width of zero with weight 1 splits the bar evenly; for example, four tabs each take a
        // quarter of it.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        // Without a listener, a tap changes neither the current position nor the tabs' look.
        if (mListener == null) {
            return;
        }
        if (position == mCurrentPosition) {
            mListener.onTabReselected(position);
            return;
        }
        int prePosition = mCurrentPosition;
        // Example: with tab 0 current, a tap on tab 2 calls onTabSelected(2, 0), then
        // onTabUnselected(0), and then draws tab 2 as selected.
        mListener.onTabSelected(position, prePosition);
        mListener.onTabUnselected(prePosition);
        setCurrentTab(position);
    }

    private void setCurrentTab(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == position);
        }
    }

    /**
     * 选中某个条目（不回调监听）；可从任意线程调用，在界面线程生效
     */
    public void setCurrentItem(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentTab(position);
            }
        });
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
