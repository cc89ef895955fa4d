/*
 * Builds a file name from a URL: a digest of the whole URL, plus the URL's extension when it has a
 * short one, so the saved file keeps its type suffix.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.xor.XorCipher;

public class FileNameResolver implements NameGenerator {

    private static final int EXTENSION_PADDING = 4;

    private String getExtension(String path){
        String extension = "";
        int dotIndex = path.lastIndexOf('.');
        int slashIndex = path.lastIndexOf('/');
        // An extension counts only if the last dot comes after the last slash and at most 4
        // characters follow it. For "a/b.jpeg", dotIndex is 3 and 3 + 6 = 9 > 8, so the extension
        // is "jpeg".
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex+2+ EXTENSION_PADDING > path.length()){
            extension = path.substring(dotIndex+1, path.length());
        }
        return extension;
    }

    @Override
    public String getFileName(String url) {
        String extension = getExtension(url);
        String fileName = MiscUtils.digestString(url);
        if (!TextUtils.isEmpty(extension)) {
            fileName += XorCipher.decrypt(new byte[]{}, "") + extension;
        }
        return fileName;
    }
}
