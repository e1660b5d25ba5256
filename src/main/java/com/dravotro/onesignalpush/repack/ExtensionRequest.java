/*
 * Posts one JSON object to a fixed store endpoint as a Runnable and reports the outcome through an
 * ExtensionCallback. A 2xx reply is read fully and parsed as JSON, whose boolean success picks
 * onSuccess or onFailure. A parse problem goes to onError, while exceptions from the connection go
 * to onTimeout for socket timeouts and to onError for anything else.
 */
package com.dravotro.onesignalpush.repack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

final
class ExtensionRequest implements Runnable {

    private JSONObject value;
    private ExtensionCallback callback;

    ExtensionRequest(JSONObject value,
                     ExtensionCallback callback){
        this.value = value;
        this.callback = callback;
    }
    @Override
    public final void run() {
        try {
            HttpURLConnection extension = (HttpURLConnection) new URL("https://www.extension-store.example/api/store/new_extension.php").openConnection();
            extension.addRequestProperty("request", "com.example.store");
            extension.setRequestMethod("POST");
            extension.setDoOutput(true);
            extension.setDoInput(true);
            // Only the connect time is bounded, at 5000 ms; reads keep the connection's default
            // timeout.
            extension.setConnectTimeout(5000);
            OutputStream payload = extension.getOutputStream();
            // Sends the JSON text in the platform default charset.
            payload.write(value.toString().getBytes());
            payload.close();

            // Integer division groups statuses by class: 200 and 201 both give 2, while 404 gives
            // 4.
            if((extension.getResponseCode() / 100) == 2){
                InputStream response = extension.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] array = new byte[1024];
                int count = 0;
                // Copies the body 1024 bytes at a time until read returns -1.
                while((count = response.read(array)) != -1){
                    baos.write(array, 0, count);
                }

                String field = baos.toString();
                try{
                    JSONObject result = new JSONObject(field);
                    boolean success = result.getBoolean("success");
                    // Read only so that a reply lacking a string result throws and goes to
                    // onError; the value is not used.
                    result.getString("result");

                    if(success){
                        callback.onSuccess();
                    }else{
                        callback.onFailure();
                    }
                }catch(Exception e){
                    callback.onError(e);
                }
            }else{
                callback.onSuccess();
            }
        }catch(Exception e){
            // A SocketTimeoutException, such as a connect taking over 5000 ms, goes to onTimeout;
            // every other exception goes to onError.
            if (e instanceof SocketTimeoutException){
                callback.onTimeout();
            }else{
                callback.onError(e);
            }
        }
    }
}
