/*
 * Attaches a three-column grid of book covers to a RecyclerView, with items supplied through
 * EndlessAdapter. setAdapter installs the layout manager, a BookAdapter and the listener that
 * loads each page.
 */
package com.velteto.accompanying.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.wight.EndlessAdapter;

public class BookEndlessAdapter {

    private Activity context;
    private RecyclerView recyclerView;
    private String pagerSize = "10";
    private String type;

    public BookEndlessAdapter(Activity context, RecyclerView recyclerView, String type) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.type = type;
    }

    public void setAdapter() {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        BookAdapter adapter = new BookAdapter(context);
        EndlessAdapter endlessAdapter = new EndlessAdapter(recyclerView, adapter);
        endlessAdapter.setListener(new EndlessAdapter.Listener() {
            @Override
            public EndlessAdapter.Page loadData(int currentPage) {
                // Each call fetches the list for this type alone, whatever the page number. The
                // total handed to Page is the size of that returned list.
                Result result = NetWorkApi.getEBookList2(type);
                if (result.bSuccess) {
                    return new EndlessAdapter.Page(result.EBookInfo.size(), result.EBookInfo);
                }
                // A null page tells EndlessAdapter that the request failed.
                return null;
            }

        });

       recyclerView.setAdapter(endlessAdapter);

    }
}
