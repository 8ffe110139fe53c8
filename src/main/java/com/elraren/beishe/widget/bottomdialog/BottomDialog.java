/*
 * A DialogFragment set up through chained setters after create(): the layout resource, whether a
 * touch outside cancels it, the tag it is shown under and a ViewListener. show() adds it to the
 * manager passed to create(). onCreateView inflates the layout and hands the root to the listener
 * before returning it. onStart then places the window at the bottom at full width and content
 * height, with a transparent background.
 */
package com.elraren.beishe.widget.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog at the bottom of the screen, full width, showing the given layout; the ViewListener
 * wires its views. It is shown under its tag, so callers find it again with findFragmentByTag.
 */
public class BottomDialog extends DialogFragment {

    /**
     * Kept so that show() needs no arguments.
     */
    private FragmentManager mFragmentManager;
    private boolean mCancelOutside = true;
    @LayoutRes
    private int mLayoutRes;
    /**
     * Default tag; dialogs shown without setTag all share it.
     */
    private String mTag = "bottom_dialog";
    private ViewListener mViewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
        return this;
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BottomDialog show() {
        show(mFragmentManager, mTag);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(mCancelOutside);
        View v = inflater.inflate(mLayoutRes, container, false);
        if (mViewListener != null) {
            // The listener gets the inflated root before it is returned, so it can look up child
            // views and set their handlers.
            mViewListener.bindView(v);
        }
        return v;
    }

    @Override
    public void onStart() {
        // Runs on every start, so the bottom, full-width placement is applied again whenever the
        // dialog is started.
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background means only the inflated layout is drawn, with no default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
