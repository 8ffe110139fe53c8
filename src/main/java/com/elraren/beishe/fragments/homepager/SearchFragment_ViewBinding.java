/*
 * Connects a SearchFragment to its inflated layout. The constructor fills five view fields of the
 * fragment by id and type. It then gives the back, search and cancel_history views debounced click
 * listeners, each calling the fragment's onViewClicked, which switches on the clicked view's id.
 * Those three views are kept in fields so unbind can reach them again. unbind runs once: it nulls
 * the fragment's fields, removes each listener and drops every held reference, and it throws if
 * the bindings were already cleared.
 */
package com.elraren.beishe.fragments.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.FlowLayout;
import com.elraren.beishe.widget.SearchEditText;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Nulling it marks the binding as spent.
   */
  private SearchFragment target;

  private View view2131230785;

  private View view2131231259;

  private View view2131230820;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is missing or the view has another type. All five
    // fields are therefore non-null once the constructor returns.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.query, "field 'mSearchEditText'", SearchEditText.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'mHistoryLayout'", LinearLayout.class);
    target.mHotSearchFlow = Utils.findRequiredViewAsType(source, R.id.hot_search, "field 'mHotSearchFlow'", FlowLayout.class);
    target.mHistorySearchFlow = Utils.findRequiredViewAsType(source, R.id.history_search, "field 'mHistorySearchFlow'", FlowLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230785 = view;
    // Debounced so that a quick double tap on search reaches onViewClicked once instead of pushing
    // two result screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_history, "method 'onViewClicked'");
    view2131230820 = view;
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
    SearchFragment target = this.target;
    // Checked first so a second unbind fails fast instead of calling into views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mHistoryLayout = null;
    target.mHotSearchFlow = null;
    target.mHistorySearchFlow = null;
    target.mRecyclerView = null;

    // Detaching the listeners stops the retained views from keeping the fragment reachable through
    // the anonymous classes.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
  }
}
