package com.velteto.accompanying.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.ui.base.BaseActivity;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.RecordHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos and articles read so far, in the order they were first opened. Refilled on each
 * return, so one opened from here and never read before is listed when coming back.
 */
public class RecordActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("阅读记录");
        listView = (ListView) findViewById(android.R.id.list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final List<Record> records = new ArrayList<>(RecordHelper.getInstance().getRecords());
        List<String> titles = new ArrayList<>();
        for (Record record : records) {
            titles.add(record.title);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Record record = records.get(position);
                SearchActivity.open(RecordActivity.this, record.type == Constants.TYPE_VIDEO, record.countId);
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
