/*
 * Binds BindPayFragment's views. The constructor assigns the five TextView and EditText fields and
 * the two RoundButton fields by id. It also wires get_code, bind_pay and back to onViewClicked
 * through DebouncingOnClickListener. unbind reverses this by nulling each field, detaching each
 * listener and releasing the stored views; it must follow construction and may run only once.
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

public class BindPayFragment_ViewBinding implements Unbinder {
  private BindPayFragment target;

  private View view7f0800de;

  private View view7f080096;

  private View view7f080064;

  @UiThread
  public BindPayFragment_ViewBinding(final BindPayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // renaming or retyping one of these views in the layout fails here at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mEtPayName = Utils.findRequiredViewAsType(source, R.id.et_pay_name, "field 'mEtPayName'", EditText.class);
    target.mEtPayAccount = Utils.findRequiredViewAsType(source, R.id.et_pay_account, "field 'mEtPayAccount'", EditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // For a view that is both a field and a click target, one lookup serves both: castView checks
    // the type for the field while the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", RoundButton.class);
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_pay, "field 'bind_pay' and method 'onViewClicked'");
    target.bind_pay = Utils.castView(view, R.id.bind_pay, "field 'bind_pay'", RoundButton.class);
    view7f080096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back has no field in the fragment, so only its listener is set and its view kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f080064 = view;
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
    // A local copy lets this.target be cleared first, so a repeat call throws, while the
    // fragment's fields can still be nulled through the copy.
    BindPayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEtPayName = null;
    target.mEtPayAccount = null;
    target.mPhoneNumber = null;
    target.mEtCode = null;
    target.mGetCode = null;
    target.bind_pay = null;

    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f080096.setOnClickListener(null);
    view7f080096 = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
  }
}
