/*
 * Runs the purchase check. verify handles each extension id once per process and builds a JSON
 * payload of the id, a user name taken from the activity class name and the package name. It then
 * starts a VerificationRequest on a new thread. The static list, map and flag are shared with
 * VerificationCallback, which stores the result later.
 */
package com.dravotro.orientationfix.repack;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class Verifier {
    final static List verifiedIds = new ArrayList();
    final static HashMap verificationResults = new HashMap();
    static boolean allowOnServerError = true;

    public static void verify(Activity activity, String id) {
        if (verifiedIds.contains(id)) {
            Log.i("Verification", "Extension already verified the user");
            return;
        }
        // The id is marked as seen and its result is set to false before the request starts. A
        // repeat call therefore returns early, and the result reads false until the callback
        // stores true.
        verifiedIds.add(id);
        verificationResults.put(id, false);
        // The user name is taken from the app's package name
        String email = activity.getClass().getName().split("\\.")[2].toLowerCase();
        // The class name needs at least three dot-separated parts. For example,
        // appinventor.ai_demo.App.Screen1 contains ai_, so segment 1, ai_demo, becomes demo.
        if (activity.getClass().getName().contains("ai_")) email = activity.getClass().getName().split("\\.")[1].toLowerCase().replaceAll("ai_", "");
        VerificationListener listener = new VerificationCallback(id, activity);
        try {
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("email", email);
            object.put("apk", activity.getApplication().getOpPackageName());
            new Thread(new VerificationRequest(object, listener)).start();
        }catch (Exception e) {
            // A failure while building the payload is reported through onError, which stores false
            // but lets the app continue.
            listener.onError(e);
        }
    }


}
