/*
 * Connects a RecyclerView to a paged video list: setAdapter installs a two-column
 * GridLayoutManager, wraps a VideoAdapter in an EndlessAdapter and loads each page through
 * NetWorkApi.getVideoList. Before each load, checkTime compares the newest-content time from
 * NavMenuHelper with the last-load time stored under name. A successful load updates that stored
 * entry and becomes a Page built from totalCount and the returned VideoInfo list. The span lookup
 * gives the first position, and positions beyond the item count, a full row.
 */
package com.velteto.accompanying.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.entity.NewAdd;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.wight.EndlessAdapter;

import java.util.Date;
import java.util.Map;

public class VideoEndlessAdapter {
    private Activity context;
    private RecyclerView recyclerView;
    private String type;
    private String name;
    private String pagerSize = "10";

    public VideoEndlessAdapter(Activity context, RecyclerView recyclerView, String type, String name) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.type = type;
        this.name = name;
    }

    /**
     * False when the last-load map is empty, no newest-content info exists, name has no entry, or
     * either date fails to parse; otherwise true only if the newest date is strictly after the
     * stored one. The map is fetched before newAdd is null-checked, so getLastLoadTime runs on
     * every call.
     */
    private boolean checkTime() {
        NewAdd newAdd = NavMenuHelper.getInstance().getNewAddTime();
        Map<String, String> map = NavMenuHelper.getInstance().getLastLoadTime();
        boolean refreshNet;
        if (map.isEmpty()) {
            refreshNet = false;
        } else {
            if (newAdd == null) {
                refreshNet = false;
            } else {
                if (!map.containsKey(name)) {
                    refreshNet = false;
                } else {
                    Date time1;
                    // That one name reads dtmJingying; all others compare against dtmVideo.
                    if (name.equals("菁英汇视频")) {
                        time1 = CommonUtil.formatDataFromString(newAdd.dtmJingying);
                    } else {
                        time1 = CommonUtil.formatDataFromString(newAdd.dtmVideo);
                    }
                    Date time2 = CommonUtil.formatDataFromString(map.get(name));
                    if (time1 == null || time2 == null) {
                        refreshNet = false;
                    } else {
                        refreshNet = time1.after(time2);
                    }
                }
            }
        }
        return refreshNet;
    }

    public void setAdapter() {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        final VideoAdapter adapter = new VideoAdapter(context);
        EndlessAdapter endlessAdapter = new EndlessAdapter(recyclerView, adapter);
        endlessAdapter.setListener(new EndlessAdapter.Listener() {
            @Override
            public EndlessAdapter.Page loadData(int page) {
                EndlessAdapter.Page endlessPage = null;
                // checkTime is evaluated anew for each page, so its result can change between
                // pages once a load updates the stored time.
                Result result = NetWorkApi.getVideoList(checkTime(),
                        type, pagerSize, String.valueOf(page));
                // A failed result leaves endlessPage null; a totalCount that is not numeric makes
                // parseInt throw NumberFormatException.
                if (result.bSuccess) {
                    // Written only after success, so the next checkTime compares against this
                    // load.
                    NavMenuHelper.getInstance().putLastLoadTime(name);
                    endlessPage = new EndlessAdapter.Page(Integer.parseInt(result.totalCount), result.VideoInfo);
                }
                return endlessPage;
            }
        });
        recyclerView.setAdapter(endlessAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result;
                // With 8 items and 2 spans, position 0 gets 2, positions 1 to 8 get 1, and 9
                // onward get 2.
                if (position == 0 || position > adapter.getItemCount()) {
                    result = layoutManager.getSpanCount();
                } else {
                    result = 1;
                }
                return result;
            }
        });
    }
}
