/*
 * Stand-in for ArtPlayer's VideoView (org.salient.artplayer.VideoView), which no registry serves.
 * A video player is a renderer, so this is a plain view: it keeps the URL it is set up with, its
 * play state and the control panel it is given (laid over it), and becomes the one
 * MediaPlayerManager starts and pauses.
 */
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private String mUrl;
    private boolean mPlaying;
    private AbsControlPanel mControlPanel;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url) {
        mUrl = url;
        mPlaying = false;
        MediaPlayerManager.instance().setCurrentVideoView(this);
    }

    public void setControlPanel(AbsControlPanel controlPanel) {
        if (mControlPanel != null) {
            removeView(mControlPanel);
        }
        mControlPanel = controlPanel;
        addView(controlPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    void start() {
        mPlaying = true;
        if (mControlPanel != null) {
            mControlPanel.onStatePlaying();
        }
    }

    void pause() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        if (mControlPanel != null) {
            mControlPanel.onStatePaused();
        }
    }
}
