// Stand-in for the ad SDK's guarded task, which is not in the tree: a CatchingTask made with a tag and a name.
package com.miui.zeus.mimo.sdk;

public abstract class SafeTask extends CatchingTask {
    public SafeTask(String tag, String name) {
        super(tag, name);
    }
}
