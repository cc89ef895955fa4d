// Stand-in for the analytics SDK's file write task, which is not in the tree: writes one record through JsonFileStore.
package com.xiaomi.onetrack.thread2;

public class WriteTask implements Runnable {
    private final JsonFileStore store;
    private final String fileName;
    private final String key;
    private final String value;

    public WriteTask(JsonFileStore store, String fileName, String key, String value) {
        this.store = store;
        this.fileName = fileName;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        store.writeRecord(fileName, key, value);
    }
}
