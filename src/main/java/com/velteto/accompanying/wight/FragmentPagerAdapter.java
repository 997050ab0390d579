package com.velteto.accompanying.wight;

import android.support.v4.app.Fragment;

/**
 * Pager adapter for pages nested in a fragment: it uses that fragment's child fragment manager.
 */
public abstract class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
    }
}
