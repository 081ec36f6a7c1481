package com.dorrerio.nirvana.car.uis.widgets.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.binioter.guideview.Component;
import com.dorrerio.nirvana.car.R;

/**
 * The one-time tip under the video tab's upload button: "点击这里上传视频", lined up with the
 * button's right edge.
 */
public class VideoUploadGuideComponent implements Component {
    private final Activity activity;

    public VideoUploadGuideComponent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated against a parent so the layout's own size and margins are kept.
        return inflater.inflate(R.layout.layout_guide_video_upload, new FrameLayout(activity), false);
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 6;
    }
}
