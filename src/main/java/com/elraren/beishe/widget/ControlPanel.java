package com.elraren.beishe.widget;

import android.content.Context;
import android.view.View;

import com.elraren.beishe.R;

import org.salient.artplayer.AbsControlPanel;

/**
 * The in-page player panel of the goods detail (layout control_panel): the video's cover picture
 * R.id.video_cover, which the detail page fills with a frame of the video and which hides once the
 * video plays.
 */
public class ControlPanel extends AbsControlPanel {

    public ControlPanel(Context context) {
        super(context);
    }

    @Override
    protected int getResourceId() {
        return R.layout.control_panel;
    }

    @Override
    protected void onStatePlaying() {
        findViewById(R.id.video_cover).setVisibility(View.GONE);
    }
}
