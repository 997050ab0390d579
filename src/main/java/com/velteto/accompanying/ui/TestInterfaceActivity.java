/*
 * Shows a test screen with an up arrow and an action bar background chosen by platform level, and
 * inflates a menu whose settings item is consumed without further action.
 */
package com.velteto.accompanying.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.velteto.accompanying.R;

public class TestInterfaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_interface);
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On KITKAT and newer the t_action_bar_bg drawable is used; older releases get
        // g_action_bar_bg.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.t_action_bar_bg));
        }else{
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.g_action_bar_bg));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test_interface, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled; every other item falls through to
            // the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
