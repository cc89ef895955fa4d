// Stand-in for the ad SDK's other cache file name interface, which is not in the tree: a NameGenerator whose implementations name the method resolveFileName.
package com.miui.zeus.mimo.sdk;

public interface FileNameGenerator extends NameGenerator {
    String resolveFileName(String url);

    @Override
    default String getFileName(String url) {
        return resolveFileName(url);
    }
}
