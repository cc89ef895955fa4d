/*
 * Carries a batch of records from ConfigManager.saveItems to BackgroundHandler. When run, it logs
 * the batch if Logger.DEBUG is set and hands it to ConfigManager.insertItems, which does the
 * transactional upsert.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import mimo_1011.xor.XorCipher;

public class InsertTask implements Runnable {
    public final ArrayList<ConfigRecord> items;
    public final ConfigManager owner;

    public InsertTask(ConfigManager configManager, ArrayList<ConfigRecord> items){
        this.owner = configManager;
        this.items = items;
    }

    @Override
    public void run() {
        if (Logger.DEBUG) {
            String message = XorCipher.decode(new byte[]{}, "") + items;
            Logger.debug(XorCipher.decode(new byte[]{}, ""), message);
        }

        owner.insertItems(items);
    }
}
