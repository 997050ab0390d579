/*
 * Exercises NetWorkApi against the test server from AppTestBase, both the calls that return a
 * Result directly and those that answer through a CallBack. Asynchronous answers land in the
 * shared field got through keep, and await waits until it is set, so a test making a second
 * asynchronous call must clear got first. Later tests stop the server, point Config.URL at a
 * closed port or change Config.LOGIN_SIGN_KEY to check the disk cache and the fallback results.
 */
package com.velteto.accompanying;

import android.util.Base64;

import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.AreaCity;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.webservice.Config;
import com.velteto.accompanying.webservice.Context;
import com.velteto.accompanying.webservice.Method;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetWorkApiTest extends AppTestBase {

    /**
     * Last Result handed to keep; null means no answer yet, which is what await waits on.
     */
    private Result got;

    private final CallBack keep = new CallBack() {
        @Override
        public void finish(Task task, Result result) {
            got = result;
        }
    };

    /**
     * A got left over from an earlier call is not null, so await would return it at once without
     * waiting for the new answer.
     */
    private Result await() {
        waitFor(() -> got != null);
        return got;
    }

    @Test
    public void listPagesAreSlicedWithTotalCount() {
        Result first = NetWorkApi.gettxtList(true, "2", "10", "1");
        assertTrue(first.bSuccess);
        // With 12 items in all and 10 per page, page 1 is full and page 2 holds the other 2.
        assertEquals("12", first.totalCount);
        assertEquals(10, first.ArticleInfo.size());
        Result second = NetWorkApi.gettxtList(true, "2", "10", "2");
        assertEquals(2, second.ArticleInfo.size());
        // The pages must not overlap: each starts with a different item.
        assertFalse(first.ArticleInfo.get(0).varID.equals(second.ArticleInfo.get(0).varID));
    }

    @Test
    public void articleDetailsCarryTheBase64Body() {
        NetWorkApi.getArticleDetails("a01", keep);
        Result result = await();
        assertEquals("春季饮食的五个好习惯", result.ArticleDetails.get(0).varTitle);
        // varDes arrives Base64-encoded; decoding it gives the readable article text.
        String body = new String(Base64.decode(result.ArticleDetails.get(0).varDes, Base64.DEFAULT));
        assertTrue(body.contains("春季饮食"));
    }

    @Test
    public void searchFindsTitlesWithTheirType() {
        NetWorkApi.searchByTitle("菁英汇", keep);
        Result result = await();
        assertTrue(result.SearchInfo.size() > 0);
        assertTrue(result.SearchInfo.get(0).varTitle.contains("菁英汇"));
    }

    @Test
    public void areasComeByLevelAndParent() {
        Result provinces = NetWorkApi.GetAddress("10", "0");
        AreaCity beijing = provinces.areaList.get(0);
        assertEquals("北京市", beijing.areaName);
        // Level 10 under parent 0 lists provinces, and level 20 under a province's areaId lists
        // that province's cities.
        Result cities = NetWorkApi.GetAddress("20", beijing.areaId);
        for (AreaCity city : cities.areaList) {
            assertEquals(beijing.areaId, city.parentId);
        }
        // A parent id with no cities gives an unsuccessful Result.
        assertFalse(NetWorkApi.GetAddress("20", "999").bSuccess);
    }

    @Test
    public void aBookingIsFoundByItsCodeAndItsPhotoUploaded() {
        String photo = Base64.encodeToString(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}, Base64.DEFAULT);
        // The upload goes to the url from GetVisitArea, and its strMsg is then passed to AddVisit
        // as the photo reference.
        Result upload = NetWorkApi.FileUploadImageAndroid(NetWorkApi.GetVisitArea().uploadurl, photo);
        assertTrue(upload.bSuccess);
        Result added = NetWorkApi.AddVisit("王医生", "13812345678", "1001", "广东省广州市", "2", "3",
                "赵六", "13700000000", "2024-07-01", upload.strMsg);
        // AddVisit's strMsg is the booking code that SearchVisit looks up; if the booking fails,
        // it is shown as the failure message.
        assertTrue(added.strMsg, added.bSuccess);
        Result found = NetWorkApi.SearchVisit(added.strMsg);
        assertTrue(found.bSuccess);
        assertEquals("王医生", found.bookMan);
        assertEquals("赵六", found.leadName);
        assertEquals("上海", found.visitArea);
        assertTrue(found.uploadurl.endsWith(upload.strMsg));
        assertFalse(NetWorkApi.SearchVisit("999999").bSuccess);
    }

    @Test
    public void listPagesComeFromDiskUnlessANetLoadIsAsked() {
        Result fromNet = NetWorkApi.getVideoList(true, "2", "10", "1");
        // From here on, only the disk copy written by the first load can answer.
        server.stop();
        Result cached = NetWorkApi.getVideoList(false, "2", "10", "1");
        assertTrue(cached.bSuccess);
        assertEquals(fromNet.VideoInfo.get(0).varID, cached.VideoInfo.get(0).varID);
        // true forces a network load, which fails with the connection-error message instead of
        // falling back to disk.
        Result refreshed = NetWorkApi.getVideoList(true, "2", "10", "1");
        assertEquals("网络连接错误", refreshed.strMsg);
    }

    @Test
    public void detailsAreCachedPerId() {
        String guid = "3f2b8c1e-7a4d-4e2b-9c6f-0d1e2a3b4c5d";
        NetWorkApi.getVideoDetails(guid, keep);
        String title = await().VideoDetails.get(0).varTitle;
        server.stop();
        // Cleared so that await waits for the second answer instead of returning the first.
        got = null;
        NetWorkApi.getVideoDetails(guid, keep);
        assertEquals(title, await().VideoDetails.get(0).varTitle);
        got = null;
        // v02 was never loaded while the server ran, so it has no cached details and fails.
        NetWorkApi.getVideoDetails("v02", keep);
        assertFalse(await().bSuccess);
    }

    @Test
    public void failuresBecomeTheirFallbackResults() throws Exception {
        int closedPort;
        // Port 0 takes a free port, and closing the socket leaves nothing listening on it, so
        // requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Config.URL = "http://127.0.0.1:" + closedPort + "/";
        Result unreachable = NetWorkApi.getHotPoint("10", "1");
        assertFalse(unreachable.bSuccess);
        assertEquals("网络连接错误", unreachable.strMsg);

        // The same fallbacks come from the Method directly: no answer gives the connection error,
        // and text it cannot parse gives the parse error.
        Method method = Context.instance().method("GetHotPoint");
        assertEquals("网络连接错误", method.invoke(Result.class).strMsg);
        assertNull("no answer, so no text to store", method.getOriginalData());
        assertEquals("数据解析错误", method.invokeOriginalData("<html>", Result.class).strMsg);
    }

    @Test
    public void aWrongSignIsRefused() {
        String key = Config.LOGIN_SIGN_KEY;
        Config.LOGIN_SIGN_KEY = "another key";
        try {
            Result result = NetWorkApi.getHotPoint("10", "1");
            assertFalse(result.bSuccess);
            assertNull(result.HotInfo);
        } finally {
            // Restored in finally so that a failed assertion does not leave the wrong key for
            // later tests; the next call checks that the right key works again.
            Config.LOGIN_SIGN_KEY = key;
        }
        assertEquals(10, NetWorkApi.getHotPoint("10", "1").HotInfo.size());
    }
}
