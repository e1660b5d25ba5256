/*
 * Receives the outcome of a background verification and records it in Verifier's shared static
 * collections under the extension id. Success stores true. An error stores false but lets the app
 * keep running. A failure, or a server issue while allowOnServerError is false, clears all cached
 * ids and results, queues a toast and ends the process.
 */
package com.dravotro.orientationfix.repack;

import android.app.Activity;
import android.util.Log;

final class VerificationCallback implements VerificationListener {
    private String extensionId;
    private Activity activity;

    VerificationCallback(String extensionName, Activity activity) {
        extensionId = extensionName;
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        Log.i("Verification", "User verification success");
        Verifier.verificationResults.put(extensionId, true);
    }

    @Override
    public final void onError(Exception exception) {
        Verifier.verificationResults.put(extensionId, false);
        Log.i("Verification", "Got an error while verifying the user, I am allowing");
        Log.e("Verification", "onError: ", exception);
    }

    @Override
    public final void onFailure() {
        Log.e("Verification", "This user has failed the verification");
        Verifier.verificationResults.put(extensionId, false);
        // Clearing both collections drops every extension's cached state, not just this id.
        Verifier.verifiedIds.clear();
        Verifier.verificationResults.clear();
        Log.e("Verification", "This user is not verified with this extension with project id : " + extensionId);
        activity.runOnUiThread(new NotPurchasedToast(activity, extensionId));
        // finishAffinity closes this activity and those below it in the task before System.exit
        // stops the process.
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onServerIssue() {
        Log.i("Verification", "I am allowing the user since it's a server issue");
        // allowOnServerError starts as true in Verifier, so a timeout marks the id as verified
        // unless that flag is changed.
        if (Verifier.allowOnServerError) {
            Verifier.verificationResults.put(extensionId, true);
        }
        else {
            Verifier.verifiedIds.clear();
            Verifier.verificationResults.clear();
            Log.e("Verification", "This user is not verified with this extension with project id : " + extensionId);
            activity.runOnUiThread(new NotPurchasedToast(activity, extensionId));
            activity.finishAffinity();
            System.exit(0);
        }
    }
}
