// Stand-in for the ad SDK's HTTP response, which is not in the tree: status, message and body stream of a response.
package com.miui.zeus.mimo.sdk;

import java.io.InputStream;

public class HttpResponse {
    private final int statusCode;
    private final String message;
    private final InputStream inputStream;

    public HttpResponse(int statusCode, String message, InputStream inputStream) {
        this.statusCode = statusCode;
        this.message = message;
        this.inputStream = inputStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
