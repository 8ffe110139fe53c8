/*
 * Wires a HomePagerOtherGoodsFragment to its inflated layout. The constructor looks up three
 * required child views by id and stores them in the fragment's fields. It then attaches debounced
 * click listeners to three more views, and each of them forwards to the fragment's single
 * onViewClicked handler. The three clicked views are kept in fields only so unbind can detach
 * their listeners later. unbind reverses the constructor once, and a second call throws.
 */
package com.elraren.beishe.fragments.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HomePagerOtherGoodsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private HomePagerOtherGoodsFragment target;

  private View view2131230856;

  private View view2131231195;

  private View view2131231240;

  @UiThread
  public HomePagerOtherGoodsFragment_ViewBinding(final HomePagerOtherGoodsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type. A layout that drops one of these ids therefore fails at bind time rather than leaving
    // a null field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mActionButton'", FloatingActionButton.class);
    // The same local is reused for each clickable view. The field copy made right after it is what
    // unbind relies on, because the local is overwritten.
    view = Utils.findRequiredView(source, R.id.comprehensive, "method 'onViewClicked'");
    view2131230856 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once. The handler tells the three views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price, "method 'onViewClicked'");
    view2131231195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales, "method 'onViewClicked'");
    view2131231240 = view;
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
    HomePagerOtherGoodsFragment target = this.target;
    // Guards against a second unbind. The field is cleared before the other steps, so the check
    // holds even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mActionButton = null;

    // Removing the listeners stops the detached views from keeping the fragment reachable through
    // the anonymous listener classes.
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131231195.setOnClickListener(null);
    view2131231195 = null;
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
  }
}
