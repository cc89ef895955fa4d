/*
 * Plain data holder for one stored config entry: its key, a percent limit taken from its JSON, an
 * expiry time, raw content and the parsed JSON object.
 */
package com.xiaomi.onetrack.config;

import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

public class ConfigRecord {

    public String key;
    public long percent;
    public long expireTime;
    public String content;
    public JSONObject json;

    @Override
    public String toString() {
        String one = XorCipher.decrypt(new byte[]{}, "");
        String two = XorCipher.decrypt(new byte[]{}, "");
        String three = XorCipher.decrypt(new byte[]{}, "");
        String four = XorCipher.decrypt(new byte[]{}, "");
        String five = XorCipher.decrypt(new byte[]{}, "");
        // Joins every field between five label strings; json prints as null when the stored JSON
        // text was empty.
        return one + key + two + percent + three + expireTime + four + content
                + five + json;
    }
}
