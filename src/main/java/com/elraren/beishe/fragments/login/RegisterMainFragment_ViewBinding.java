/*
 * Connects the four clickable views of RegisterMainFragment's layout to its onClick. The
 * constructor looks each one up by id and installs a DebouncingOnClickListener that forwards the
 * clicked view. unbind removes those listeners and drops every reference, and it may run only once
 * after construction.
 */
package com.elraren.beishe.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class RegisterMainFragment_ViewBinding implements Unbinder {
    private RegisterMainFragment target;

    private View view7f080064;
    private View view7f080229;
    private View view7f0800db;
    private View view7f0805de;

    /**
     * findRequiredView throws if an id is absent from source, so the layout must contain back,
     * register, login and we_chat. The local view is reused for each lookup, and each result is
     * kept in a field only so that unbind can reach it.
     */
    @UiThread
    public RegisterMainFragment_ViewBinding(final RegisterMainFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view7f080064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
        view7f080229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
        view7f0800db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.we_chat, "method 'onClick'");
        view7f0805de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first marks the binding as used, so a second call throws instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Setting each listener to null stops a click on a view that outlives the fragment from
        // reaching onClick.
        view7f080064.setOnClickListener(null);
        view7f080064 = null;
        view7f080229.setOnClickListener(null);
        view7f080229 = null;
        view7f0800db.setOnClickListener(null);
        view7f0800db = null;
        view7f0805de.setOnClickListener(null);
        view7f0805de = null;
    }
}
