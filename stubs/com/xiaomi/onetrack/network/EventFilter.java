// Stand-in for the analytics SDK's HTTP sender, which is not in the tree: posts form fields (or one event) and returns the reply.
package com.xiaomi.onetrack.network;

import com.xiaomi.onetrack.util.ClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * post joins params into &-separated key=value pairs, URL-encoding values when asked, and returns
 * the reply as UTF-8; send posts one event field and gives false on IOException.
 */
public class EventFilter {
    public static String post(String url, Map<String, ?> params, boolean urlEncode) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String value = String.valueOf(entry.getValue());
            body.append(body.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                    .append(urlEncode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    public static boolean send(String event) {
        try {
            post(ClientConfig.getInstance().getUploadUrl(), Collections.singletonMap("event", event), true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
