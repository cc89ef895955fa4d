// Stand-in for the ad SDK's default request header source, which is not in the tree: adds no header.
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.Map;

public class EmptyHeadersInjector implements HeadersInjector {
    @Override
    public Map<String, String> getHeaders(String url) {
        return Collections.emptyMap();
    }
}
