package com.velteto.accompanying.ui;

import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.Result;

/**
 * Receives SurfaceViewPlayActivity's video details: binds them, records the history, closes the
 * loading dialog and plays the low-quality address.
 */
public class VideoDetailsCallback implements CallBack {

    private final SurfaceViewPlayActivity activity;

    public VideoDetailsCallback(SurfaceViewPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(Task task, Result result) {
        activity.loadingDialog.dismiss();
        if (result.bSuccess) {
            activity.videoDetails = result.VideoDetails.get(0);
            activity.bindVideoInfo();
            activity.addToHistory();
            activity.initMediaPlayer();
            activity.playVideo(activity.videoDetails.varUrlLow);
        }
    }
}
