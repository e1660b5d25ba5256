/*
 * App Inventor non-visible component that, when constructed, starts a purchase check for the
 * extension id and then applies an orientation helper to the form's context. The check is skipped
 * inside the companion's ReplForm. Any exception from the helper is only logged, so construction
 * still completes.
 */
package com.dravotro.orientationfix;

import android.util.Log;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;
import com.dravotro.orientationfix.repack.OrientationHelper;
import com.dravotro.orientationfix.repack.Verifier;

public class OrientationFix extends AndroidNonvisibleComponent implements Component {

    public OrientationFix(ComponentContainer container) {
        super(container.$form());
        log("Initialized");
        if (container.$form() instanceof ReplForm) {
            log("Skipping verification because of companion");
        }
        else {
            // Verifier returns at once and does the network check on its own thread, so the helper
            // below runs before any result arrives.
            Verifier.verify(container.$context(), "orientation-fix");
        }

        try {
            OrientationHelper.apply(container.$context());
        }catch (Exception e) {
            Log.e("OrientationFix", "OrientationFix: ", e);
        }
    }

    public static void log (String message) {
        Log.i("OrientationFix", message);
    }

}
