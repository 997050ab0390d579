/*
 * Attaches a two-column grid of hot items to a RecyclerView, loaded page by page through
 * EndlessAdapter. setAdapter installs the layout manager, a HotAdapter and the page listener. It
 * also adds a span lookup that widens the header row.
 */
package com.velteto.accompanying.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.wight.EndlessAdapter;

public class HotEndlessAdapter {

    private Activity context;
    private RecyclerView recyclerView;
    private String pagerSize = "10";
    private String type;

    public HotEndlessAdapter(Activity context, RecyclerView recyclerView, String type) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.type = type;
    }

    public void setAdapter() {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        final HotAdapter adapter = new HotAdapter(context);

        EndlessAdapter endlessAdapter = new EndlessAdapter(recyclerView, adapter);
        endlessAdapter.setListener(new EndlessAdapter.Listener() {
            @Override
            public EndlessAdapter.Page loadData(int currentPage) {
                // Asks for 10 items on the page number that EndlessAdapter supplies. The total is
                // parsed from the server's totalCount string, so a non-numeric value throws
                // NumberFormatException.
                Result result = NetWorkApi.getHotPoint(pagerSize, String.valueOf(currentPage));
                if (result.bSuccess) {
                    return new EndlessAdapter.Page(Integer.parseInt(result.totalCount), result.HotInfo);
                }
                return null;
            }

        });
        recyclerView.setAdapter(endlessAdapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and any position past the item count take the full row. Example: with
                // 10 items, position 0 spans both columns, positions 1 to 10 take one column each,
                // and position 11 spans both.
                if (position == 0 || position > adapter.getItemCount()) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }
}
