/*
 * Keeps an in-memory list of Collection entries and mirrors it to the disk cache as a JSON array
 * under the key "collection_repos". init must run once with the application before getInstance
 * returns anything but null, and the constructor loads the saved array at that point. Each add or
 * remove rewrites the whole list back to the cache. Lookups go by countId. getCollections hands
 * out the live list, so changes made through it reach disk only on the next add or remove.
 */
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
    List<Collection> collections = new ArrayList<>();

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
        String collectionsJson = DiskLruCacheHelper.getInstance().getAsString("collection_repos");
        // Gson returns null for a null string, so when nothing is cached the check leaves the list
        // empty.
        Collection[] savedCollections = getGson().fromJson(collectionsJson,Collection[].class);
        if(savedCollections != null){
            collections.addAll(Arrays.asList(savedCollections));
        }
    }

    public boolean contains(Collection collection){
        return collections.contains(collection);
    }

    public boolean contains(String  countId){
        for(Collection collection : collections){
            if(collection.countId.equals(countId)){
                return true;
            }
        }
        return false;
    }
    public List<Collection> getCollections(){
        return  collections;
    }

    /**
     * Falls back to a new empty Collection rather than null when no countId matches, so callers
     * always get an object.
     */
    public Collection getCollectionByCountId(String id){
        for(Collection collection : collections){
            if(collection.countId.equals(id)){
                return collection;
            }
        }
        return new Collection();
    }

    public void addCollection(Collection collection){
        collections.add(collection);
        saveToPref();
    }
    public void removeCollection(String countId){
        for(int i=0; i<collections.size(); i++){
            if(countId.equals(collections.get(i).countId)){
                collections.remove(i);
            }
        }
        saveToPref();
    }

    /**
     * Serializes the full list on every save: three stored entries plus one added are written as a
     * four-element JSON array.
     */
    private void saveToPref(){
        Collection[] collectionArray = collections.toArray(new Collection[0]);
        String collectionsJson = getGson().toJson(collectionArray);
        DiskLruCacheHelper.getInstance().put("collection_repos",collectionsJson);
    }

    private static Gson getGson(){
        return new Gson();
    }
}
