package com.velteto.accompanying.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.velteto.accompanying.app.MyApp;
import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollcetionHelper {

    Context context;
    static CollcetionHelper instance;
    List<Collection> reposSet = new ArrayList<>();

    public static synchronized CollcetionHelper getInstance() {
        return instance;
    }

    public static void init(MyApp application) {
        instance = new CollcetionHelper(application);
    }

    private CollcetionHelper(MyApp application) {
        context = application.getApplicationContext();
        getData();
    }

    private void getData(){
        String favoReposJson = DiskLruCacheHelper.getInstance().getAsString("collection_repos");
        Collection[] favoReops = getGson().fromJson(favoReposJson,Collection[].class);
        if(favoReops != null){
            reposSet.addAll(Arrays.asList(favoReops));
        }
    }

    public boolean contains(Collection collection){
        return reposSet.contains(collection);
    }

    public boolean contains(String  countId){
        for(Collection collection : reposSet){
            if(collection.countId.equals(countId)){
                return true;
            }
        }
        return false;
    }
    public List<Collection> getCollections(){
        return  reposSet;
    }

    public Collection getCollectionByCountId(String id){
        for(Collection collection : reposSet){
            if(collection.countId.equals(id)){
                return collection;
            }
        }
        return new Collection();
    }

    public void addCollection(Collection collection){
        reposSet.add(collection);
        saveToPref();
    }
    public void removeCollection(String countId){
        for(int i=0; i<reposSet.size(); i++){
            if(countId.equals(reposSet.get(i).countId)){
                reposSet.remove(i);
            }
        }
        saveToPref();
    }

    private void saveToPref(){
        Collection[] collections = reposSet.toArray(new Collection[0]);
        String reposJson = getGson().toJson(collections);
        DiskLruCacheHelper.getInstance().put("collection_repos",reposJson);
    }

    private static Gson getGson(){
        return new Gson();
    }
}
