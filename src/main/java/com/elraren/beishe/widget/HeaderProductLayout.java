package com.elraren.beishe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elraren.beishe.R;

/**
 * The list header of a home category page: banner, sub-category menu and a copy of the filter
 * bar (layout header_product_layout).
 */
public class HeaderProductLayout extends LinearLayout {
    private View mHeaderFilter;

    public HeaderProductLayout(Context context) {
        this(context, null);
    }

    public HeaderProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.header_product_layout, this, true);
        mHeaderFilter = findViewById(R.id.header_filter);
    }

    /**
     * The screen Y of the header's filter bar; once it is at or above the floating filter bar, the
     * page shows the floating one.
     */
    public int getDistanceY() {
        int[] location = new int[2];
        mHeaderFilter.getLocationOnScreen(location);
        return location[1];
    }
}
