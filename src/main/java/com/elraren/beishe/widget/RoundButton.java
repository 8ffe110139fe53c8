package com.elraren.beishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elraren.beishe.R;

/**
 * A clickable text button on a rounded solid background. XML attributes: app:rb_radius (default
 * half the height, i.e. a pill) and app:rb_solidColor (default color_fd2e55). An android:background
 * given in the layout, or set later with setBackgroundResource, replaces the rounded one.
 */
public class RoundButton extends AppCompatTextView {

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
        float radius = a.getDimension(R.styleable.RoundButton_rb_radius, Float.MAX_VALUE);
        int color = a.getColor(R.styleable.RoundButton_rb_solidColor,
                ContextCompat.getColor(context, R.color.color_fd2e55));
        a.recycle();
        setClickable(true);
        if (getBackground() == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // GradientDrawable caps the radius at half the shorter side, which makes the default a pill.
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
    }
}
