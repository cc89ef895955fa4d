// Stand-in for the ad SDK's video-cache source info, which is not in the tree: url, length and mime type of a source.
package com.miui.zeus.mimo.sdk;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
