package com.elraren.beishe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraren.beishe.R;

/**
 * The empty view of the lists: a picture with a line of text under it (layout empty_layout).
 */
public class EmptyLayout extends FrameLayout {

    private TextView mEmptyText;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.empty_layout, this);
        mEmptyText = findViewById(R.id.empty_layout_text);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }
}
