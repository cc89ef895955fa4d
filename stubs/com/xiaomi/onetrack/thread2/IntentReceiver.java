// Stand-in for the analytics SDK's broadcast owner, which is not in the tree: only handed to IntentActionTask.
package com.xiaomi.onetrack.thread2;

public class IntentReceiver {
}
