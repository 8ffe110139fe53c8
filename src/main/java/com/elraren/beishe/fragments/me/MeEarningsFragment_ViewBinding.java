/*
 * Connects MeEarningsFragment to its layout. The constructor looks up each required view in
 * source, assigns eleven TextView fields and attaches a debouncing click listener to thirteen
 * views, each forwarding to onViewClicked. It keeps every clickable view in a field so unbind can
 * detach its listener. unbind clears the fragment's fields and listeners, and a second call throws
 * IllegalStateException. The ids wired here must match the @OnClick list, because an id listed
 * there but not wired here never reaches the handler.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

/**
 * Implements Unbinder so that whoever holds this object can release the view references and
 * listeners in one call.
 */
public class MeEarningsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private MeEarningsFragment target;

    /**
     * These thirteen fields hold the clickable views only so that unbind can detach their
     * listeners; nothing else reads them.
     */
    private View view2131230785;
    private View view2131231035;
    private View view2131231373;
    private View view2131231465;
    private View view2131231286;
    private View view2131231467;
    private View view2131231065;
    private View view2131231347;
    private View view2131231063;
    private View view2131231349;
    private View view2131231360;
    private View view2131231485;
    private View view2131231483;

    /**
     * Must run on the main thread because it touches views. Every id must exist in source,
     * otherwise findRequiredView fails with a message naming the field or method that could not be
     * bound.
     */
    @UiThread
    public MeEarningsFragment_ViewBinding(final MeEarningsFragment target, View source) {
        this.target = target;

        View view;
        // total_commission is both an injected field and a click target, so it is found, cast and
        // also stored for unbind.
        view = Utils.findRequiredView(source, R.id.total_commission, "field 'total_commission' and method 'onViewClicked'");
        target.total_commission = Utils.castView(view, R.id.total_commission, "field 'total_commission'", TextView.class);
        view2131231373 = view;
        // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap on
        // total_commission starts only one earnings() request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views get no listener, so findRequiredViewAsType looks them up and casts
        // them in one step, and nothing is stored for unbind.
        target.commission = Utils.findRequiredViewAsType(source, R.id.commission, "field 'commission'", TextView.class);
        target.last_settlement_commission = Utils.findRequiredViewAsType(source, R.id.last_settlement_commission, "field 'last_settlement_commission'", TextView.class);
        target.this_estimated_commission = Utils.findRequiredViewAsType(source, R.id.this_estimated_commission, "field 'this_estimated_commission'", TextView.class);
        target.last_estimated_commission = Utils.findRequiredViewAsType(source, R.id.last_estimated_commission, "field 'last_estimated_commission'", TextView.class);
        target.this_payed_count = Utils.findRequiredViewAsType(source, R.id.this_payed_count, "field 'this_payed_count'", TextView.class);
        target.today_commission = Utils.findRequiredViewAsType(source, R.id.today_commission, "field 'today_commission'", TextView.class);
        target.other_today = Utils.findRequiredViewAsType(source, R.id.other_today, "field 'other_today'", TextView.class);
        target.yesterday_payed_count = Utils.findRequiredViewAsType(source, R.id.yesterday_payed_count, "field 'yesterday_payed_count'", TextView.class);
        target.yesterday_estimated_commission = Utils.findRequiredViewAsType(source, R.id.yesterday_estimated_commission, "field 'yesterday_estimated_commission'", TextView.class);
        target.other_yesterday = Utils.findRequiredViewAsType(source, R.id.other_yesterday, "field 'other_yesterday'", TextView.class);
        // Method-only bindings: the view is not assigned into the fragment and is kept here only
        // for unbind.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.instructions, "method 'onViewClicked'");
        view2131231035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdrawal, "method 'onViewClicked'");
        view2131231465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.settlement_detail, "method 'onViewClicked'");
        view2131231286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdrawal_detail, "method 'onViewClicked'");
        view2131231467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The *_dialog ids, from here on, are the buttons whose cases in onViewClicked open
        // explanation dialogs.
        view = Utils.findRequiredView(source, R.id.last_settlement_commission_dialog, "method 'onViewClicked'");
        view2131231065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.this_estimated_commission_dialog, "method 'onViewClicked'");
        view2131231347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.last_estimated_commission_dialog, "method 'onViewClicked'");
        view2131231063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.this_payed_count_dialog, "method 'onViewClicked'");
        view2131231349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.today_commission_dialog, "method 'onViewClicked'");
        view2131231360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yesterday_payed_count_dialog, "method 'onViewClicked'");
        view2131231485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yesterday_estimated_commission_dialog, "method 'onViewClicked'");
        view2131231483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this method.
     */
    @CallSuper
    @Override
    public void unbind() {
        // target is read and nulled before anything else, so a second call stops at the check and
        // throws instead of working on cleared state.
        MeEarningsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's TextView fields are null, so the fragment may use them only
        // while the binding is live.
        target.total_commission = null;
        target.commission = null;
        target.last_settlement_commission = null;
        target.this_estimated_commission = null;
        target.last_estimated_commission = null;
        target.this_payed_count = null;
        target.today_commission = null;
        target.other_today = null;
        target.yesterday_payed_count = null;
        target.yesterday_estimated_commission = null;
        target.other_yesterday = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the anonymous listeners, which in turn hold the fragment.
        view2131231373.setOnClickListener(null);
        view2131231373 = null;
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
        view2131231035.setOnClickListener(null);
        view2131231035 = null;
        view2131231465.setOnClickListener(null);
        view2131231465 = null;
        view2131231286.setOnClickListener(null);
        view2131231286 = null;
        view2131231467.setOnClickListener(null);
        view2131231467 = null;
        view2131231065.setOnClickListener(null);
        view2131231065 = null;
        view2131231347.setOnClickListener(null);
        view2131231347 = null;
        view2131231063.setOnClickListener(null);
        view2131231063 = null;
        view2131231349.setOnClickListener(null);
        view2131231349 = null;
        view2131231360.setOnClickListener(null);
        view2131231360 = null;
        view2131231485.setOnClickListener(null);
        view2131231485 = null;
        view2131231483.setOnClickListener(null);
        view2131231483 = null;
    }
}
