package com.velteto.accompanying.util;

import android.content.Context;

import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.RecordHelper;

/**
 * Writes the old video screen's collection and history changes through to CollcetionHelper and
 * RecordHelper, which keep them on disk. The helpers key entries by countId alone.
 */
public class CollectionRecordSync {

    /**
     * The helpers need neither argument.
     */
    public CollectionRecordSync(Context context, int version) {
    }

    public void addCollection(Collection collection) {
        CollcetionHelper.getInstance().addCollection(collection);
    }

    public void deleteCollection(int type, String countId) {
        CollcetionHelper.getInstance().removeCollection(countId);
    }

    public void addRecord(Record record) {
        RecordHelper.getInstance().addRecord(record);
    }

    public void deleteRecord(int type, String countId) {
        RecordHelper.getInstance().removeRecord(countId);
    }

    /**
     * Nothing to release: the helpers stay open for the app's lifetime.
     */
    public void close() {
    }
}
