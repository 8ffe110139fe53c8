/*
 * Plays a video from the URL passed in the launching intent in a VideoView, with a control overlay
 * drawn on top: a top back bar, a bottom bar with time labels, a seek bar and a fullscreen toggle,
 * a play/pause button, and a thin seek bar shown while the overlay is hidden. Playback starts in
 * onResume. Once the player is prepared, a Timer asks mHandler every second to copy position and
 * buffer percentage into both seek bars on the main thread. mHideRunnable, posted with a 2000 ms
 * delay, animates the bars away, and taps on the root toggle them. Rotation resizes the VideoView
 * to the size saved at prepare time.
 */
package com.elraren.beishe.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.util.DensityUtils;
import com.elraren.beishe.util.L;
import com.elraren.beishe.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.back_layout)
    FrameLayout mBackLayout;
    @BindView(R.id.play)
    ImageView mPlay;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.current_time)
    TextView mCurrentTime;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.total_time)
    TextView mTotalTime;
    @BindView(R.id.fullscreen)
    ImageView mFullscreen;
    @BindView(R.id.normal_seek_bar)
    SeekBar mNormalSeekBar;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.error)
    TextView mError;

    /**
     * Read once in onCreate from the "video_url" extra; playVideo parses it again on every resume.
     */
    private String mVideoUrl;
    /**
     * Laid-out size of the VideoView captured in onPrepared and restored by onConfigurationChanged
     * for portrait; both stay 0 until the first prepare.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Message code the timer task sends to mHandler; onDestroy also removes any queued copies of
     * it.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    private int GESTURE_FLAG = 0;
    private Timer mTimer;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(final Message msg) {
            if (msg.what == GESTURE_MODIFY_PROGRESS) {
                // A position of 0 means playback has not advanced yet, so the labels and bars are
                // left unchanged.
                if (mVideoView.getCurrentPosition() > 0) {
                    mCurrentTime.setText(formatTime(mVideoView.getCurrentPosition()));
                    // Both seek bars use a 0..100 scale, so the position becomes a percentage:
                    // 45,000 ms of a 180,000 ms video gives 45,000*100/180,000 = 25.
                    int progress = mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration();
                    mSeekBar.setProgress(progress);
                    mNormalSeekBar.setProgress(progress);
                    // Within the last 100 ms the display snaps back to 00:00 and 0, the same state
                    // onCompletion shows.
                    if (mVideoView.getCurrentPosition() > mVideoView.getDuration() - 100) {
                        mCurrentTime.setText("00:00");
                        mSeekBar.setProgress(0);
                        mNormalSeekBar.setProgress(0);

                    }
                    // getBufferPercentage is already 0..100, the same scale as the progress.
                    mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
                    mNormalSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
                    // Re-enables the view that playVideo disabled, on the first tick after
                    // playback has moved.
                    mVideoView.setEnabled(true);
                }
            }
        }

    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        mVideoUrl = getIntent().getStringExtra("video_url");
        // Only the full seek bar seeks; mNormalSeekBar is only driven by the handler.
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mTimer = new Timer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on each return to the foreground, reloading the URI, since
        // onPause only pauses.
        playVideo();
    }

    private void playVideo() {
        // Disabled until the first progress tick with a nonzero position re-enables it.
        mVideoView.setEnabled(false);
        mVideoView.setVideoURI(Uri.parse(mVideoUrl));
        mVideoView.requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Captures the laid-out size for later portrait restore, shows every
                        // control with a pause icon, hides the loading spinner and arms the
                        // auto-hide.
                        mVideoView.start();
                        mVideoWidth = mVideoView.getWidth();
                        mVideoHeight = mVideoView.getHeight();
                        mBackLayout.setVisibility(View.VISIBLE);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        mPlay.setImageResource(R.drawable.pause);
                        mPlay.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        // Removing before posting leaves a single pending hide, so the 2 s
                        // countdown restarts instead of stacking; onClick, showOrHide and
                        // onStopTrackingTouch follow the same pattern.
                        mHandler.removeCallbacks(mHideRunnable);
                        mHandler.postDelayed(mHideRunnable, 2000);
                        mTotalTime.setText(formatTime(mVideoView.getDuration()));
                        //开启计时器，隔一秒向主线程发送消息，来修改播放器进度条等
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(GESTURE_MODIFY_PROGRESS);
                            }
                        }, 0, 1000);
                    }
                });
            }
        });
        //当播放完成
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the full overlay with a play icon and zeroed bars and hides the thin bar,
                // the same layout a manual pause produces.
                mPlay.setImageResource(R.drawable.play);
                mCurrentTime.setText("00:00");
                mSeekBar.setProgress(0);
                mNormalSeekBar.setProgress(0);
                mPlay.setVisibility(View.VISIBLE);
                mBackLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mNormalSeekBar.setVisibility(View.GONE);
            }
        });
        //当播放出错
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                mError.setVisibility(View.VISIBLE);
                mBackLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mBottomLayout.setVisibility(View.INVISIBLE);
                mNormalSeekBar.setVisibility(View.INVISIBLE);
                // Returning false marks the error as not handled here, so the framework's default
                // error handling still runs after the overlay shows the error text.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pauses without releasing; the next onResume reloads through playVideo.
            if (mVideoView != null)
                mVideoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The timer stops first, so its task no longer reaches the handler cleared below.
            mTimer.cancel();
            // Clears update messages already queued before the handler reference is dropped.
            mHandler.removeMessages(GESTURE_MODIFY_PROGRESS);
            mHandler.removeCallbacks(mHideRunnable);
            mHandler = null;
            mVideoView.stopPlayback();
            mVideoView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.back, R.id.play, R.id.layout_root, R.id.fullscreen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back in landscape first returns to portrait; only from portrait does it close
                // the activity.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mFullscreen.setImageResource(R.drawable.fullscreen);
                } else {
                    finish();
                }
                break;
            case R.id.fullscreen:
                // Compares the requested orientation, not the current one: anything other than
                // exactly PORTRAIT, including an unspecified request, makes this tap request
                // portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mFullscreen.setImageResource(R.drawable.portrait);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mFullscreen.setImageResource(R.drawable.fullscreen);
                }
                break;
            case R.id.layout_root:
                showOrHide();
                L.d("Aaaaaa啊啊啊啊啊");
                break;
            case R.id.play:
                // Pausing keeps the overlay up and cancels the auto-hide, so it stays until the
                // next tap; resuming restarts the 2000 ms countdown.
                if (mVideoView.isPlaying()) {
                    mPlay.setImageResource(R.drawable.play);
                    mVideoView.pause();
                    mPlay.setVisibility(View.VISIBLE);
                    mBackLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mNormalSeekBar.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mHideRunnable);
                } else {
                    mPlay.setImageResource(R.drawable.pause);
                    mVideoView.start();
                    mHandler.removeCallbacks(mHideRunnable);
                    mHandler.postDelayed(mHideRunnable, 2000);
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the size captured in onPrepared; landscape sets only the height, to
        // DensityUtils.getScreenWidth, and leaves the width as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewUtils.setHeight(mVideoView, mVideoHeight);
            ViewUtils.setWidth(mVideoView, mVideoWidth);
        } else {
            ViewUtils.setHeight(mVideoView, DensityUtils.getScreenWidth(this));
        }
    }

    /**
     * 显示或隐藏进度条
     */
    private void showOrHide() {
        // mBackLayout's visibility stands for the whole overlay: visible means hide now and drop
        // the pending hide, otherwise show with entry animations and arm a new hide.
        if (mBackLayout.getVisibility() == View.VISIBLE) {
            hideView();
            mHandler.removeCallbacks(mHideRunnable);
        } else {
            // Views become visible before their entry animations start, so they are drawn while
            // sliding in.
            mBackLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mPlay.setVisibility(View.VISIBLE);
            mNormalSeekBar.setVisibility(View.GONE);
            mBackLayout.clearAnimation();
            mBottomLayout.clearAnimation();

            Animation showTopAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            Animation showBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);

            mBackLayout.startAnimation(showTopAnimation);
            mBottomLayout.startAnimation(showBottomAnimation);

            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 2000);
        }
    }

    /**
     * Every place that posts this removes it first, so at most one hide is pending.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };

    /**
     * Bars are set GONE only in each exit animation's onAnimationEnd, so they stay drawn while
     * sliding out; the play button goes at once and the thin seek bar takes over.
     */
    private void hideView() {
        mBackLayout.clearAnimation();
        mBottomLayout.clearAnimation();

        Animation hideTopAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
        hideTopAnimation.setAnimationListener(new AnimationImp() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mBackLayout.setVisibility(View.GONE);
            }
        });
        Animation hideBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
        hideBottomAnimation.setAnimationListener(new AnimationImp() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mBottomLayout.setVisibility(View.GONE);
            }
        });
        mBackLayout.startAnimation(hideTopAnimation);
        mBottomLayout.startAnimation(hideBottomAnimation);
        mPlay.setVisibility(View.GONE);
        mNormalSeekBar.setVisibility(View.VISIBLE);
    }

    private String formatTime(long milliseconds) {
        // Minutes and seconds of the length itself, not a clock time: no time zone, no wrap at an hour.
        return String.format("%02d:%02d", milliseconds / 60000, milliseconds / 1000 % 60);
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the handler's setProgress calls arrive with fromUser false and
            // never loop back into seekTo.
            if (fromUser) {
                // Reverses the percentage: 25 on a 180,000 ms video seeks to 25*180,000/100 =
                // 45,000 ms.
                int time = progress * mVideoView.getDuration() / 100;
                mVideoView.seekTo(time);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The overlay stays up while the finger is on the bar; releasing restarts the 2 s
            // countdown.
            mHandler.removeCallbacks(mHideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 2000);
        }
    };

    /**
     * Empty AnimationListener, so hideView's listeners override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
