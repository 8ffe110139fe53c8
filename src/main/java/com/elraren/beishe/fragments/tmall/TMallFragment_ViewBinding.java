/*
 * Connects TMallFragment to its inflated layout: the constructor looks up each required view,
 * stores it in the matching fragment field and attaches a click listener that forwards to
 * onViewClicked, and unbind undoes all of this. Four view fields keep the clickable views so that
 * unbind can remove their listeners later. Click handling therefore works only between
 * construction and unbind.
 */
package com.elraren.beishe.fragments.tmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class TMallFragment_ViewBinding implements Unbinder {
  private TMallFragment target;

  /**
   * Each of these four fields holds one clickable view so unbind can detach its listener:
   * search_vouchers here, then estimate_commission, coupon_amount and back.
   */
  private View view2131231273;

  private View view2131230934;

  private View view2131230870;

  private View view2131230785;

  @UiThread
  public TMallFragment_ViewBinding(final TMallFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when a view is missing or has the wrong type, and the quoted text
    // names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.top_tv, "field 'mTopTv'", TextView.class);
    target.mGoodsCoupon = Utils.findRequiredViewAsType(source, R.id.goods_coupon, "field 'mGoodsCoupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_vouchers, "field 'mSearchVouchers' and method 'onViewClicked'");
    target.mSearchVouchers = Utils.castView(view, R.id.search_vouchers, "field 'mSearchVouchers'", TextView.class);
    view2131231273 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not send the
    // same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.estimate_commission, "field 'mEstimateCommission' and method 'onViewClicked'");
    target.mEstimateCommission = Utils.castView(view, R.id.estimate_commission, "field 'mEstimateCommission'", TextView.class);
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_amount, "field 'mCouponAmount' and method 'onViewClicked'");
    target.mCouponAmount = Utils.castView(view, R.id.coupon_amount, "field 'mCouponAmount'", TextView.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back view is bound only for clicks, so it has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TMallFragment target = this.target;
    // A second unbind throws because target is cleared on the first call; the fragment fields are
    // then nulled so the fragment stops holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTopTv = null;
    target.mGoodsCoupon = null;
    target.mSearchVouchers = null;
    target.mEstimateCommission = null;
    target.mCouponAmount = null;

    // Removing the listeners drops each view's reference back to the fragment.
    view2131231273.setOnClickListener(null);
    view2131231273 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
