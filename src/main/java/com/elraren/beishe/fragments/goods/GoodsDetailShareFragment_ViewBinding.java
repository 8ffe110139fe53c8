/*
 * Binds the views of a goods-sharing layout into fields of GoodsDetailShareFragment, wires their
 * click and check events, and later tears both down. The constructor looks up each view under the
 * given root and stores typed references on the target. It also keeps its own reference to every
 * view that receives a listener. All clicks go to target.onViewClicked and all check changes go to
 * target.onCheckedChanged. unbind works once per construction: it nulls the target's fields and
 * detaches every listener the constructor attached.
 */
package com.elraren.beishe.fragments.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.SubTextView;

/**
 * Implements Butter Knife's Unbinder, so the fragment can keep this object and release its
 * bindings when its view is destroyed.
 */
public class GoodsDetailShareFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value here means the
   * bindings were already released, and unbind uses that to reject a second call.
   */
  private GoodsDetailShareFragment target;

  /**
   * Each of these view fields holds a view that received a listener, so unbind can detach it
   * later; views bound only as plain fields, such as the title and price texts, need no entry.
   */
  private View view2131231234;

  private View view2131231293;

  private View view2131230985;

  private View view2131230981;

  private View view2131230982;

  private View view2131230983;

  private View view2131230984;

  private View view2131230831;

  private View view2131230827;

  private View view2131230828;

  private View view2131230829;

  private View view2131230830;

  private View view2131230785;

  private View view2131230866;

  private View view2131231287;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes Utils throw, so the
   * layout must contain all these ids before the fragment can bind.
   */
  @UiThread
  public GoodsDetailShareFragment_ViewBinding(final GoodsDetailShareFragment target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a target field and a listener.
    View view;
    // The description string is used only to build the exception message that names the field and
    // method when the id is absent.
    view = Utils.findRequiredView(source, R.id.rules, "field 'mSubTextView' and method 'onViewClicked'");
    target.mSubTextView = Utils.castView(view, R.id.rules, "field 'mSubTextView'", SubTextView.class);
    view2131231234 = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the main
    // thread has re-enabled them, so a quick double tap on any of these views reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view shares onViewClicked, so the fragment gets only the clicked view
        // itself to tell the rules text, images, back, copy and share apart.
        target.onViewClicked(clicked);
      }
    });
    // Text views that only display data are bound as fields without listeners, so this binder
    // keeps no reference to them.
    target.mGoodsTitle = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'mGoodsTitle'", TextView.class);
    target.zk_final_price = Utils.findRequiredViewAsType(source, R.id.zk_final_price, "field 'zk_final_price'", TextView.class);
    target.coupon_price = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'coupon_price'", TextView.class);
    target.estimate_commission = Utils.findRequiredViewAsType(source, R.id.estimate_commission, "field 'estimate_commission'", TextView.class);
    target.tbk_pwd = Utils.findRequiredViewAsType(source, R.id.tbk_pwd, "field 'tbk_pwd'", TextView.class);
    // The commission checkbox is both a target field and a source of onCheckedChanged events, like
    // the five image checkboxes further down.
    view = Utils.findRequiredView(source, R.id.show_estimate_commission, "field 'show_estimate_commission' and method 'onCheckedChanged'");
    target.show_estimate_commission = Utils.castView(view, R.id.show_estimate_commission, "field 'show_estimate_commission'", CheckBox.class);
    view2131231293 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Check changes are passed straight through without debouncing, so every state change
        // reaches the fragment, including one made by a setChecked call that flips the box.
        target.onCheckedChanged(button, checked);
      }
    });
    // The main image and the four numbered images each follow the same pattern: a typed ImageView
    // field plus a debounced click routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.goods_main_img, "field 'goods_main_img' and method 'onViewClicked'");
    target.goods_main_img = Utils.castView(view, R.id.goods_main_img, "field 'goods_main_img'", ImageView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_img_1, "field 'goods_img_1' and method 'onViewClicked'");
    target.goods_img_1 = Utils.castView(view, R.id.goods_img_1, "field 'goods_img_1'", ImageView.class);
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_img_2, "field 'goods_img_2' and method 'onViewClicked'");
    target.goods_img_2 = Utils.castView(view, R.id.goods_img_2, "field 'goods_img_2'", ImageView.class);
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_img_3, "field 'goods_img_3' and method 'onViewClicked'");
    target.goods_img_3 = Utils.castView(view, R.id.goods_img_3, "field 'goods_img_3'", ImageView.class);
    view2131230983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_img_4, "field 'goods_img_4' and method 'onViewClicked'");
    target.goods_img_4 = Utils.castView(view, R.id.goods_img_4, "field 'goods_img_4'", ImageView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each image has a matching checkbox, and all five share onCheckedChanged with the commission
    // checkbox, so the button argument is what identifies which one changed.
    view = Utils.findRequiredView(source, R.id.check_goods_main, "field 'check_goods_main' and method 'onCheckedChanged'");
    target.check_goods_main = Utils.castView(view, R.id.check_goods_main, "field 'check_goods_main'", CheckBox.class);
    view2131230831 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_goods_img_1, "field 'check_goods_img_1' and method 'onCheckedChanged'");
    target.check_goods_img_1 = Utils.castView(view, R.id.check_goods_img_1, "field 'check_goods_img_1'", CheckBox.class);
    view2131230827 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_goods_img_2, "field 'check_goods_img_2' and method 'onCheckedChanged'");
    target.check_goods_img_2 = Utils.castView(view, R.id.check_goods_img_2, "field 'check_goods_img_2'", CheckBox.class);
    view2131230828 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_goods_img_3, "field 'check_goods_img_3' and method 'onCheckedChanged'");
    target.check_goods_img_3 = Utils.castView(view, R.id.check_goods_img_3, "field 'check_goods_img_3'", CheckBox.class);
    view2131230829 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_goods_img_4, "field 'check_goods_img_4' and method 'onCheckedChanged'");
    target.check_goods_img_4 = Utils.castView(view, R.id.check_goods_img_4, "field 'check_goods_img_4'", CheckBox.class);
    view2131230830 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    // Back, copy and share get no field on the target; the view fields in this binder are the only
    // references kept to them, and unbind uses those references to detach their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    view2131231287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Releases everything the constructor set up. The target is copied to a local and the field
   * cleared before any other work, so a second call hits the null check and throws instead of
   * touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields keeps the views from staying reachable through the
    // fragment after its view hierarchy is gone.
    target.mSubTextView = null;
    target.mGoodsTitle = null;
    target.zk_final_price = null;
    target.coupon_price = null;
    target.estimate_commission = null;
    target.tbk_pwd = null;
    target.show_estimate_commission = null;
    target.goods_main_img = null;
    target.goods_img_1 = null;
    target.goods_img_2 = null;
    target.goods_img_3 = null;
    target.goods_img_4 = null;
    target.check_goods_main = null;
    target.check_goods_img_1 = null;
    target.check_goods_img_2 = null;
    target.check_goods_img_3 = null;
    target.check_goods_img_4 = null;

    // The listeners are anonymous classes that capture the target, so removing them drops each
    // view's reference back to the fragment; each view field is then nulled so this binder stops
    // holding the view.
    view2131231234.setOnClickListener(null);
    view2131231234 = null;
    ((CompoundButton) view2131231293).setOnCheckedChangeListener(null);
    view2131231293 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230983.setOnClickListener(null);
    view2131230983 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    ((CompoundButton) view2131230831).setOnCheckedChangeListener(null);
    view2131230831 = null;
    ((CompoundButton) view2131230827).setOnCheckedChangeListener(null);
    view2131230827 = null;
    ((CompoundButton) view2131230828).setOnCheckedChangeListener(null);
    view2131230828 = null;
    ((CompoundButton) view2131230829).setOnCheckedChangeListener(null);
    view2131230829 = null;
    ((CompoundButton) view2131230830).setOnCheckedChangeListener(null);
    view2131230830 = null;
    // These last three views carry only click listeners and had no target fields to clear above.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131231287.setOnClickListener(null);
    view2131231287 = null;
  }
}
