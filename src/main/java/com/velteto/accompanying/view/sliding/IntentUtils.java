/*
 * A lazily created singleton whose one method starts an activity with the push_left_in animation
 * for the entering screen.
 */
package com.velteto.accompanying.view.sliding;

import android.app.Activity;
import android.content.Intent;

import com.velteto.accompanying.R;

/**
 * Starts screens that slide in from the right.
 */
public class IntentUtils {

    private static IntentUtils instance;

    public static synchronized IntentUtils getInstance() {
        if (instance == null) {
            instance = new IntentUtils();
        }
        return instance;
    }

    public void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Must follow startActivity to apply to that transition. Exit animation 0 gives the old
        // screen no animation.
        activity.overridePendingTransition(R.anim.push_left_in, 0);
    }
}
