/*
 * Binds eight views of a TabClassificationFragment layout to the fragment's fields and routes
 * clicks on the search view and the empty icon to the fragment's onClick. unbind undoes both
 * steps. The constructor fills the fields first. Both clickable views are kept in fields here so
 * that unbind can detach their listeners later. unbind may run only once per binding.
 */
package com.elraren.beishe.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class TabClassificationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, which marks the binding as cleared.
   */
  private TabClassificationFragment target;

  /**
   * The search view, kept only so that unbind can remove its click listener.
   */
  private View view7f08021b;

  /**
   * The empty-state icon, kept for the same reason as the search view.
   */
  private View view7f0800ca;

  @UiThread
  public TabClassificationFragment_ViewBinding(final TabClassificationFragment target,
      View source) {
    this.target = target;

    View view;
    target.mEntryRv = Utils.findRequiredViewAsType(source, R.id.entry_rv, "field 'mEntryRv'", RecyclerView.class);
    target.mGoodsCategoryChildRv = Utils.findRequiredViewAsType(source, R.id.goods_child_rv, "field 'mGoodsCategoryChildRv'", RecyclerView.class);
    target.mGoodsTitleFl = Utils.findRequiredViewAsType(source, R.id.goods_title_fl, "field 'mGoodsTitleFl'", FrameLayout.class);
    target.mGoodsTitle = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'mGoodsTitle'", TextView.class);
    target.mGuideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'mGuideLayout'", ScrollView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", FrameLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // The clickable views are looked up without a type, because only setOnClickListener is called
    // on them. The local variable is reused for both.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    view7f08021b = view;
    // Both listeners call the same onClick and pass the clicked view, so the fragment has to tell
    // the two sources apart by that view. ButterKnife's debouncing listener drops a click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_icon, "method 'onClick'");
    view7f0800ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabClassificationFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEntryRv = null;
    target.mGoodsCategoryChildRv = null;
    target.mGoodsTitleFl = null;
    target.mGoodsTitle = null;
    target.mGuideLayout = null;
    target.mContentLl = null;
    target.mEmpty = null;
    target.mEmptyText = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the fragment.
    view7f08021b.setOnClickListener(null);
    view7f08021b = null;
    view7f0800ca.setOnClickListener(null);
    view7f0800ca = null;
  }
}
