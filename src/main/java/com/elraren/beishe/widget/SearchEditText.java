/*
 * Routes both the IME search action and a hardware Enter key to one OnSearchClickListener and
 * passes this view to it. Without a listener, each event takes the normal EditText path.
 */
package com.elraren.beishe.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

/**
 * The search box: the keyboard's search action (or Enter) is reported to an OnSearchClickListener
 * when one is set; otherwise it goes to the usual OnEditorActionListener.
 */
public class SearchEditText extends AppCompatEditText {
    private OnSearchClickListener mOnSearchClickListener;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mOnSearchClickListener = listener;
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Only the search action is intercepted; other actions, such as done or next, go to super.
        if (actionCode == EditorInfo.IME_ACTION_SEARCH && mOnSearchClickListener != null) {
            mOnSearchClickListener.onSearchClick(this);
            // Returning here keeps the default handling, including any OnEditorActionListener,
            // from running.
            return;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Enter inserts no newline and its default action does
        // not run; only the key-down event is caught.
        if (keyCode == KeyEvent.KEYCODE_ENTER && mOnSearchClickListener != null) {
            mOnSearchClickListener.onSearchClick(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnSearchClickListener {
        void onSearchClick(View v);
    }
}
