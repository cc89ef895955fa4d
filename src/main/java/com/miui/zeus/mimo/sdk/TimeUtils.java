package com.miui.zeus.mimo.sdk;

public class TimeUtils {
    /**
     * A week is 604,800,000 ms, which still fits in an int.
     */
    public static int WEEK_MILLIS = 60000 * 60 * 24 * 7;
    public static int DAY_MILLIS = 60000 * 60 * 24;
    public static int HALF_DAY_MILLIS = 60000 * 60 * 12;
    public static int HOUR_MILLIS = 60000 * 60;
    public static int MINUTE_MILLIS = 60000;
    public static int SECOND_MILLIS = 1000;

    public static boolean isExpired(long lastCacheTime, long expiredTime) {
        // abs makes a time in the future count like one in the past. Example: now 10000, last
        // 4000, expiredTime 5000 gives 6000 > 5000, so it has expired; exactly equal does not
        // count as expired.
        return Math.abs(System.currentTimeMillis() - lastCacheTime) > expiredTime;
    }
}
