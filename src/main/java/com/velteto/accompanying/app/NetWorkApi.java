/*
 * Each public method builds a call to a remote service method by name through the shared Context,
 * adds string parameters, and turns the reply into a Result. Methods that take a CallBack run the
 * call inside a Task's doInBackground and return at once, with the result handed to the callback;
 * methods that return a Result do the call on the caller's thread. List and detail calls keep the
 * raw reply text in DiskLruCacheHelper under keys joined with "-", and a stored reply is later
 * parsed again with invokeOriginalData instead of calling out. Caching depends on
 * DiskLruCacheHelper having been initialised, which MyApp.onCreate does.
 */
package com.velteto.accompanying.app;

import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;
import com.velteto.accompanying.webservice.Context;
import com.velteto.accompanying.webservice.Method;

import java.io.IOException;

public class NetWorkApi {

    /**
     * The raw reply is saved in NavMenuHelper after invoke, so MyApp.getUpdateInfo can read the
     * newest add times back later; getOriginalData is only read once invoke has run.
     */
    public static void getNewAdd(final String strRandom, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Method method = Context.instance().method("GetNewAdd");
                method.add("strRandom", strRandom);
                Result result = method.invoke(Result.class);
                NavMenuHelper.getInstance().putNewAddTime(method.getOriginalData());
                return result;
            }
        };
        task.execute();
    }

    /**
     * Like getNewAdd, but the raw reply is kept through putVersionInfo instead of putNewAddTime.
     */
    public static void getVersion(final String strRandom, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Method method = Context.instance().method("GetVerson");
                method.add("strRandom", strRandom);
                Result result = method.invoke(Result.class);
                NavMenuHelper.getInstance().putVersionInfo(method.getOriginalData());
                return result;
            }
        };
        task.execute();
    }

    /**
     * No caching here: every call goes out again with the given strRandom.
     */
    public static void getSecondNavList(final String strRandom, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Method method = Context.instance().method("GetSecondNavList");
                method.add("strRandom", strRandom);
                Result result = method.invoke(Result.class);
                return result;
            }
        };
        task.execute();
    }

    /**
     * The cache is used only when needLoadByNet is false and an entry exists; otherwise the call
     * is made and its reply replaces the stored one. The key leaves out strPageSize, so strType
     * "2" and strPageIndex "1" map to "GetVideoList-2-1" whatever the page size.
     */
    public static Result getVideoList(boolean needLoadByNet, String strType, String strPageSize, String strPageIndex) {
        Result result;
        Method method = Context.instance().method("GetVideoList");
        // The cache is read even when needLoadByNet is true; in that case the value is simply not
        // used.
        String originalData = getCacheDataFromLocalDisk("GetVideoList", strType, strPageIndex);
        if (!needLoadByNet && originalData != null) {
            result = method.invokeOriginalData(originalData, Result.class);
        } else {
            method.add("strType", strType);
            method.add("strPageSize", strPageSize);
            method.add("strPageIndex", strPageIndex);
            result = method.invoke(Result.class);
            // What goes into the cache is the unparsed reply text, not the Result, so a later
            // cache hit parses it afresh.
            putCacheDataToLocalDisk("GetVideoList", strType, strPageIndex, method.getOriginalData());
        }
        return result;
    }

    /**
     * Runs on the caller's thread and has no cache, so every page is fetched each time.
     */
    public static Result getHotPoint(final String strPageSize, final String strPageIndex) {
        Method method = Context.instance().method("GetHotPoint");
        method.add("strPageSize", strPageSize);
        method.add("strPageIndex", strPageIndex);
        Result result = method.invoke(Result.class);
        return result;
    }

    /**
     * Details have no refresh flag: once an id has a cached entry, that entry is always parsed
     * instead of calling out.
     */
    public static void getVideoDetails(final String strOpID, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Result result;
                Method method = Context.instance().method("GetVideoDetails");
                // For strOpID "42" the key is "GetVideoDetails-42"; a null return means nothing is
                // stored yet.
                String originalData = getCacheDataDetailFromLocalDisk("GetVideoDetails", strOpID);
                if (originalData == null) {
                    method.add("strOpID", strOpID);
                    result = method.invoke(Result.class);
                    // Only a fresh reply is written back, so a cache hit never rewrites the entry.
                    putCacheDataDetailToLocalDisk("GetVideoDetails", strOpID, method.getOriginalData());
                } else {
                    result = method.invokeOriginalData(originalData, Result.class);
                }
                return result;
            }
        };
        task.execute();
    }

    /**
     * Search results are not cached, so each title search calls out again.
     */
    public static void searchByTitle(final String strTitle, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Method method = Context.instance().method("SearchByTitle");
                method.add("strTitle", strTitle);
                Result result = method.invoke(Result.class);
                return result;
            }
        };
        task.execute();
    }

    /**
     * Same flow as getVideoList with the "GettxtList" method name, which also prefixes the cache
     * key, so text and video pages never share entries.
     */
    public static Result gettxtList(boolean needLoadByNet, String strType, String strPageSize, String strPageIndex) {
        Result result;
        Method method = Context.instance().method("GettxtList");
        String originalData = getCacheDataFromLocalDisk("GettxtList", strType, strPageIndex);
        if (!needLoadByNet && originalData != null) {
            result = method.invokeOriginalData(originalData, Result.class);
        } else {
            method.add("strType", strType);
            method.add("strPageSize", strPageSize);
            method.add("strPageIndex", strPageIndex);
            result = method.invoke(Result.class);
            putCacheDataToLocalDisk("GettxtList", strType, strPageIndex, method.getOriginalData());
        }
        return result;
    }

    /**
     * Same cache-first flow as getVideoDetails, keyed "GetArticleDetails-" plus the id.
     */
    public static void getArticleDetails(final String strOpID, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Result result;
                Method method = Context.instance().method("GetArticleDetails");
                String originalData = getCacheDataDetailFromLocalDisk("GetArticleDetails", strOpID);
                if (originalData == null) {
                    method.add("strOpID", strOpID);
                    result = method.invoke(Result.class);
                    putCacheDataDetailToLocalDisk("GetArticleDetails", strOpID, method.getOriginalData());
                } else {
                    result = method.invokeOriginalData(originalData, Result.class);
                }
                return result;
            }
        };
        task.execute();
    }

    /**
     * Callback form with no cache; strType is the only parameter sent.
     */
    public static void getEBookList(final String strType, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Method method = Context.instance().method("GetEBookList");
                method.add("strType", strType);
                Result result = method.invoke(Result.class);
                return result;
            }
        };
        task.execute();
    }

    /**
     * Callback form of the GetEBookList2 call; the overload below makes the same call on the
     * caller's thread.
     */
    public static void getEBookList2(final String strType, CallBack callBack) {
        final Task task = new Task(callBack) {
            @Override
            protected Result doInBackground(Void... params) {
                Method method = Context.instance().method("GetEBookList2");
                method.add("strType", strType);
                Result result = method.invoke(Result.class);
                return result;
            }
        };
        task.execute();
    }

    /**
     * Blocking overload of getEBookList2 that returns the Result directly instead of using a Task.
     */
    public static Result getEBookList2(final String strType) {
        Method method = Context.instance().method("GetEBookList2");
        method.add("strType", strType);
        Result result = method.invoke(Result.class);
        return result;
    }

    /**
     * Blocking call that sends only strUserId and returns the parsed Result.
     */
    public static Result ValiteUser(String strUserId) {
        Method method = Context.instance().method("ValiteUser");
        method.add("strUserId", strUserId);
        Result result = method.invoke(Result.class);
        return result;
    }

    public static Result GetAddress(final String strLevel, final String strParentId) {
        Method method = Context.instance().method("GetAddress");
        method.add("strLevel", strLevel);
        // strParentId is added with the four-argument add form, unlike strLevel.
        method.add("strParentId", strParentId, false, true);
        Result result = method.invoke(Result.class);
        return result;
    }

    public static Result GetVisitArea() {
        Method method = Context.instance().method("GetVisitArea");
        // strRandom is sent with the fixed value "1" here, whereas other callers pass their own.
        method.add("strRandom", "1");
        Result result = method.invoke(Result.class);
        return result;
    }

    /**
     * strManPhone and strUserId go in with the two-argument add; every other field uses the
     * four-argument form with false, true.
     */
    public static Result AddVisit(String strBookMan, String strManPhone, String strUserId, String strAddress
            , String strVisitArea, String strNum, String strLeadName, String strLeadPhone, String strVisitDate
            , String strFileName) {
        Method method = Context.instance().method("AddVisit");
        method.add("strBookMan", strBookMan, false, true);
        method.add("strManPhone", strManPhone);
        method.add("strUserId", strUserId);
        method.add("strAddress", strAddress, false, true);
        method.add("strVisitArea", strVisitArea, false, true);
        method.add("strNum", strNum, false, true);
        method.add("strLeadName", strLeadName, false, true);
        method.add("strLeadPhone", strLeadPhone, false, true);
        method.add("strVisitDate", strVisitDate, false, true);
        method.add("strFileName", strFileName, false, true);
        Result result = method.invoke(Result.class);
        return result;
    }

    /**
     * Blocking lookup by strBookCode with no cache.
     */
    public static Result SearchVisit(String strBookCode) {
        Method method = Context.instance().method("SearchVisit");
        method.add("strBookCode", strBookCode);
        Result result = method.invoke(Result.class);
        return result;
    }

    /**
     * The upload goes through Method.upLoadImage, which takes the encoded bytes first and the url
     * second, the reverse of this method's parameter order.
     */
    public static Result FileUploadImageAndroid(String url, String bytestr) {
        return Method.upLoadImage(bytestr, url, "FileUploadImageAndroid");
    }

    /**
     * An absent entry is written directly; an existing one is written only after remove returns
     * true, so if remove fails the old reply stays and the new data is dropped. Flushing after put
     * persists the entry; an IOException from flush is only printed.
     */
    private static void putCacheDataToLocalDisk(String method, String type, String pagerIndex, String data) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append("-").append(type).append("-").append(pagerIndex);
        String originalData = getCacheDataFromLocalDisk(method, type, pagerIndex);
        if (originalData == null || DiskLruCacheHelper.getInstance().remove(builder.toString())) {
            DiskLruCacheHelper.getInstance().put(builder.toString(), data);
            try {
                DiskLruCacheHelper.getInstance().flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same method-type-index key as the writer; callers treat a null return as a cache
     * miss.
     */
    private static String getCacheDataFromLocalDisk(String method, String type, String pagerIndex) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append("-").append(type).append("-").append(pagerIndex);
        return DiskLruCacheHelper.getInstance().getAsString(builder.toString());
    }

    /**
     * Same remove-then-put rule as putCacheDataToLocalDisk, using the two-part method-id key.
     */
    private static void putCacheDataDetailToLocalDisk(String method, String strOpID, String data) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append("-").append(strOpID);
        String originalData = getCacheDataDetailFromLocalDisk(method,strOpID);
        if (originalData == null || DiskLruCacheHelper.getInstance().remove(builder.toString())) {
            DiskLruCacheHelper.getInstance().put(builder.toString(), data);
            try {
                DiskLruCacheHelper.getInstance().flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Key is method name and id joined by "-", matching putCacheDataDetailToLocalDisk so reads
     * find what was written.
     */
    private static String getCacheDataDetailFromLocalDisk(String method, String strOpID) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append("-").append(strOpID);
        return DiskLruCacheHelper.getInstance().getAsString(builder.toString());
    }
}
