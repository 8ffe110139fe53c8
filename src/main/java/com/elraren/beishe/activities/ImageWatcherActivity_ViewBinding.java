/*
 * Binds ImageWatcherActivity's pager, counter text and save button fields by id and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must have run before binding.
 */
package com.elraren.beishe.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class ImageWatcherActivity_ViewBinding implements Unbinder {
  private ImageWatcherActivity target;

  @UiThread
  public ImageWatcherActivity_ViewBinding(ImageWatcherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageWatcherActivity_ViewBinding(ImageWatcherActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndexTv'", TextView.class);
    target.mSaveImg = Utils.findRequiredViewAsType(source, R.id.save_img, "field 'mSaveImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageWatcherActivity target = this.target;
    // A second unbind throws here; target is cleared before the fields, so this binding cannot be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndexTv = null;
    target.mSaveImg = null;
  }
}
