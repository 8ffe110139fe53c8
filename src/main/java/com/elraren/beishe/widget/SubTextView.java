package com.elraren.beishe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.beishe.R;

/**
 * A clickable row with a title on the left and a sub text on the right (layout sub_text_view).
 * XML attributes: app:stv_title and app:stv_sub_text.
 */
public class SubTextView extends LinearLayout {

    private TextView mTitle;
    private TextView mSubText;

    public SubTextView(Context context) {
        this(context, null);
    }

    public SubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.sub_text_view, this);
        mTitle = findViewById(R.id.stv_title);
        mSubText = findViewById(R.id.stv_sub_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubTextView);
        mTitle.setText(a.getString(R.styleable.SubTextView_stv_title));
        mSubText.setText(a.getString(R.styleable.SubTextView_stv_sub_text));
        a.recycle();
        setClickable(true);
    }

    /**
     * Sets the title, the text on the left.
     */
    public void setText(CharSequence text) {
        mTitle.setText(text);
    }

    public void setSubText(String text) {
        mSubText.setText(text);
    }

    public String getSubText() {
        return mSubText.getText().toString();
    }
}
