/*
 * Binds the SelectAddressActivity layout's views to the activity's fields and routes list clicks
 * to it. inject looks up three required views by id from source, casts each to its field's type
 * and attaches an item-click listener that forwards the row position, while reset sets those three
 * fields back to null.
 */
package com.velteto.accompanying.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;

public class SelectAddressActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final SelectAddressActivity target, Object source) {
        target.inputText = (TextView) finder.findRequiredView(source, R.id.input_text, "field 'inputText'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
        View view = finder.findRequiredView(source, R.id.address_listview, "field 'listView' and method 'onItemClick'");
        target.listView = (ListView) view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position reaches the activity; the clicked view and row id are dropped.
                target.onItemClick(p2);
            }
        });
    }

    public static void reset(SelectAddressActivity target) {
        target.inputText = null;
        target.toolbar = null;
        target.listView = null;
    }
}
