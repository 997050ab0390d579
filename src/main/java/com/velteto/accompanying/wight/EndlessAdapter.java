/*
 * Wraps a BaseAdapter with a load-more footer and fills it page by page. A PageTask asks the
 * Listener for the current page number in the background, and addPage then applies the result on
 * the main thread. A load starts when a listener is set, or when the footer is bound while no task
 * is running. A null page turns the footer into a no-data message, and reaching the total removes
 * the footer, which ends further loads.
 */
package com.velteto.accompanying.wight;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velteto.accompanying.R;

import java.util.List;

public class EndlessAdapter extends HeaderFooterAdapter {
    PageTask task;
    /**
     * Page to request next; starts at 1 and rises only after a non-null page is added.
     */
    int number = 1;
    Listener listener;

    public EndlessAdapter(RecyclerView recyclerView, BaseAdapter adapter) {
        super(recyclerView, adapter);
        addFooterView(View.inflate(recyclerView.getContext(), R.layout.item_load_more, null));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // A cancelled AsyncTask skips onPostExecute, so the old task's page is never added.
        if (task != null) {
            task.cancel(true);
        }
        task = new PageTask();
        task.execute();
    }

    @Override
    public void onFooterViewShow() {
        super.onFooterViewShow();
        if (task == null) {
            task = new PageTask();
            task.execute();
        }
    }

    public void addPage(EndlessAdapter.Page page) {
        if (page == null) {
            View view = getFooterView();
            if (view != null) {
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                progressBar.setVisibility(View.GONE);
                textView.setTextColor(Color.BLACK);
                textView.setText("暂无数据!");
            }
        } else {
            ((BaseAdapter) adapter).addData(page.data);
            number++;
            // With total 25 and 10 rows per page, the third page brings the count to 25, so the
            // footer is removed.
            if (page.total <= adapter.getItemCount()) {
                removeFooterView();
            }
        }
    }

    public interface Listener {
        public Page loadData(int number);
    }

    public static class Page {
        int total;
        List data;

        public Page(int total, List data) {
            this.total = total;
            this.data = data;
        }
    }

    private class PageTask extends AsyncTask<Void, Void, Page> {
        @Override
        protected Page doInBackground(Void... params) {
            return listener.loadData(number);
        }

        @Override
        protected void onPostExecute(EndlessAdapter.Page page) {
            task = null;
            addPage(page);
        }
    }
}
