/*
 * Builds a bottom sheet dialog from named options that Builder.addOption collects in call order.
 * create() inflates ios_bottom_dialog, adds one ios_bottom_dialog_option row per option to its
 * options container and wires the cancel row. The window is then pinned to the bottom at full
 * width with a transparent background, so the layout's own shape shows. With the constructor
 * private, create() is the only way to make one.
 */
package com.elraren.beishe.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraren.beishe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of options at the bottom of the screen with a cancel row under them. Tapping an option
 * closes the sheet and runs that option's listener.
 */
public class IosBottomDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick();
    }

    private IosBottomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * This list runs parallel to mListeners: index i in each list belongs to the same option.
         */
        private final List<String> mNames = new ArrayList<>();
        private final List<OnOptionClickListener> mListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addOption(String name, OnOptionClickListener listener) {
            mNames.add(name);
            mListeners.add(listener);
            return this;
        }

        public IosBottomDialog create() {
            final IosBottomDialog dialog = new IosBottomDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = LayoutInflater.from(mContext).inflate(R.layout.ios_bottom_dialog, null);
            LinearLayout options = root.findViewById(R.id.options);
            for (int i = 0; i < mNames.size(); i++) {
                // Inflated against the options container but not attached, so the row gets that
                // container's layout params before addView.
                TextView option = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.ios_bottom_dialog_option, options, false);
                option.setText(mNames.get(i));
                final OnOptionClickListener listener = mListeners.get(i);
                option.setOnClickListener(v -> {
                    // The sheet is dismissed before the listener runs, so anything the listener
                    // opens appears with this sheet already closing; a null listener only closes
                    // the sheet.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onOptionClick();
                    }
                });
                options.addView(option);
            }
            // Cancel only dismisses; no option listener is called.
            root.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            return dialog;
        }
    }
}
