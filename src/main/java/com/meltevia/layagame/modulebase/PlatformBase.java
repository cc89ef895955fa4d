package com.meltevia.layagame.modulebase;

import android.app.Activity;

/**
 * Base of the game's platform modules: the shell hands each one the game's activity and the channel
 * back to the game, then relays every call of the game's script to readMethod.
 */
public abstract class PlatformBase {
    /**
     * The shell sets both fields before it relays any call.
     */
    public Activity mactivity;
    public JsCall m_JsCAll;

    /**
     * Channel back to the game: each answer carries the method code it answers and its data.
     */
    public interface JsCall {
        void call(int method, String data);
    }

    /**
     * Does nothing by default; a code that no override handles is dropped here.
     */
    public void readMethod(int method, String data) {
    }
}
