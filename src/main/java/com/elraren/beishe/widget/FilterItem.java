/*
 * Builds a sort button in code from two styled attributes: a 14sp label plus either a single arrow
 * or a stacked up and down pair, each a 7sp text glyph. Each instance builds only one arrow mode,
 * so the fields of the other mode stay null and paint() skips them. Callers drive the look through
 * setTextSelected and setImgOneSelected for the label and setImgSelectUp, setImgSelectDown and
 * setImgDef for the arrows. Selected parts turn color_fd2e55, unselected labels color_333333 and
 * unselected arrows color_999999.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.beishe.R;

/**
 * A sort button of the goods filter bars: a label followed by either one drop-down arrow
 * (app:oneImg="true") or an up/down arrow pair that shows the sort direction.
 */
public class FilterItem extends LinearLayout {
    private TextView mText;
    private TextView mUp;
    private TextView mDown;
    private TextView mOne;
    private int mNormalColor;
    private int mSelectColor;
    private int mArrowColor;

    public FilterItem(Context context) {
        this(context, null);
    }

    public FilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mNormalColor = ContextCompat.getColor(context, R.color.color_333333);
        mSelectColor = ContextCompat.getColor(context, R.color.color_fd2e55);
        mArrowColor = ContextCompat.getColor(context, R.color.color_999999);

        // With no attributes the label text is null and oneImg defaults to false, so the pair of
        // arrows is built; recycle() is called once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterItem);
        String text = a.getString(R.styleable.FilterItem_filterText);
        boolean oneImg = a.getBoolean(R.styleable.FilterItem_oneImg, false);
        a.recycle();

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setText(text);
        addView(mText);
        if (oneImg) {
            mOne = arrow(context, "▼");
            // The 4 is in pixels, so this gap is not scaled by screen density.
            mOne.setPadding(4, 0, 0, 0);
            addView(mOne);
        } else {
            LinearLayout arrows = new LinearLayout(context);
            arrows.setOrientation(VERTICAL);
            arrows.setPadding(4, 0, 0, 0);
            mUp = arrow(context, "▲");
            mDown = arrow(context, "▼");
            arrows.addView(mUp);
            arrows.addView(mDown);
            addView(arrows);
        }
        // A fresh item starts with every arrow grey and the label unselected, so it shows no sort
        // state.
        setImgDef();
        setTextSelected(false);
    }

    private TextView arrow(Context context, String s) {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        // Dropping the font padding lets the two stacked glyphs sit close together.
        t.setIncludeFontPadding(false);
        t.setText(s);
        return t;
    }

    /**
     * Checks for null because only one arrow mode is built; the view's selected state is set
     * together with its colour.
     */
    private void paint(TextView view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            view.setTextColor(selected ? mSelectColor : mArrowColor);
        }
    }

    /**
     * The label and the single arrow selected or not.
     */
    public void setImgOneSelected(boolean selected) {
        setTextSelected(selected);
        paint(mOne, selected);
    }

    public void setTextSelected(boolean selected) {
        mText.setSelected(selected);
        mText.setTextColor(selected ? mSelectColor : mNormalColor);
    }

    /**
     * High to low: the down arrow is lit.
     */
    public void setImgSelectDown() {
        // Both arrows are painted each time, so switching direction never leaves two lit; in
        // single-arrow mode mUp and mDown are null and this does nothing.
        paint(mUp, false);
        paint(mDown, true);
    }

    /**
     * Low to high: the up arrow is lit.
     */
    public void setImgSelectUp() {
        paint(mUp, true);
        paint(mDown, false);
    }

    /**
     * No direction: both arrows grey.
     */
    public void setImgDef() {
        paint(mUp, false);
        paint(mDown, false);
        // Also greys the single arrow, so this resets either mode; the label is left as it is.
        paint(mOne, false);
    }
}
