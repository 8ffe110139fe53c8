/*
 * Binds a MeSettingsFragment's views from a root view: each required view is found by id, typed
 * views are stored in the fragment's fields, and every clickable view gets a debouncing listener
 * that forwards the click to the fragment's onViewClicked. The binding keeps its own reference to
 * each of the nine clickable views, so unbind can detach their listeners later. unbind is meant to
 * run once after construction. It clears the fragment's fields and the listeners, and a second
 * call throws IllegalStateException.
 */
package com.elraren.beishe.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;
import com.elraren.beishe.widget.RoundImageView;
import com.elraren.beishe.widget.SubTextView;

public class MeSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MeSettingsFragment target;

  /**
   * Each view field holds one clicked view so unbind can remove its listener. The fragment's own
   * fields can't serve for this, because back, clean_cache and exit_login have no field there.
   */
  private View view7f0802cf;

  private View view7f0802d0;

  private View view7f0800c4;

  private View view7f0800c7;

  private View view7f0800c5;

  private View view7f0800c3;

  private View view7f080041;

  private View view7f080073;

  private View view7f0800e2;

  @UiThread
  public MeSettingsFragment_ViewBinding(final MeSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_head, "field 'mUserHead' and method 'onViewClicked'");
    // castView checks the found view against the field's type. The same view object then serves as
    // both the fragment's field and the click source.
    target.mUserHead = Utils.castView(view, R.id.user_head, "field 'mUserHead'", RoundImageView.class);
    view7f0802cf = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call this one method, so onViewClicked has to tell the views apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info, "field 'mUserName' and method 'onViewClicked'");
    target.mUserName = Utils.castView(view, R.id.user_info, "field 'mUserName'", SubTextView.class);
    view7f0802d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_pay, "field 'mEditorPay' and method 'onViewClicked'");
    target.mEditorPay = Utils.castView(view, R.id.editor_pay, "field 'mEditorPay'", SubTextView.class);
    view7f0800c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_we_chat, "field 'mEditorWeChat' and method 'onViewClicked'");
    target.mEditorWeChat = Utils.castView(view, R.id.editor_we_chat, "field 'mEditorWeChat'", SubTextView.class);
    view7f0800c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_phone, "field 'mEditorPhone' and method 'onViewClicked'");
    target.mEditorPhone = Utils.castView(view, R.id.editor_phone, "field 'mEditorPhone'", SubTextView.class);
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_password, "field 'mEditorPassword' and method 'onViewClicked'");
    target.mEditorPassword = Utils.castView(view, R.id.editor_password, "field 'mEditorPassword'", SubTextView.class);
    view7f0800c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cache size label is only looked up and typed. It gets no listener, so unbind just nulls
    // it.
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
    // These three views are bound for clicks alone and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f080041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache, "method 'onViewClicked'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'onViewClicked'");
    view7f0800e2 = view;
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
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared below.
    MeSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released while the fragment object lives on.
    target.mUserHead = null;
    target.mUserName = null;
    target.mEditorPay = null;
    target.mEditorWeChat = null;
    target.mEditorPhone = null;
    target.mEditorPassword = null;
    target.mCacheSize = null;

    // Each anonymous listener captures the target, so removing the listeners also drops those
    // references.
    view7f0802cf.setOnClickListener(null);
    view7f0802cf = null;
    view7f0802d0.setOnClickListener(null);
    view7f0802d0 = null;
    view7f0800c4.setOnClickListener(null);
    view7f0800c4 = null;
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
    view7f0800c3.setOnClickListener(null);
    view7f0800c3 = null;
    view7f080041.setOnClickListener(null);
    view7f080041 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f0800e2.setOnClickListener(null);
    view7f0800e2 = null;
  }
}
