package com.dravotro.orientationfix.repack;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Static use only; the private constructor allows no instances.
 */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    /**
     * Keeps the screen in the orientation it shows now, so that it no longer turns with the device.
     */
    public static void apply(Activity activity) {
        // LOCKED keeps whichever orientation is current, rather than forcing portrait or
        // landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
