/*
 * Connects TabHomePagerFragment to its layout. The constructor finds each required view in the
 * given root, casts it into the fragment's fields, and attaches click listeners that all forward
 * to onViewClicked. Views with click bindings are also held here so unbind can detach their
 * listeners. unbind clears the fragment's view fields and may run only once; a second call throws.
 */
package com.elraren.beishe.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.flyco.tablayout.SlidingTabLayout;

public class TabHomePagerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TabHomePagerFragment target;

  private View tvSearchView;
  private View homeTabMoreView;
  private View messageView;
  private View emptyIconView;
  private View scanView;

  @UiThread
  public TabHomePagerFragment_ViewBinding(final TabHomePagerFragment target, View source) {
    this.target = target;

    View view;
    // Lookup throws if the id is absent from the layout; the description text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slid_tab, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.home_tab_more, "field 'mHomeTabMore' and method 'onViewClicked'");
    target.mHomeTabMore = Utils.castView(view, R.id.home_tab_more, "field 'mHomeTabMore'", ImageView.class);
    homeTabMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", FrameLayout.class);
    // The message, empty_icon and scan views bind only a click method, so no fragment field is
    // set; the views are kept just for listener removal.
    view = Utils.findRequiredView(source, R.id.message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_icon, "method 'onViewClicked'");
    emptyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanView = view;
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
    TabHomePagerFragment target = this.target;
    // Guards against a second unbind after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.mSlidingTabLayout = null;
    target.mHomeTabMore = null;
    target.mViewPager = null;
    target.mEmpty = null;

    // Removing the listeners drops the references from these views back to the fragment.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    homeTabMoreView.setOnClickListener(null);
    homeTabMoreView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    emptyIconView.setOnClickListener(null);
    emptyIconView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
