/*
 * Binds the five views TabGroupFragment uses to its fields and clears them in unbind: the tab
 * strip, the pager, and the empty view with its icon and text. No listeners are set here; the
 * fragment attaches its own retry listener to the icon.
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
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.flyco.tablayout.SlidingTabLayout;

public class TabGroupFragment_ViewBinding implements Unbinder {
  private TabGroupFragment target;

  @UiThread
  public TabGroupFragment_ViewBinding(TabGroupFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and this type, and the field named in the message
    // identifies which one is missing.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slid_tab, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", FrameLayout.class);
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabGroupFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the fragment's references to the views of the layout that was
    // bound.
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyText = null;
  }
}
