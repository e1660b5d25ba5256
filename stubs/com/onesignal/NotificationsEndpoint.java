// Stand-in for OneSignal's REST API endpoint POST /api/v1/notifications, served on 127.0.0.1;
// what it accepts goes to the device stand-in's delivery (OneSignal.deliver).
package com.onesignal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class NotificationsEndpoint {
  private static final String PATH = "/api/v1/notifications";

  private NotificationsEndpoint() {
  }

  /** Starts the endpoint on a port the system chooses and points onesignal.api.url at it. */
  public static HttpServer start() throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext(PATH, NotificationsEndpoint::handle);
    server.start();
    System.setProperty("onesignal.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    return server;
  }

  private static void handle(HttpExchange exchange) throws IOException {
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    // Any non-empty text after "Basic " passes here, while OneSignal's service checks it against
    // the app's REST API key.
    boolean keyed = authorization != null && authorization.startsWith("Basic ") && authorization.length() > 6;
    JSONObject response;
    try {
      JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      boolean needsKey = request.has("include_external_user_ids") || request.has("included_segments");
      // Any non-empty app_id is accepted here, while the service rejects ids of apps it does not
      // know.
      if (request.optString("app_id").isEmpty()) {
        response = OneSignal.errors("app_id not valid");
      } else if (!needsKey && !request.has("include_player_ids")) {
        response = OneSignal.errors("You must include which players or segments you wish to send this notification to");
      } else if (needsKey && !keyed) {
        response = OneSignal.errors("Please include a header of Authorization: Basic <REST API key>");
      } else {
        response = OneSignal.deliver(request);
      }
    } catch (JSONException e) {
      response = OneSignal.errors("The body is not a JSON object: " + e.getMessage());
    }
    byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(response.has("errors") ? 400 : 200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
