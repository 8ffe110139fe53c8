/*
 * Binds a GoodsDetailFragment2 to its layout with ButterKnife. The constructor finds each view by
 * id in the source view, assigns it to a field on the target, and sends clicks on three views to
 * the target's onViewClicked. unbind undoes all of this. It may run only once, after the
 * constructor has run on the UI thread.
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

public class GoodsDetailFragment2_ViewBinding implements Unbinder {
  private GoodsDetailFragment2 target;

  /**
   * These three fields are kept only so unbind can detach their listeners. Each anonymous listener
   * captures target, so the views would otherwise keep the fragment reachable.
   */
  private View couponsRecordView;

  private View meFootprintView;

  private View shareView;

  @UiThread
  public GoodsDetailFragment2_ViewBinding(final GoodsDetailFragment2 target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class. The
    // quoted text names the member in that error message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mActionButton'", FloatingActionButton.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mCollection = Utils.findRequiredViewAsType(source, R.id.collection, "field 'mCollection'", CheckBox.class);
    View view;
    // The view is fetched untyped and then cast, because this one view both fills mCouponsRecord
    // and gets the click listener.
    view = Utils.findRequiredView(source, R.id.coupons_record, "field 'mCouponsRecord' and method 'onViewClicked'");
    target.mCouponsRecord = Utils.castView(view, R.id.coupons_record, "field 'mCouponsRecord'", TextView.class);
    couponsRecordView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending. A
    // quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This view and the share view are bound only for clicks and are stored on no target field.
    // They share the same onViewClicked, which tells them apart by the clicked view passed in.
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
    GoodsDetailFragment2 target = this.target;
    // A second call fails here, with a clear message, instead of failing later on the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mActionButton = null;
    target.mActionBar = null;
    target.mBack = null;
    target.mCollection = null;
    target.mCouponsRecord = null;

    // Removing each listener drops the last reference to the captured target held through these
    // views.
    couponsRecordView.setOnClickListener(null);
    couponsRecordView = null;
    meFootprintView.setOnClickListener(null);
    meFootprintView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
