/*
 * Shows the collected entries as a plain list of titles and opens the tapped one through
 * SearchActivity.open. onCreate only sets up the toolbar and finds the list view. onResume
 * rebuilds three parallel lists through load and binds a fresh adapter each time. A subclass
 * changes the source by overriding load and the toolbar text by overriding title.
 */
package com.velteto.accompanying.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.ui.base.BaseActivity;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected videos and articles. Refilled on each return, so an item taken out on its own
 * screen is gone from the list.
 */
public class CollectionActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // title() is dispatched virtually, so a subclass override already applies here, after
        // super.onCreate.
        getSupportActionBar().setTitle(title());
        listView = (ListView) findViewById(android.R.id.list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three lists stay index-aligned: row n of the list is titles[n], videos[n] and
        // ids[n], so load must add to all three for each entry.
        final List<String> titles = new ArrayList<>();
        final List<Boolean> videos = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        load(titles, videos, ids);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // videos and ids are the lists built in this onResume call and captured by the
                // listener, so a position always matches the adapter bound just above.
                SearchActivity.open(CollectionActivity.this, videos.get(position), ids.get(position));
            }
        });
    }

    protected String title() {
        return "我的收藏";
    }

    /**
     * Each entry's title, whether it is a video, and its id, in list order.
     */
    protected void load(List<String> titles, List<Boolean> videos, List<String> ids) {
        // Rows follow the order getCollections() returns; an empty collection gives an empty list
        // and nothing to tap.
        for (Collection collection : CollcetionHelper.getInstance().getCollections()) {
            titles.add(collection.title);
            // Any type other than Constants.TYPE_VIDEO opens as an article.
            videos.add(collection.type == Constants.TYPE_VIDEO);
            ids.add(collection.countId);
        }
    }

    @Override
    protected int setMenuId() {
        // -1 makes BaseActivity inflate no menu; the home arrow still reaches menuItemOSelect.
        return -1;
    }

    @Override
    protected void menuItemOSelect(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {

    }
}
