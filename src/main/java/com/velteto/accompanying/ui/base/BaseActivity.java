package com.velteto.accompanying.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.velteto.accompanying.view.sliding.IntentUtils;

/**
 * Base of the Toolbar screens. Subclasses set their own content view and toolbar after
 * super.onCreate, name their menu with setMenuId (-1 for none) and handle its items in
 * menuItemOSelect.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle(getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (setMenuId() != -1) {
            getMenuInflater().inflate(setMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuItemOSelect(item);
        return super.onOptionsItemSelected(item);
    }

    public String getStrByResId(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Opens cls with the slide-in animation.
     */
    protected void goSlidActivity(Class<?> cls) {
        IntentUtils.getInstance().startActivity(this, new Intent(this, cls));
    }

    /**
     * The menu resource id, or -1 for no menu.
     */
    protected abstract int setMenuId();

    protected abstract void menuItemOSelect(MenuItem item);

    /**
     * Gets the launching intent's extras (null when there are none).
     */
    protected abstract void getBundle(Bundle bundle);
}
