/*
 * Keeps Record entries in memory and mirrors them to the disk cache as a JSON array under
 * "record_repos". init with the Application must run before getInstance is used, and the
 * constructor loads the saved array once. Each add or remove rewrites the full list. Lookups match
 * on countId.
 */
package com.velteto.accompanying.utils;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordHelper {
    Context context;
    static RecordHelper instance;
    List<Record> records = new ArrayList<>();

    public static synchronized RecordHelper getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance = new RecordHelper(application);
    }

    private RecordHelper(Context context) {
        this.context = context;
        getData();
    }

    private void getData() {
        String recordsJson = DiskLruCacheHelper.getInstance().getAsString("record_repos");
        // Gson returns null for a null cached string, so the list stays empty when nothing was
        // saved.
        Record[] savedRecords = getGson().fromJson(recordsJson, Record[].class);
        if (savedRecords != null) {
            records.addAll(Arrays.asList(savedRecords));
        }
    }

    public boolean contains(Record record) {
        return records.contains(record);
    }

    public boolean contains(String countId) {
        for (Record record : records) {
            if (record.countId.equals(countId)) {
                return true;
            }
        }
        return false;
    }

    public List<Record> getRecords() {
        if(records == null){
            getData();
        }
        return records;
    }

    /**
     * An unmatched id gives a new empty Record rather than null.
     */
    public Record getRecordByCountId(String id) {
        for (Record record : records) {
            if (record.countId.equals(id)) {
                return record;
            }
        }
        return new Record();
    }

    public void addRecord(Record record) {
        records.add(record);
        saveToPref();
    }

    /**
     * equals is called on the argument, so a null countId argument throws here, while a stored
     * record with a null countId simply does not match.
     */
    public void removeRecord(String countId) {
        for (int i = 0; i < records.size(); i++) {
            if (countId.equals(records.get(i).countId)) {
                records.remove(i);
            }
        }
        saveToPref();
    }

    /**
     * Writes the whole list, so after each add or remove the cache entry matches memory.
     */
    private void saveToPref() {
        Record[] recordArray = records.toArray(new Record[0]);
        String recordsJson = getGson().toJson(recordArray);
        DiskLruCacheHelper.getInstance().put("record_repos", recordsJson);
    }

    private static Gson getGson() {
        return new Gson();
    }
}
