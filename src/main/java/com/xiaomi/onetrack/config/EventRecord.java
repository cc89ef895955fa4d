package com.xiaomi.onetrack.config;

import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

public class EventRecord {

    public String key;
    public long type;
    public long timestamp;
    public String content;
    public JSONObject json;

    @Override
    public String toString() {
        String one = XorCipher.decrypt(new byte[]{}, "");
        String two = XorCipher.decrypt(new byte[]{}, "");
        String three = XorCipher.decrypt(new byte[]{}, "");
        String four = XorCipher.decrypt(new byte[]{}, "");
        String five = XorCipher.decrypt(new byte[]{}, "");
        return one + key + two + type + three + timestamp + four + content
                + five + json;
    }
}
