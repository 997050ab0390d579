/*
 * Stores navigation and bookkeeping data. The video and text nav menus are held in memory and
 * mirrored as JSON arrays in SharedPreferences. The newest-addition time and the per-name
 * last-load timestamps go to the disk cache. init must be called with the Application before
 * getInstance is used, and the constructor loads both menu lists once. Version info is saved as
 * raw JSON and parsed on every read, with Result.DEFAULT_RESULT used when nothing was saved.
 */
package com.velteto.accompanying.utils;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velteto.accompanying.entity.NewAdd;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.entity.TxtNav;
import com.velteto.accompanying.entity.Version;
import com.velteto.accompanying.entity.VideoNav;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavMenuHelper {
    Context context;
    static NavMenuHelper instance;
    List<VideoNav> videoNavList = new ArrayList<>();
    List<TxtNav> txtNavList= new ArrayList<>();


    public static synchronized NavMenuHelper getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance = new NavMenuHelper(application);
    }

    private NavMenuHelper(Context context) {
        this.context = context;
        getDataVideo();
        getDataTxt();
    }

    private void getDataVideo() {
        // The null default goes to Gson, which returns null for a null string, so the list stays
        // empty when nothing is stored.
        String videoNavsJson = (String) SharedPreferencesUtil.get(context, "videoNavs", null);
        VideoNav[] videoNavs = getGson().fromJson(videoNavsJson, VideoNav[].class);
        if (videoNavs != null) {
            videoNavList.addAll(Arrays.asList(videoNavs));
        }
    }

    private void getDataTxt() {
        String txtNavsJson = (String) SharedPreferencesUtil.get(context, "txtNavs", null);
        TxtNav[] txtNavs = getGson().fromJson(txtNavsJson, TxtNav[].class);
        if (txtNavs != null) {
            txtNavList.addAll(Arrays.asList(txtNavs));
        }
    }

    public  List<VideoNav> getVideoNavs(){
        if(videoNavList == null) {
            getDataVideo();
        }
        return videoNavList;
    }
    public List<TxtNav> getTxtNavs(){
        if( txtNavList == null){
            getDataTxt();
        }
        return txtNavList;
    }

    /**
     * New items are appended to what is already held, and then the full list is rewritten: two
     * stored menus plus three added are saved as five.
     */
    public void addVideoNavs(List< VideoNav > videoNavs){
        videoNavList.addAll(videoNavs);
        VideoNav[] videoNavArray = videoNavList.toArray(new VideoNav[0]);
        String videoNavsJson = getGson().toJson(videoNavArray);
        SharedPreferencesUtil.put(context, "videoNavs", videoNavsJson);
    }
    public void addTxtNavs(List<TxtNav> txtNavs){
        txtNavList.addAll(txtNavs);
        TxtNav[] txtNavArray = txtNavList.toArray(new TxtNav[0]);
        String txtNavsJson = getGson().toJson(txtNavArray);
        SharedPreferencesUtil.put(context, "txtNavs", txtNavsJson);
    }

    public void putVersionInfo(String versionInfo) {
        SharedPreferencesUtil.put(context, "VersionInfo", versionInfo);
    }

    public Version getVersionInfo() {
        String versionInfo = (String) SharedPreferencesUtil.get(context, "VersionInfo", Result.DEFAULT_RESULT);

        // Only the first element of the parsed Result's Verson list is returned, so the stored
        // JSON needs at least one entry there.
        return getGson().fromJson(versionInfo, Result.class).Verson.get(0);
    }

    public void putNewAddTime(String newAddTime) {
        DiskLruCacheHelper.getInstance().put("newAddTime", newAddTime);
    }

    /**
     * Returns null when nothing was cached; otherwise the text is parsed as a Result and its first
     * NewAdd entry is returned.
     */
    public NewAdd getNewAddTime() {
      String newAddTime = DiskLruCacheHelper.getInstance().getAsString("newAddTime");
        if(newAddTime == null){
            return null;
        }else{
            return getGson().fromJson(newAddTime,Result.class).NewAdd.get(0);
        }
    }

    /**
     * Loads the whole map, stamps this name with CommonUtil.getCurrentTime() and writes the whole
     * map back, so stamping "video" keeps an existing "txt" entry.
     */
    public void putLastLoadTime(String name){
        Map<String,String> lastLoadTime = getLastLoadTime();
        lastLoadTime.put(name, CommonUtil.getCurrentTime());
        DiskLruCacheHelper.getInstance().put("lastLoadTime",getGson().toJson(lastLoadTime));
    }

    public Map<String,String> getLastLoadTime(){
        String lastLoadTimeJson = DiskLruCacheHelper.getInstance().getAsString("lastLoadTime");
        if(lastLoadTimeJson == null){
            return new HashMap<>();
        }else{
            return getGson().fromJson(lastLoadTimeJson,new TypeToken<Map<String,String>>(){}.getType());
        }
    }

    public void putIsFirstUse(boolean isFirstUse){
        SharedPreferencesUtil.put(context, "isFirstUse", isFirstUse);
    }

    public boolean getIsFirstUse(){
       // Reads false when the key was never written.
       boolean isFirstUse = (boolean)SharedPreferencesUtil.get(context, "isFirstUse", false);
        return  isFirstUse;
    }

	 private static Gson getGson() {
		  GsonBuilder gsonBuilder = new GsonBuilder();
		     return gsonBuilder.create();
		}
}
