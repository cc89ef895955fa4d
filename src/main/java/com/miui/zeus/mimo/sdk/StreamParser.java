/*
 * Parses a block of response text into an optional non-negative length and a required token, each
 * taken from group 1 of a precompiled regular expression. fromStream reads lines up to the first
 * empty line or the end of the stream, then passes the joined text to the constructor. The
 * constructor throws when no token is found.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mimo_1011.xor.XorCipher;

public class StreamParser {
    private static final Pattern lengthPattern = Pattern.compile(XorCipher.decrypt(new byte[]{}, ""));
    private static final Pattern tokenPattern = Pattern.compile(XorCipher.decrypt(new byte[]{}, ""));
    public final long length;
    public final boolean hasLength;
    public final String token;

    public StreamParser(String response) {
        Preconditions.checkNotNull(response);
        long length = this.parseLength(response);
        // A missing length comes back as -1 and is stored as 0, so callers must check hasLength
        // before trusting length.
        this.length = Math.max(0L, length);
        this.hasLength = length >= 0L;
        this.token = this.parseToken(response);
    }

    private long parseLength(String response) {
        Matcher matcher = lengthPattern.matcher(response);
        // A captured group that is not a valid long throws NumberFormatException out of the
        // constructor.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1L;
    }

    private String parseToken(String response) {
        Matcher matcher = tokenPattern.matcher(response);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            throw new IllegalArgumentException(XorCipher.decrypt(new byte[]{}, "") + response + XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    public static StreamParser fromStream(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, XorCipher.decrypt(new byte[]{}, "")));
        StringBuilder lines = new StringBuilder();

        String line;
        // readLine returns null at the end of the stream, and TextUtils.isEmpty treats null and an
        // empty line alike, so either one stops the loop. Each kept line gets a trailing newline.
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            lines.append(line).append('\n');
        }

        return new StreamParser(lines.toString());
    }
}
