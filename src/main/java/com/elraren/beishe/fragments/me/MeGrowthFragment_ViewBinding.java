/*
 * Connects MeGrowthFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id in source, casts it to the field's declared type and
 * assigns it to the fragment. It gives the operator, back and power views a debouncing listener
 * that forwards to onViewClicked, and keeps those three views in fields for later cleanup. unbind
 * nulls every fragment view field and removes the three listeners; it must be called at most once
 * per binding.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.GrowthShortcutView;
import com.elraren.beishe.widget.RoundButton;
import com.elraren.beishe.widget.RoundImageView;

public class MeGrowthFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  private MeGrowthFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View operatorView;

  private View backView;

  private View powerView;

  @UiThread
  public MeGrowthFragment_ViewBinding(final MeGrowthFragment target, View source) {
    this.target = target;

    // Each required lookup fails immediately if the id is missing or the view has a different
    // type. The quoted string names the field in that error.
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", RoundImageView.class);
    target.mLvNum = Utils.findRequiredViewAsType(source, R.id.lv_num, "field 'mLvNum'", TextView.class);
    target.tv_operator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tv_operator'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.operator_progress, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The operator view serves as both a field and a click target. It is found once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.operator, "field 'mBecomeOperator' and method 'onViewClicked'");
    target.mBecomeOperator = Utils.castView(view, R.id.operator, "field 'mBecomeOperator'", RoundButton.class);
    operatorView = view;
    // The debouncing listener drops extra taps that arrive while a click is already being handled,
    // so rapid taps do not start two apply requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.operator_user_head = Utils.findRequiredViewAsType(source, R.id.operator_user_head, "field 'operator_user_head'", GrowthShortcutView.class);
    target.operator_name = Utils.findRequiredViewAsType(source, R.id.operator_name, "field 'operator_name'", GrowthShortcutView.class);
    target.operator_zfb = Utils.findRequiredViewAsType(source, R.id.operator_zfb, "field 'operator_zfb'", GrowthShortcutView.class);
    target.operator_order = Utils.findRequiredViewAsType(source, R.id.operator_order, "field 'operator_order'", GrowthShortcutView.class);
    target.operator_num = Utils.findRequiredViewAsType(source, R.id.operator_num, "field 'operator_num'", GrowthShortcutView.class);
    target.operator_sign = Utils.findRequiredViewAsType(source, R.id.operator_sign, "field 'operator_sign'", GrowthShortcutView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'mUserLevel'", RoundButton.class);
    target.operator_layout = Utils.findRequiredViewAsType(source, R.id.operator_layout, "field 'operator_layout'", LinearLayout.class);
    // The back and power views are click-only and have no fragment field, so only the local
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.power, "method 'onViewClicked'");
    powerView = view;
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
    MeGrowthFragment target = this.target;
    // A second unbind throws because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mLvNum = null;
    target.tv_operator = null;
    target.mProgressBar = null;
    target.mBecomeOperator = null;
    target.operator_user_head = null;
    target.operator_name = null;
    target.operator_zfb = null;
    target.operator_order = null;
    target.operator_num = null;
    target.operator_sign = null;
    target.mUserLevel = null;
    target.operator_layout = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    operatorView.setOnClickListener(null);
    operatorView = null;
    backView.setOnClickListener(null);
    backView = null;
    powerView.setOnClickListener(null);
    powerView = null;
  }
}
