/*
 * Base for server JSON replies: the constructor parses the text, reads the common status, message
 * and level fields, and then gives the whole object to the subclass's parsePayload. isSuccess
 * compares the status with STATUS_OK.
 */
package com.miui.zeus.mimo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import mimo_1011.xor.XorCipher;

public abstract class JsonResponse {
    private static final String KEY_STATUS = XorCipher.decrypt(new byte[]{}, "");
    private static final String KEY_MESSAGE = XorCipher.decrypt(new byte[]{}, "");
    private static final String KEY_LEVEL = XorCipher.decrypt(new byte[]{}, "");

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_OK = 0;

    private int status = STATUS_UNKNOWN;
    private int level = 0;
    private String message;

    /**
     * Throws JSONException for text that is not a JSON object. A missing status gives
     * STATUS_UNKNOWN, a missing message gives an empty string and a missing level gives 0.
     */
    public JsonResponse(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        status = json.optInt(XorCipher.decrypt(new byte[]{}, ""), STATUS_UNKNOWN);
        message = json.optString(XorCipher.decrypt(new byte[]{}, ""), "");
        level = json.optInt(XorCipher.decrypt(new byte[]{}, ""), 0);
        // This call runs inside the superclass constructor, before the subclass's field
        // initializers and constructor body, so an implementation must not depend on its own
        // fields being set yet.
        parsePayload(json);
    }

    public final int getLevel() {
        return level;
    }

    public abstract boolean hasPayload();

    public final String getMessage() {
        return message;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isSuccess() {
        return status == STATUS_OK;
    }

    public abstract void parsePayload(JSONObject json);
}
