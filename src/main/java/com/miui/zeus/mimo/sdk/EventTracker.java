/*
 * Declares an event tracker: opening and closing it, policy and debug settings, version, per-event
 * enablement, and tracking one event or an array of events.
 */
package com.miui.zeus.mimo.sdk;

public interface EventTracker {

   void close();

   String getPolicy(String key);

   Version getVersion();

   void setDebugOn(boolean debugOn);

   boolean isEventEnabled(String eventName);

   void open();

   void deleteAllEvents(String key);

   void setDefaultPolicy(String key, String policy);

   void trackEvent(String event);

   void trackEvents(String[] events);
}
