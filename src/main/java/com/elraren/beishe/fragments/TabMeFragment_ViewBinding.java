/*
 * Connects TabMeFragment to its inflated layout. The constructor looks up each bound view in
 * source by id, stores it in the matching field of target, and attaches a
 * DebouncingOnClickListener that forwards taps on nine views to target.onViewClicked. Those nine
 * views are also held in their own fields so unbind can detach the listeners. unbind may run only
 * once: it drops the target reference first, then nulls everything it filled.
 */
package com.elraren.beishe.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.songbai.banner.XBanner;

public class TabMeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private TabMeFragment target;

  /**
   * Each of these fields keeps one clicked view only so unbind can remove its listener later.
   */
  private View view2131230991;

  private View view2131231285;

  private View view2131231439;

  private View view2131230867;

  private View view2131231108;

  private View view2131231112;

  private View view2131231109;

  private View view2131231111;

  private View view2131231438;

  @UiThread
  public TabMeFragment_ViewBinding(final TabMeFragment target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", FrameLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // header_bg_img fills a field and also gets a click listener, so it is looked up once with
    // findRequiredView and then type-checked with castView.
    view = Utils.findRequiredView(source, R.id.header_bg_img, "field 'mHeadBgImg' and method 'onViewClicked'");
    target.mHeadBgImg = Utils.castView(view, R.id.header_bg_img, "field 'mHeadBgImg'", ImageView.class);
    view2131230991 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap does
    // not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings, "field 'mSettings' and method 'onViewClicked'");
    target.mSettings = Utils.castView(view, R.id.settings, "field 'mSettings'", ImageView.class);
    view2131231285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head, "field 'mUserHead' and method 'onViewClicked'");
    target.mUserHead = Utils.castView(view, R.id.user_head, "field 'mUserHead'", ImageView.class);
    view2131231439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", TextView.class);
    target.mGrowth = Utils.findRequiredViewAsType(source, R.id.user_growth_num, "field 'mGrowth'", TextView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'mUserLevel'", TextView.class);
    target.mUpBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mUpBanner'", XBanner.class);
    target.mDownBanner = Utils.findRequiredViewAsType(source, R.id.down_banner, "field 'mDownBanner'", XBanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // copy_invite_code and the following click-only views are not stored on target; this class
    // keeps them only for unbind.
    view = Utils.findRequiredView(source, R.id.copy_invite_code, "method 'onViewClicked'");
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_earnings, "method 'onViewClicked'");
    view2131231108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_order, "method 'onViewClicked'");
    view2131231112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_fans, "method 'onViewClicked'");
    view2131231109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_invitation, "method 'onViewClicked'");
    view2131231111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_growth_num_layout, "method 'onViewClicked'");
    view2131231438 = view;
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
    TabMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails the check above.
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment instance lives on.
    target.mActionBar = null;
    target.mNestedScrollView = null;
    target.mHeadBgImg = null;
    target.mTitle = null;
    target.mSettings = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mInviteCode = null;
    target.mGrowth = null;
    target.mUserLevel = null;
    target.mUpBanner = null;
    target.mDownBanner = null;
    target.recyclerView = null;

    // Removing each listener drops the reference that the anonymous listener holds to target.
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131231285.setOnClickListener(null);
    view2131231285 = null;
    view2131231439.setOnClickListener(null);
    view2131231439 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131231108.setOnClickListener(null);
    view2131231108 = null;
    view2131231112.setOnClickListener(null);
    view2131231112 = null;
    view2131231109.setOnClickListener(null);
    view2131231109 = null;
    view2131231111.setOnClickListener(null);
    view2131231111 = null;
    view2131231438.setOnClickListener(null);
    view2131231438 = null;
  }
}
