/*
 * Runnable, started on its own thread, that POSTs the JSON payload to the store endpoint and
 * reports the outcome through the listener. A 2xx reply is read fully and parsed, and its success
 * field picks onSuccess or onFailure. Bad JSON or a missing field goes to onError. Other
 * exceptions go to onError too, except SocketTimeoutException, which goes to onServerIssue.
 */
package com.dravotro.orientationfix.repack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

final class VerificationRequest implements Runnable {
    private JSONObject payload;
    private VerificationListener callback;

    VerificationRequest(JSONObject request, VerificationListener callback) {
        payload = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://www.store.example/api/store/new_extension.php").openConnection();
            connection.addRequestProperty("request", "com.example.store");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Only the connect timeout is set, 5000 ms; no read timeout is set here.
            connection.setConnectTimeout(5000);
            OutputStream os = connection.getOutputStream();
            os.write(payload.toString().getBytes());
            os.close();
            // A non-2xx response is treated as a pass
            if (connection.getResponseCode() / 100 != 2) {
                callback.onSuccess();
                return;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) bos.write(buf, 0, len);
            // Decodes the bytes with the platform default charset.
            String response = bos.toString();
            try {
                JSONObject object = new JSONObject(response);
                boolean success = object.getBoolean("success");
                // The value is unused, but getString throws if result is absent, which routes the
                // reply to onError.
                object.getString("result");
                if (success) callback.onSuccess(); else callback.onFailure();
            }catch (Exception e) {
                callback.onError(e);
            }
        }catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                callback.onServerIssue();
                return;
            }
            callback.onError(e);
        }
    }
}
