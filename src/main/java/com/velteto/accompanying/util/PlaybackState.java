package com.velteto.accompanying.util;

/**
 * The saved play position of the video screens, in ms; -1 = none.
 */
public class PlaybackState {
    public static int seekPosition = -1;
}
