/*
 * Shows a list of cities supplied by the caller and returns the tapped city's name. onCreate
 * reuses the address layout, hides its input text and binds the "areaList" parcelable extra, or an
 * empty list when that extra is absent. Rows whose name contains the marker text are drawn grey
 * and reported as disabled, so only the other rows can be tapped. A tap puts the name on the
 * launching intent under "data", sets RESULT_OK and finishes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.AreaCity;
import com.velteto.accompanying.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

    @InjectView(R.id.main_toolbar)
    Toolbar toolbar;
    @InjectView(R.id.address_listview)
    ListView listView;
    @InjectView(R.id.input_text)
    TextView inputText;

    @OnItemClick(R.id.address_listview)
    void onItemClick(int position) {
        // The adapter's getItem returns an AreaCity, so the cast holds for any enabled row.
        AreaCity areaCity = (AreaCity) listView.getAdapter().getItem(position);
        returnData(areaCity.areaName);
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
        getAddressInfo();

    }

    /**
     * 获取地址
     *
     */
    private void getAddressInfo() {
        // The shared layout's input field has no use on this screen, so it is hidden.
        inputText.setVisibility(View.GONE);
        List<AreaCity> areaCities = getIntent().getParcelableArrayListExtra("areaList");
        // A missing extra becomes an empty list, so the adapter's size and get calls have a list
        // to work on.
        if(areaCities == null){
            areaCities = new ArrayList<>();
        }
        bindAddress(areaCities);
    }

    /**
     * 绑定地址
     *
     * @param areaCities
     */
    private void bindAddress(List<AreaCity> areaCities) {

        listView.setAdapter(new AddressAdapter(areaCities));
    }

    @Override
    protected int setMenuId() {
        // Returns -1 where the other screens return a menu resource; only the home item is handled
        // below.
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

    private void returnData(String result) {
        // Reuses the launching intent as the result, so its existing extras, including areaList,
        // go back along with the name.
        Intent intent = getIntent();
        intent.putExtra("data", result);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Holds the row views so recycled rows skip findViewById.
     */
    class ViewHoler {
        TextView address;
        RelativeLayout city_layout;
    }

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
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.adapter_address, null);
                viewHoler = new ViewHoler();
                viewHoler.address = (TextView) convertView.findViewById(R.id.address_name);
                viewHoler.city_layout = (RelativeLayout) convertView.findViewById(R.id.city_layout);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }

            AreaCity areaCity = getItem(position);
            viewHoler.address.setText(areaCity.areaName);
            // Both branches set a colour because rows are recycled; without the black branch a
            // reused grey row would stay grey.
            if(areaCity.areaName.contains("建设中")){
                viewHoler.address.setTextColor(getResources().getColor(R.color.grey));
            }else {
                viewHoler.address.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            AreaCity areaCity = getItem(position);
            if(areaCity.areaName.contains("建设中")){
                return false;
            }
            return true;
        }
    }
}
