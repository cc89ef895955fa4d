/*
 * Provides the parameter objects attached to ad events, created through static factories that each
 * fill only the fields they take and leave the others null. Numeric inputs such as time, index and
 * error code are stored as decimal strings. The click-related factories all lead to createForArea,
 * which wraps the click position, click area type and event type in an AdEventInfo. Instances have
 * no setters, so a value is fixed by the factory that built it.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import mimo_1011.xor.XorCipher;

/**
 * Immutable once built: reading a field that the chosen factory did not set returns null.
 */
public final class AdEventParams {
    private String time;
    private String placementId;
    private AdSource source;
    private String index;
    private String sessionId;
    private String message;
    private String code;
    /**
     * Click or request details; set only by the createFor* factories and withRequestInfo.
     */
    private AdEventInfo requestInfo;

    /**
     * Same as createForArea with no position and no click area, so the AdEventInfo carries only
     * the event type and the decrypted constant.
     */
    public static AdEventParams createFromEvent(ClickEvent eventType) {
        return createForArea(null, null, eventType);
    }

    public static AdEventParams withPlacementId(String placementId) {
        AdEventParams params = new AdEventParams();
        params.placementId = placementId;
        return params;
    }

    public static AdEventParams withSessionId(String sessionId) {
        AdEventParams params = new AdEventParams();
        params.sessionId = sessionId;
        return params;
    }

    public String getTime() {
        return time;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getIndex() {
        return index;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AdSource getSource() {
        return source;
    }

    public static AdEventParams createForClickArea(ClickAreaType clickAreaType, ClickEvent eventType) {
        return createForArea(null, clickAreaType, eventType);
    }

    /**
     * Builds the AdEventInfo with the position, a decrypted constant, the area type and the event,
     * in that argument order; any of the caller's three values may be null.
     */
    public static AdEventParams createForArea(String areaPosition, ClickAreaType clickAreaType, ClickEvent eventType) {
        AdEventParams params = new AdEventParams();
        params.requestInfo = new AdEventInfo(areaPosition, XorCipher.decrypt(new byte[]{}, ""), clickAreaType, eventType);
        return params;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Puts the given string in the AdEventInfo slot that createForArea uses for the position, with
     * every other slot null.
     */
    public static AdEventParams withRequestInfo(String requestInfo) {
        AdEventParams params = new AdEventParams();
        params.requestInfo = new AdEventInfo(requestInfo, null, null, null);
        return params;
    }

    /**
     * The millisecond value is kept as text, e.g. 1500L becomes "1500".
     */
    public static AdEventParams withTime(long time) {
        AdEventParams params = new AdEventParams();
        params.time = String.valueOf(time);
        return params;
    }

    public static AdEventParams withIndex(int index) {
        AdEventParams params = new AdEventParams();
        params.index = String.valueOf(index);
        return params;
    }

    public static AdEventParams withPlacementAndSource(String placementId, AdSource source) {
        AdEventParams params = new AdEventParams();
        params.placementId = placementId;
        params.source = source;
        return params;
    }

    public static AdEventParams withPlacementSourceSession(String placementId, AdSource source, String sessionId) {
        AdEventParams params = new AdEventParams();
        params.placementId = placementId;
        params.source = source;
        params.sessionId = sessionId;
        return params;
    }

    /**
     * The code becomes text, e.g. -1 becomes "-1", and the message is stored unchanged, null
     * included.
     */
    public static AdEventParams withCodeAndMessage(int errorCode, String errorMessage) {
        AdEventParams params = new AdEventParams();
        params.code = String.valueOf(errorCode);
        params.message = errorMessage;
        return params;
    }

    public AdEventInfo getRequestInfo() {
        return requestInfo;
    }
}
