// Stand-in for the ad SDK's download cache interface, which is not in the tree: the path to write a url to, the path of a finished one, committing or dropping a write, and a url's key.
package com.miui.zeus.mimo.sdk;

public interface Cache {
    String get(String key);

    String remove(String key);

    boolean finishEdit(String key, boolean success);

    String toFileName(String key);
}
