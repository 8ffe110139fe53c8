/*
 * Inflates growth_shortcut_view into this vertical, horizontally centred layout, then fills its
 * icon and title from the gsv_icon and gsv_title attributes; setIcon and setTitle change them
 * later from code.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.beishe.R;

/**
 * An icon above a title: one condition of the operator application on the growth page.
 */
public class GrowthShortcutView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;

    public GrowthShortcutView(Context context) {
        this(context, null);
    }

    public GrowthShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The inflated layout must contain the shortcut_icon and shortcut_title views that the
        // lookups below expect.
        inflate(context, R.layout.growth_shortcut_view, this);
        mIcon = findViewById(R.id.shortcut_icon);
        mTitle = findViewById(R.id.shortcut_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrowthShortcutView);
        int icon = a.getResourceId(R.styleable.GrowthShortcutView_gsv_icon, 0);
        // A resource id of 0 means no icon attribute was given, so the layout's own image is kept.
        if (icon != 0) {
            mIcon.setImageResource(icon);
        }
        // A missing title reads as null, which shows as empty text.
        mTitle.setText(a.getString(R.styleable.GrowthShortcutView_gsv_title));
        a.recycle();
    }

    public void setIcon(@DrawableRes int resId) {
        mIcon.setImageResource(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
