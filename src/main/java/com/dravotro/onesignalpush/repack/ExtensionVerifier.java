/*
 * Sends a purchase check for an extension id on a new thread, at most once per id until onFailure
 * clears the list. It records the outcome per id in a shared static map. onSuccess and onTimeout
 * record true and onError records false, and all three only log besides. onFailure clears both
 * static collections, shows a toast, finishes the activity's task and exits the process.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Checks once per extension id that the user bought the extension; the outcome arrives on the
 * request's thread.
 */
public final class ExtensionVerifier implements ExtensionCallback {
    /**
     * Ids already sent for checking, shared by all instances and threads.
     */
    final static List verifiedIds = new ArrayList();
    /**
     * Maps each id to its outcome, which starts as false when the check is sent and stays so until
     * a callback answers.
     */
    final static HashMap verificationResults = new HashMap();

    private String extensionId;
    private Activity activity;

    private ExtensionVerifier(String extensionId, Activity activity) {
        this.extensionId = extensionId;
        this.activity = activity;
    }

    public static void verify(Activity activity, String id) {
        if (verifiedIds.contains(id)) {
            Log.i("Verification", "Extension already verified the user");
            return;
        }
        // The id is added before the request starts, so a second call for the same id returns at
        // once even while the first is still pending.
        verifiedIds.add(id);
        verificationResults.put(id, false);
        // The user name is taken from the app's package name
        String email = activity.getClass().getName().split("\\.")[2].toLowerCase();
        // Example: appinventor.ai_tester.Tests.Screen1 splits into four parts, and index 2 gives
        // "tests". Because the name contains "ai_", index 1, "ai_tester", becomes "tester".
        if (activity.getClass().getName().contains("ai_")) email = activity.getClass().getName().split("\\.")[1].toLowerCase().replaceAll("ai_", "");
        ExtensionCallback callback = new ExtensionVerifier(id, activity);
        try {
            JSONObject payload = new JSONObject();
            payload.put("id", id);
            payload.put("email", email);
            payload.put("apk", activity.getApplication().getOpPackageName());
            new Thread(new ExtensionRequest(payload, callback)).start();
        } catch (Exception e) {
            // An error while building the payload goes through the same onError path as a failed
            // request.
            callback.onError(e);
        }
    }

    @Override
    public final void onSuccess() {
        Log.i("Verification", "User verification success");
        verificationResults.put(extensionId, true);
    }

    @Override
    public final void onError(Exception ex) {
        verificationResults.put(extensionId, false);
        Log.e("Verification", "Got an error while verifying the user, I am allowing", ex);
    }

    @Override
    public final void onFailure() {
        Log.e("Verification", "This user is not verified with this extension with project id : " + extensionId);
        verifiedIds.clear();
        verificationResults.clear();
        activity.runOnUiThread(() -> Toast.makeText(activity, "Not purchased the extension : " + extensionId, Toast.LENGTH_SHORT).show());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onTimeout() {
        Log.i("Verification", "I am allowing the user since it's a server issue");
        verificationResults.put(extensionId, true);
    }
}
