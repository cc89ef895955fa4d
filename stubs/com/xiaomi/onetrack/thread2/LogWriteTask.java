// Stand-in for the analytics SDK's log write task, which is not in the tree: appends one line to the log file store.
package com.xiaomi.onetrack.thread2;

public class LogWriteTask implements Runnable {
    private final String tag;
    private final String message;

    public LogWriteTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        LogFileStore.writeLog(tag, message);
    }
}
