/*
 * Connects RegisterFragment's five view fields and its click handler to the inflated layout, and
 * disconnects them again. The get-code, agreement, close and register views each get a
 * DebouncingOnClickListener that forwards to target.onViewClicked. Those four views are kept in
 * fields so unbind can detach the listeners after clearing target's view references.
 */
package com.elraren.beishe.fragments.login;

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

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call is detected and rejected.
   */
  private RegisterFragment target;

  /**
   * The four view fields exist only so unbind can remove their listeners.
   */
  private View view2131230970;

  private View view2131230772;

  private View view2131230839;

  private View view2131230814;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // These three text fields are bound without click handling. A missing view or a wrong type
    // throws, naming the field.
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", EditText.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // get_code and agreement are each both a field and a click source, so they are looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", RoundButton.class);
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "field 'mAgreement' and method 'onViewClicked'");
    target.mAgreement = Utils.castView(view, R.id.agreement, "field 'mAgreement'", TextView.class);
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // close and btn_register are bound only for clicks and are not assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view2131230814 = view;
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
    RegisterFragment target = this.target;
    // A repeated unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInviteCode = null;
    target.mEtMobile = null;
    target.mEtCode = null;
    target.mGetCode = null;
    target.mAgreement = null;

    // Listeners are removed after the fragment's fields are nulled, so no listener still forwards
    // to the fragment.
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
  }
}
