/*
 * Reports the outcome of setting the OneSignal external user id: a failure's message goes to
 * ExternalIdFailed, and the success result, as JSON text, goes to ExternalIdSuccess.
 */
package com.dravotro.onesignalpush.repack;

import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.OnesignalPush;

import org.json.JSONObject;

public final class SetExternalIdCallback implements OneSignal.OSExternalUserIdUpdateCompletionHandler {
    private OnesignalPush push;

    public SetExternalIdCallback(OnesignalPush push){
        this.push = push;
    }

    @Override
    public final void onFailure(OneSignal.ExternalIdError externalIdError) {
        push.ExternalIdFailed(externalIdError.getMessage());
    }

    @Override
    public final void onSuccess(JSONObject results) {
        push.ExternalIdSuccess(results.toString());
    }
}
