// Stand-in for the analytics SDK's server settings, which are not in the tree: keeps the client config the server sends and reads its URLs.
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public class ClientConfig {
    private static final ClientConfig INSTANCE = new ClientConfig();
    private volatile JSONObject config = new JSONObject();

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject json) {
        config = json;
    }

    public String getUrl() {
        return config.optString("url");
    }

    public String getConfigUrl() {
        return config.optString("config_url");
    }

    public String getUploadUrl() {
        return config.optString("upload_url");
    }
}
