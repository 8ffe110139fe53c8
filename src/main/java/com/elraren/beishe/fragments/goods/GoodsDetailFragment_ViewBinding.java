/*
 * Connects a GoodsDetailFragment's views and clicks to the fragment. The constructor resolves six
 * typed fields plus the coupons record view from the source view. It attaches debounced listeners
 * that forward three views' clicks to onViewClicked. unbind clears the fields and listeners and
 * refuses to run twice.
 */
package com.elraren.beishe.fragments.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  /**
   * Each saved view lets unbind remove its listener, since the listener holds the final target
   * parameter.
   */
  private View couponsRecordView;

  private View meFootprintView;

  private View shareView;

  @UiThread
  public GoodsDetailFragment_ViewBinding(final GoodsDetailFragment target, View source) {
    this.target = target;

    // The lookup fails at once with an exception naming the field if the layout lacks the id or
    // the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mActionButton'", FloatingActionButton.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mCollection = Utils.findRequiredViewAsType(source, R.id.collection, "field 'mCollection'", CheckBox.class);
    View view;
    // A plain lookup followed by castView lets one view serve both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.coupons_record, "field 'mCouponsRecord' and method 'onViewClicked'");
    target.mCouponsRecord = Utils.castView(view, R.id.coupons_record, "field 'mCouponsRecord'", TextView.class);
    couponsRecordView = view;
    // Clicks arriving before the previous one is handled are ignored, so onViewClicked is not run
    // twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_footprint, "method 'onViewClicked'");
    meFootprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mActionButton = null;
    target.mActionBar = null;
    target.mBack = null;
    target.mCollection = null;
    target.mCouponsRecord = null;

    // Without this step, each view would keep the fragment alive through its listener after the
    // view fields are nulled.
    couponsRecordView.setOnClickListener(null);
    couponsRecordView = null;
    meFootprintView.setOnClickListener(null);
    meFootprintView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
