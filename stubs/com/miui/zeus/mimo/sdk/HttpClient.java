// Stand-in for the ad SDK's HTTP client, which is not in the tree: runs a GET request with a timeout; null when no response came.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    public HttpResponse executeWithTimeout(HttpRequest request, int timeoutMillis) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setInstanceFollowRedirects(request.followRedirects);
            int code = connection.getResponseCode();
            return new HttpResponse(code, connection.getResponseMessage(),
                    code >= 200 && code < 300 ? connection.getInputStream() : null);
        } catch (IOException e) {
            Logger.logError("HttpClient", "request failed: " + request.url, e);
            return null;
        }
    }
}
