/*
 * Sends the typed text to NetWorkApi.searchByTitle and shows the returned titles in a list. The
 * search button and the keyboard's search action both call search. Its callback either binds the
 * results or shows the service's message as a toast. The static open method is the one place that
 * picks the video or the article screen for an id, and the list screens in this package call it
 * too.
 */
package com.velteto.accompanying.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.entity.SearchInfo;
import com.velteto.accompanying.ui.base.BaseActivity;
import com.velteto.accompanying.view.sliding.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the titles. A tapped result opens the video screen for chrType "2" (video), the
 * article screen otherwise.
 */
public class SearchActivity extends BaseActivity {

    private EditText searchText;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("搜索");
        searchText = (EditText) findViewById(R.id.search_text);
        listView = (ListView) findViewById(android.R.id.list);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Only IME_ACTION_SEARCH is consumed; returning false for any other action leaves it to
        // the default handling.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // The text is trimmed before sending, and an empty query is sent as it is, with no check
        // here.
        NetWorkApi.searchByTitle(searchText.getText().toString().trim(), new CallBack() {
            @Override
            public void finish(Task task, Result result) {
                // On failure the toast shows strMsg and the results of the previous search stay in
                // the list.
                if (result.bSuccess) {
                    bindResult(result.SearchInfo);
                } else {
                    Toast.makeText(SearchActivity.this, result.strMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each search replaces the adapter, so old results are dropped; infos is captured by the
     * listener, so a tapped position maps to the same entry as its title.
     */
    private void bindResult(final List<SearchInfo> infos) {
        List<String> titles = new ArrayList<>();
        for (SearchInfo info : infos) {
            titles.add(info.varTitle);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchInfo info = infos.get(position);
                // Only chrType "2" counts as video. Because the constant is on the left of equals,
                // any other value, null included, opens the article screen.
                open(SearchActivity.this, "2".equals(info.chrType), info.varID);
            }
        });
    }

    /**
     * Opens VideoPlayActivity or NewDetailsActivity for varID; the list screens share it.
     */
    static void open(Activity activity, boolean isVideo, String varID) {
        // The id travels in the "varID" extra, and IntentUtils starts the screen, as
        // BaseActivity.goSlidActivity does.
        Intent intent = new Intent(activity, isVideo ? VideoPlayActivity.class : NewDetailsActivity.class);
        intent.putExtra("varID", varID);
        IntentUtils.getInstance().startActivity(activity, intent);
    }

    @Override
    protected int setMenuId() {
        // -1 tells BaseActivity to inflate no menu.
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
