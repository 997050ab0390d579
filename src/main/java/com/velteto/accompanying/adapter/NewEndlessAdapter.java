/*
 * Wires a RecyclerView to a paged article list: setAdapter installs a two-column
 * GridLayoutManager, wraps a NewAdapter in an EndlessAdapter and supplies a listener that fetches
 * each page through NetWorkApi.gettxtList. Before each fetch, checkTime compares the
 * newest-content time held by NavMenuHelper with the last-load time stored there under name. A
 * successful fetch writes a new last-load entry for name. The span lookup makes the first
 * position, and positions past the item count, fill the whole row.
 */
package com.velteto.accompanying.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.entity.ArticleInfo;
import com.velteto.accompanying.entity.NewAdd;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.wight.EndlessAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewEndlessAdapter {
    private Activity context;
    private RecyclerView recyclerView;
    private String type;
    private String name;
    /**
     * Page size is sent as a string with every request and is fixed at ten.
     */
    private String pagerSize = "10";

    public NewEndlessAdapter(Activity context, RecyclerView recyclerView, String type, String name) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.type = type;
        this.name = name;
    }

    /**
     * Returns true only when every step succeeds: newest-content info exists, the last-load map
     * has an entry for name, both date strings parse, and the newest-content date is strictly
     * later. Any missing or unparsable piece yields false, so a stored 10:00 against a newest time
     * of 10:05 gives true, while equal times give false.
     */
    private boolean checkTime() {
        NewAdd newAdd = NavMenuHelper.getInstance().getNewAddTime();
        boolean isNew;
        if (newAdd == null) {
            isNew = false;
        } else {
            Map<String, String> map = NavMenuHelper.getInstance().getLastLoadTime();
            if (map.isEmpty()) {
                isNew = false;
            } else {
                if (!map.containsKey(name)) {
                    isNew = false;
                } else {
                    Date time1;
                    // The one channel name compared here reads dtmJingying; every other name reads
                    // dtmTxt.
                    if (name.equals("菁英汇新闻")) {
                        time1 = CommonUtil.formatDataFromString(newAdd.dtmJingying);
                    } else {
                        time1 = CommonUtil.formatDataFromString(newAdd.dtmTxt);
                    }
                    Date time2 = CommonUtil.formatDataFromString(map.get(name));
                    if (time1 == null || time2 == null) {
                        isNew = false;
                    } else {
                        isNew = time1.after(time2);
                    }
                }
            }
        }
        return isNew;
    }

    private List<ArticleInfo> getNewAddFromNet() {
        List<ArticleInfo> articleInfo = new ArrayList<>();
        return articleInfo;
    }

    public void setAdapter() {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        final NewAdapter adapter = new NewAdapter(context);
        EndlessAdapter endlessAdapter = new EndlessAdapter(recyclerView, adapter);
        endlessAdapter.setListener(new EndlessAdapter.Listener() {
            @Override
            public EndlessAdapter.Page loadData(int page) {
                EndlessAdapter.Page endlessPage = null;
                // checkTime runs on every page request, so each page re-reads NavMenuHelper state;
                // the page number is forwarded as a string along with type and pagerSize.
                Result result = NetWorkApi.gettxtList(checkTime(),
                        type, pagerSize, String.valueOf(page));
                // On failure loadData returns null instead of a Page; a non-numeric totalCount
                // makes Integer.parseInt throw NumberFormatException out of loadData.
                if (result.bSuccess) {
                    // Only successful fetches refresh the last-load entry for name, which the next
                    // checkTime reads back.
                    NavMenuHelper.getInstance().putLastLoadTime(name);
                    endlessPage = new EndlessAdapter.Page(Integer.parseInt(result.totalCount), result.ArticleInfo);
                }
                return endlessPage;
            }
        });
        recyclerView.setAdapter(endlessAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result;
                // With 10 items and 2 spans, position 0 gets 2, positions 1 to 10 get 1, and 11
                // onward get 2; adapter.getItemCount is read at layout time, not when the lookup
                // is installed.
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
