/*
 * Replays one buffered record file. It reads every record that JsonFileStore stored under the
 * given name and passes each record's two string fields to EventRecorder under that same name. It
 * then asks the store to delete the file. It runs as a task posted to the store's handler thread.
 */
package com.xiaomi.onetrack.thread2;

import com.xiaomi.onetrack.api.EventRecorder;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

import java.util.List;

import org.json.JSONObject;

public class FlushTask implements Runnable {
    public final String fileName;
    public final JsonFileStore owner;

    public FlushTask(JsonFileStore fileStore, String fileName) {
        owner = fileStore;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> list= JsonFileStore.readRecords(fileName);
            if (list != null && list.size() > 0) {
                for (JSONObject item : list) {
                    String name = item.optString(XorCipher.decode(new byte[]{}, ""));
                    String props = item.optString(XorCipher.decode(new byte[]{}, ""));
                    EventRecorder.getInstance().record(fileName, name, props);
                }
            }
            // readRecords catches its own errors, so this also runs after a partial read or a null
            // result; only an exception thrown while recording skips the delete.
            owner.clearFile(fileName);
        } catch (Exception e) {
            Logger.error(XorCipher.decode(new byte[]{}, "") , XorCipher.decode(new byte[]{}, "") + e.toString());
        }
    }
}
