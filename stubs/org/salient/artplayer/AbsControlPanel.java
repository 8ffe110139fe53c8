/*
 * Stand-in for ArtPlayer's control panel base (org.salient.artplayer.AbsControlPanel), which no
 * registry serves: the view a VideoView lays over its picture. It inflates the layout the
 * subclass names and is told when playback starts and pauses.
 */
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class AbsControlPanel extends FrameLayout {

    public AbsControlPanel(Context context) {
        this(context, null);
    }

    public AbsControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getResourceId(), this, true);
    }

    /** The layout of the panel. */
    protected abstract int getResourceId();

    protected void onStatePlaying() {
    }

    protected void onStatePaused() {
    }
}
