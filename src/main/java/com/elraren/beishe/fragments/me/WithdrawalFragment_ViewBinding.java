/*
 * Connects WithdrawalFragment to its layout through ButterKnife. The constructor fills the
 * fragment's four view fields and gives three views click listeners that all forward to
 * onViewClicked. unbind reverses this and may run only once per instance.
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

public class WithdrawalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there stops a second call.
   */
  private WithdrawalFragment target;

  /**
   * This field and the two below keep the back, withdrawal and editor_pay views, so that unbind
   * can remove their listeners.
   */
  private View view2131230785;

  private View view2131231465;

  private View view2131230916;

  @UiThread
  public WithdrawalFragment_ViewBinding(final WithdrawalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another view type;
    // the quoted text names the field in that error.
    target.withdrawal_pay_account = Utils.findRequiredViewAsType(source, R.id.withdrawal_pay_account, "field 'withdrawal_pay_account'", TextView.class);
    target.pay_account_name = Utils.findRequiredViewAsType(source, R.id.pay_account_name, "field 'pay_account_name'", TextView.class);
    target.et_withdrawal_amount = Utils.findRequiredViewAsType(source, R.id.et_withdrawal_amount, "field 'et_withdrawal_amount'", EditText.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap on
    // withdrawal does not send two requests.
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
    view = Utils.findRequiredView(source, R.id.editor_pay, "method 'onViewClicked'");
    view2131230916 = view;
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
    WithdrawalFragment target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawal_pay_account = null;
    target.pay_account_name = null;
    target.et_withdrawal_amount = null;
    target.balance = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231465.setOnClickListener(null);
    view2131231465 = null;
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
  }
}
