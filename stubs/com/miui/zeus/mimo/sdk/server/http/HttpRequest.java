// Stand-in for the ad SDK's HTTP request, which is not in the tree: a url, the tag of the ad request it serves, and whether redirects are followed.
package com.miui.zeus.mimo.sdk.server.http;

public class HttpRequest {
    public final String url;
    public final String tag;
    public final boolean followRedirects;

    private HttpRequest(String url, String tag, boolean followRedirects) {
        this.url = url;
        this.tag = tag;
        this.followRedirects = followRedirects;
    }

    public static HttpRequest create(String url, String tag, boolean followRedirects) {
        return new HttpRequest(url, tag, followRedirects);
    }
}
