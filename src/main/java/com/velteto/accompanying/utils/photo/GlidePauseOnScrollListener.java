/*
 * Pauses or resumes all Glide requests for the list's context whenever the list's scroll state
 * changes, following two flags fixed at construction.
 */
package com.velteto.accompanying.utils.photo;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 列表拖动或快速滑动时暂停 Glide 的加载，停下后继续。
 */
public class GlidePauseOnScrollListener implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        RequestManager manager = Glide.with(view.getContext());
        // Any other state resumes requests, including idle and a state whose flag is off; e.g.
        // with pauseOnFling false, a fling keeps loading.
        if ((scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && pauseOnFling)) {
            manager.pauseRequests();
        } else {
            manager.resumeRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
