/*
 * Stand-in for ArtPlayer's MediaPlayerManager (org.salient.artplayer.MediaPlayerManager), which no
 * registry serves: the one player of the app, acting on the VideoView last set up.
 */
package org.salient.artplayer;

import android.content.Context;

public class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private VideoView mCurrentVideoView;

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentVideoView(VideoView videoView) {
        mCurrentVideoView = videoView;
    }

    public void start() {
        if (mCurrentVideoView != null) {
            mCurrentVideoView.start();
        }
    }

    public void pause() {
        if (mCurrentVideoView != null) {
            mCurrentVideoView.pause();
        }
    }

    /** Stops playback and lets go of the video view. */
    public void releasePlayerAndView(Context context) {
        pause();
        mCurrentVideoView = null;
    }
}
