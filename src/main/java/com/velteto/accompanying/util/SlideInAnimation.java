package com.velteto.accompanying.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the player's tool bar in from below its place.
 */
public class SlideInAnimation extends TranslateAnimation {

    public SlideInAnimation(View toolBar) {
        super(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        setDuration(300);
        // setAnimation alone starts nothing until the bar is drawn again.
        toolBar.invalidate();
    }
}
