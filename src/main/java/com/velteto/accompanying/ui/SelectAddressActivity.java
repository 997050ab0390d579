/*
 * Lets the user build an address by drilling down three area levels fetched from the network, then
 * returns the assembled text. onCreate loads level "10" with parent "0". Each row tap appends the
 * area name to inputText and loads the next level using the tapped area's id, until a level "30"
 * tap empties the list. The save menu item hands the trimmed text back to the caller under "data".
 */
package com.velteto.accompanying.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.AreaCity;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.ui.base.BaseActivity;
import com.velteto.accompanying.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {

    @InjectView(R.id.main_toolbar)
    Toolbar toolbar;
    @InjectView(R.id.address_listview)
    ListView listView;
    @InjectView(R.id.input_text)
    TextView inputText;

    @OnItemClick(R.id.address_listview)
    void onItemClick(int position) {
        // The row is read from the adapter bound when the tap happens. Names are appended with no
        // separator, so taps on "A" then "B" give "AB". Level "10" loads "20" children and "20"
        // loads "30"; a "30" row binds an empty list so no deeper choice remains. Any other level
        // only appends the name.
        AreaCity areaCity = (AreaCity) listView.getAdapter().getItem(position);
        StringBuilder stringBuilder = new StringBuilder(inputText.getText());
        stringBuilder.append(areaCity.areaName);
        inputText.setText(stringBuilder.toString());
        switch (areaCity.level) {
            case "10":
                getAddressInfo("20", areaCity.areaId);
                break;
            case "20":
                getAddressInfo("30", areaCity.areaId);
                break;
            case "30":
                listView.setAdapter(new AddressAdapter(new ArrayList<AreaCity>()));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_address);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Starts at the top level, passing "0" as the parent id for the first request.
        getAddressInfo("10", "0");

    }

    /**
     * 获取地址
     *
     * @param strLevel
     * @param strParentId
     */
    private void getAddressInfo(final String strLevel, final String strParentId) {

        // The network call is made in doInBackground and its Result is applied in onPostExecute,
        // where the list and toast are touched.
        new Task(null) {
            @Override
            protected Result doInBackground(Void... params) {
                return NetWorkApi.GetAddress(strLevel, strParentId);
            }

            @Override
            protected void onPostExecute(Result result) {

                // On success the fetched areaList replaces the list's adapter; on failure the
                // server's strMsg is shown and the current list stays as it was.
                if (result.bSuccess) {
                    bindAddress(result.areaList);
                } else {
                    Toast.makeText(SelectAddressActivity.this,result.strMsg,Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    /**
     * 绑定地址
     * @param areaCities
     */
    private void bindAddress(List<AreaCity> areaCities) {

        // A new adapter replaces the whole list each time rather than updating the previous one.
        listView.setAdapter(new AddressAdapter(areaCities));
    }

    @Override
    protected int setMenuId() {
        return R.menu.input_activity_menu;
    }

    @Override
    protected void menuItemOSelect(MenuItem item) {
        // Home closes without setting a result, while save goes through returnData's empty check.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.save) {
            returnData();
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {

    }

    /**
     * When StringUtils.isEmpty rejects the trimmed text, a toast is shown and the screen stays
     * open. Otherwise the text is added to the launching intent under "data" and returned with
     * RESULT_OK.
     */
    private void returnData() {
        String result = inputText.getText().toString().trim();
        if(StringUtils.isEmpty(result)){
            Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("data",result);
        setResult(RESULT_OK,intent);
        finish();
    }


    /**
     * Keeps the row's TextView so recycled rows skip findViewById.
     */
    class ViewHoler {
        TextView address;
    }

    /**
     * Adapter over the list it is given; getItemId is simply the position.
     */
    class AddressAdapter extends BaseAdapter {

        List<AreaCity> areaCities;

        private AddressAdapter(List<AreaCity> areaCities) {
            this.areaCities = areaCities;
        }

        @Override
        public int getCount() {
            return areaCities.size();
        }

        @Override
        public AreaCity getItem(int position) {
            return areaCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler viewHoler;
            // New rows are inflated and tagged with a holder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.adapter_address, null);
                viewHoler = new ViewHoler();
                viewHoler.address = (TextView) convertView.findViewById(R.id.address_name);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }

            AreaCity areaCity = getItem(position);
            viewHoler.address.setText(areaCity.areaName);

            return convertView;
        }

    }
}
