// Stand-in for the ad SDK's guarded task, which is not in the tree: an EncodedTask whose body is runTask.
package com.miui.zeus.mimo.sdk;

public abstract class SafeTask extends EncodedTask {
    public SafeTask(String tag, String name) {
        super(tag, name);
    }

    public abstract void runTask() throws Exception;

    @Override
    public void execute() throws Exception {
        runTask();
    }
}
