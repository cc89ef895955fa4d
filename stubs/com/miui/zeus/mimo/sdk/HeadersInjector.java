// Stand-in for the ad SDK's request header interface, which is not in the tree: extra headers for a url.
package com.miui.zeus.mimo.sdk;

import java.util.Map;

public interface HeadersInjector {
    Map<String, String> getHeaders(String url);
}
