/*
 * Sends one JSON payload by HTTP POST to the OneSignal notifications endpoint as a Runnable and
 * hands the result back on the UI thread. The reply body, read through OnesignalPush.readStream,
 * goes with the connection to a ResponseReporter posted to the form's activity, which picks
 * between the callback and NotificationSendFailed by status code. Any exception while building or
 * sending the request is passed to OnesignalPush.showMessageOnUi and logged.
 */
package com.dravotro.onesignalpush.repack;

import android.util.Log;

import com.dravotro.onesignalpush.OnesignalPush;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class HttpRequestTask implements Runnable {

    private JSONObject payload;
    private String authKey;
    /**
     * Called by ResponseReporter with the body when the reply status is 200.
     */
    public final OnesignalPush.Callback callback;
    public  final OnesignalPush push;

    public HttpRequestTask(OnesignalPush push,
                           JSONObject payload,
                           String key,
                           OnesignalPush.Callback callback) {
        this.push = push;
        this.payload = payload;
        this.authKey = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The address can be pointed elsewhere with the system property onesignal.api.url.
            String address = System.getProperty("onesignal.api.url", "https://onesignal.com/api/v1/notifications");
            Log.d("OnesignalPush", "sendPostRequest: " + address + " & data = " + payload);
            HttpURLConnection connection = (HttpURLConnection) new URL(address)
                    .openConnection();
            connection.addRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // An empty key sends no Authorization header; a null key throws NullPointerException
            // here, which the catch below reports.
            if (!this.authKey.isEmpty())
                connection.addRequestProperty("Authorization", "Basic " + authKey);

            OutputStream payloadStream = connection.getOutputStream();
            payloadStream.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            payloadStream.close();
            String response = OnesignalPush.readStream(connection);
            Log.d("OnesignalPush", "sendPostRequest: Response : " + response);

            // An empty string keeps the reporter and the events from receiving null.
            if (response == null)
                response = "";
            // The connection is handed over still open, so the status code is read later on the UI
            // thread.
            OnesignalPush.activityOf(this.push).runOnUiThread(new ResponseReporter(this, connection, response));
        } catch (Exception e) {
            OnesignalPush.showMessageOnUi(push, e.getMessage());
            Log.e("OnesignalPush", "sendPostRequest: ", e);
        }
    }
}
