/*
 * Runs on the UI thread after HttpRequestTask reads a reply. A 200 status sends the body to the
 * task's callback, any other status sends it to NotificationSendFailed, and an IOException while
 * reading the status sends that exception's message there.
 */
package com.dravotro.onesignalpush.repack;

import java.io.IOException;
import java.net.HttpURLConnection;

final class ResponseReporter implements Runnable {
    private  HttpRequestTask sender;
    private HttpURLConnection connection;
    private String response;

    ResponseReporter(HttpRequestTask sender, HttpURLConnection connection, String response ) {
        this.sender = sender;
        this.connection = connection;
        this.response = response;
    }
    @Override
    public final void run() {
            try {
                // Only exactly 200 counts; a 201 reply goes to NotificationSendFailed with its
                // body.
                if (this.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    sender.callback.onSuccess(response);
                } else {
                    sender.push.NotificationSendFailed(response);
                }
            } catch (IOException e) {
                sender.push.NotificationSendFailed(e.getMessage());
            }

    }

}
