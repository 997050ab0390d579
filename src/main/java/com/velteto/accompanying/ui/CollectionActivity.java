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
        getSupportActionBar().setTitle("我的收藏");
        listView = (ListView) findViewById(android.R.id.list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final List<Collection> collections = new ArrayList<>(CollcetionHelper.getInstance().getCollections());
        List<String> titles = new ArrayList<>();
        for (Collection collection : collections) {
            titles.add(collection.title);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Collection collection = collections.get(position);
                SearchActivity.open(CollectionActivity.this, collection.type == Constants.TYPE_VIDEO, collection.countId);
            }
        });
    }

    @Override
    protected int setMenuId() {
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
