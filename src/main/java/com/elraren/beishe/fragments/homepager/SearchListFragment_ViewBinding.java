/*
 * Connects the search list fragment to its layout and disconnects it again. The constructor looks
 * up each required id in the root view, casts the result to the field's type and stores it in the
 * fragment. It also sends clicks on the back button and the three filter items to onViewClicked.
 * unbind clears those fields and listeners and may run only once.
 */
package com.elraren.beishe.fragments.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.FilterItem;
import com.elraren.beishe.widget.RoundButton;
import com.elraren.beishe.widget.SearchEditText;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SearchListFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private SearchListFragment target;

  /**
   * These four clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131230856;

  private View view2131231195;

  private View view2131231240;

  private View view2131230785;

  @UiThread
  public SearchListFragment_ViewBinding(final SearchListFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.query, "field 'mSearchEditText'", SearchEditText.class);
    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchTv'", RoundButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwitchCoupon = Utils.findRequiredViewAsType(source, R.id.switch_coupon, "field 'mSwitchCoupon'", Switch.class);
    target.mFilterRoot = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilterRoot'", ConstraintLayout.class);
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.comprehensive, "field 'mComprehensive' and method 'onViewClicked'");
    target.mComprehensive = Utils.castView(view, R.id.comprehensive, "field 'mComprehensive'", FilterItem.class);
    view2131230856 = view;
    // DebouncingOnClickListener ignores a further click until the current one has been handled, so
    // a quick double tap does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price, "field 'mPrice' and method 'onViewClicked'");
    target.mPrice = Utils.castView(view, R.id.price, "field 'mPrice'", FilterItem.class);
    view2131231195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales, "field 'mSales' and method 'onViewClicked'");
    target.mSales = Utils.castView(view, R.id.sales, "field 'mSales'", FilterItem.class);
    view2131231240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitchRv = Utils.findRequiredViewAsType(source, R.id.switch_rv, "field 'mSwitchRv'", ImageView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mActionButton'", FloatingActionButton.class);
    // The back view only gets a listener; no field in the fragment holds it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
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
    SearchListFragment target = this.target;
    // A second call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mSearchTv = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSwitchCoupon = null;
    target.mFilterRoot = null;
    target.mComprehensive = null;
    target.mPrice = null;
    target.mSales = null;
    target.mSwitchRv = null;
    target.mActionButton = null;

    // Removing the listeners means the views no longer hold the fragment through these callbacks.
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131231195.setOnClickListener(null);
    view2131231195 = null;
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
