// Stand-in for the analytics SDK's batch of stored events, which is not in the tree: the records read at once and whether more remain.
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.List;

public class RecordBatch {
    public final List<EventRecord> records;
    public final boolean lastBatch;

    public RecordBatch(List<EventRecord> records, boolean lastBatch) {
        this.records = records;
        this.lastBatch = lastBatch;
    }
}
