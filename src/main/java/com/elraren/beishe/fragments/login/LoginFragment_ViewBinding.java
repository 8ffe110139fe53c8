/*
 * Connects LoginFragment's view fields and click handler to the inflated layout, and disconnects
 * them again. The constructor looks up each required view in source and assigns it to the matching
 * field on target. Six clickable views get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. Those six views are kept in fields so unbind can remove their listeners
 * and drop every reference to the fragment.
 */
package com.elraren.beishe.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live. unbind clears it and uses it to reject a second
   * call.
   */
  private LoginFragment target;

  /**
   * Each of these view fields is kept only so unbind can detach its click listener.
   */
  private View view2131231046;

  private View view2131230836;

  private View view2131230839;

  private View view2131230965;

  private View view2131230843;

  private View view2131230812;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or has the wrong type makes the lookup throw, and the message names
    // the field given here.
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    // The description names both the field and the method because this view fills mCleanPhone and
    // also takes clicks.
    view = Utils.findRequiredView(source, R.id.iv_clean_phone, "field 'mCleanPhone' and method 'onViewClicked'");
    target.mCleanPhone = Utils.castView(view, R.id.iv_clean_phone, "field 'mCleanPhone'", ImageView.class);
    view2131231046 = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, which keeps a
    // double tap from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clean_password, "field 'mCleanPassword' and method 'onViewClicked'");
    target.mCleanPassword = Utils.castView(view, R.id.clean_password, "field 'mCleanPassword'", ImageView.class);
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mShowPwd'", ImageView.class);
    // The close, forget-password, code-login and login views are only wired for clicks and are not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onViewClicked'");
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login, "method 'onViewClicked'");
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view2131230812 = view;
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
    LoginFragment target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mCleanPhone = null;
    target.mEtPassword = null;
    target.mCleanPassword = null;
    target.mShowPwd = null;

    // Removing the listeners means these views no longer hold the anonymous classes that point at
    // the fragment.
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230965.setOnClickListener(null);
    view2131230965 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
  }
}
