/*
 * Binds MeProvePhoneFragment to its layout. The phone text, code input and code button go into the
 * fragment's fields, and clicks on the code button, back and change_phone views all go to
 * onViewClicked. The three view fields keep those clicked views so unbind can remove their
 * listeners. unbind also nulls the fragment's fields and throws if called a second time.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.RoundButton;

public class MeProvePhoneFragment_ViewBinding implements Unbinder {
    private MeProvePhoneFragment target;

    private View view2131230970;

    private View view2131230785;
    private View view2131230825;

    @UiThread
    public MeProvePhoneFragment_ViewBinding(final MeProvePhoneFragment target, View source) {
        this.target = target;

        View view;
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        // get_code is both a field and a click target, so it is looked up once. The same view is
        // cast to RoundButton for mGetCode and also given the listener. The cast throws if the
        // layout's view has a different type.
        view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onViewClicked'");
        target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", RoundButton.class);
        view2131230970 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners pass the clicked view, and onViewClicked switches on its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_phone, "method 'onViewClicked'");
        view2131230825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeProvePhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind call fails at the check above.
        this.target = null;

        // The fields are nulled so the fragment no longer holds views from this layout.
        target.mPhoneNumber = null;
        target.mEtCode = null;
        target.mGetCode = null;

        // Removing each listener drops the anonymous listener's reference to the fragment.
        view2131230970.setOnClickListener(null);
        view2131230970 = null;
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
        view2131230825.setOnClickListener(null);
        view2131230825 = null;
    }
}
