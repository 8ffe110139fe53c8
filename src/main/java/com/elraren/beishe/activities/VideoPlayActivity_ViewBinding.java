/*
 * Binds VideoPlayActivity's view fields to the views with matching ids under a root view and
 * routes clicks on the play, fullscreen, back and root views to the activity's onClick. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls every bound
 * field and removes the four click listeners it set; a second call throws IllegalStateException.
 */
package com.elraren.beishe.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elraren.beishe.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-unbound marker.
   */
  private VideoPlayActivity target;

  /**
   * The four click views are kept only so unbind can remove their listeners.
   */
  private View playView;

  private View fullscreenView;

  private View backView;

  private View layoutRootView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With the decor view as root, each id is searched for across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    // The findRequired and castView helpers throw if a view is missing or of the wrong type; the
    // quoted text names the field or method for that error message.
    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mBackLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'onClick'");
    target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", ImageView.class);
    playView = view;
    // DebouncingOnClickListener forwards a click to doClick and suppresses another click that
    // follows too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fullscreen, "field 'mFullscreen' and method 'onClick'");
    target.mFullscreen = Utils.castView(view, R.id.fullscreen, "field 'mFullscreen'", ImageView.class);
    fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNormalSeekBar = Utils.findRequiredViewAsType(source, R.id.normal_seek_bar, "field 'mNormalSeekBar'", SeekBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", TextView.class);
    // back and layout_root have no fields; they are looked up only to attach click handling.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_root, "method 'onClick'");
    layoutRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Fails fast on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mBackLayout = null;
    target.mPlay = null;
    target.mBottomLayout = null;
    target.mCurrentTime = null;
    target.mSeekBar = null;
    target.mTotalTime = null;
    target.mFullscreen = null;
    target.mNormalSeekBar = null;
    target.mProgressBar = null;
    target.mError = null;

    // Clearing the listeners drops the references their anonymous classes hold to the activity.
    playView.setOnClickListener(null);
    playView = null;
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
    backView.setOnClickListener(null);
    backView = null;
    layoutRootView.setOnClickListener(null);
    layoutRootView = null;
  }
}
