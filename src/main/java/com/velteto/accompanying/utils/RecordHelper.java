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
    List<Record> reposSet = new ArrayList<>();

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
        String favoReposJson = DiskLruCacheHelper.getInstance().getAsString("record_repos");
        Record[] favoReops = getGson().fromJson(favoReposJson, Record[].class);
        if (favoReops != null) {
            reposSet.addAll(Arrays.asList(favoReops));
        }
    }

    public boolean contains(Record record) {
        return reposSet.contains(record);
    }

    public boolean contains(String countId) {
        for (Record record : reposSet) {
            if (record.countId.equals(countId)) {
                return true;
            }
        }
        return false;
    }

    public List<Record> getRecords() {
        if(reposSet == null){
            getData();
        }
        return reposSet;
    }

    public Record getRecordByCountId(String id) {
        for (Record record : reposSet) {
            if (record.countId.equals(id)) {
                return record;
            }
        }
        return new Record();
    }

    public void addRecord(Record record) {
        reposSet.add(record);
        saveToPref();
    }

    public void removeRecord(String countId) {
        for (int i = 0; i < reposSet.size(); i++) {
            if (countId.equals(reposSet.get(i).countId)) {
                reposSet.remove(i);
            }
        }
        saveToPref();
    }

    private void saveToPref() {
        Record[] collections = reposSet.toArray(new Record[0]);
        String reposJson = getGson().toJson(collections);
        DiskLruCacheHelper.getInstance().put("record_repos", reposJson);
    }

    private static Gson getGson() {
        return new Gson();
    }
}
