/*
 * Binds ForgetPasswordFragment to its layout. The constructor fills the seven view fields and
 * attaches a debouncing listener to each of the five click targets, and each listener forwards to
 * onViewClicked, which tells them apart by id. The click targets are kept in fields so that unbind
 * can remove their listeners. unbind clears every field and may run only once.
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
import com.elraren.beishe.widget.RoundButton;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
  private ForgetPasswordFragment target;

  private View view2131231046;

  private View view2131230836;

  private View view2131230970;

  private View view2131230785;

  private View view2131231248;

  @UiThread
  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    // Views that are both fields and click targets are looked up once, cast to the field's type
    // and stored so their listeners can be detached later.
    view = Utils.findRequiredView(source, R.id.iv_clean_phone, "field 'mCleanPhone' and method 'onViewClicked'");
    target.mCleanPhone = Utils.castView(view, R.id.iv_clean_phone, "field 'mCleanPhone'", ImageView.class);
    view2131231046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields use findRequiredViewAsType, which fails at bind time and names the field if the
    // id is absent or has another type.
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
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
    // No listener is attached here; the fragment sets its own click listener on this icon in
    // initView.
    target.mShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mShowPwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", RoundButton.class);
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back and save_pwd have no fragment fields; they are stored only so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_pwd, "method 'onViewClicked'");
    view2131231248 = view;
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
    ForgetPasswordFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach views that are already cleared
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the fragment object outlives its
    // layout.
    target.mEtMobile = null;
    target.mCleanPhone = null;
    target.mEtCode = null;
    target.mEtPassword = null;
    target.mCleanPassword = null;
    target.mShowPwd = null;
    target.mGetCode = null;

    // Removing the listeners breaks the link from each view back to the fragment, which the
    // anonymous listeners hold.
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231248.setOnClickListener(null);
    view2131231248 = null;
  }
}
