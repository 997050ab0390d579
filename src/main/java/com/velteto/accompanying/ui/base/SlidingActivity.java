package com.velteto.accompanying.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;
import com.velteto.accompanying.wight.SlidingFinishLayout;

/**
 * Detail screens that a swipe to the right closes. The child layout (with its Toolbar
 * main_toolbar) is put inside a SlidingFinishLayout; its views are injected and the toolbar set
 * up before onViewCreated.
 */
public abstract class SlidingActivity extends BaseActivity {

    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlidingFinishLayout slidingLayout = new SlidingFinishLayout(this);
        View child = getLayoutInflater().inflate(setChildLayoutResId(), slidingLayout, false);
        slidingLayout.addView(child);
        slidingLayout.setOnSildingFinishListener(new SlidingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        setContentView(slidingLayout);
        ButterKnife.inject(this);
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        onViewCreated();
    }

    @Override
    protected void getBundle(Bundle bundle) {

    }

    /**
     * The layout put inside the sliding layout.
     */
    protected abstract int setChildLayoutResId();

    /**
     * Runs once the views are injected and the action bar is set.
     */
    protected abstract void onViewCreated();
}
