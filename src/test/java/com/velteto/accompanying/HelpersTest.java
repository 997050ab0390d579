/*
 * Checks that NavMenuHelper and RecordHelper keep their data across a restart. Each test writes
 * through the current singleton, then calls the helper's static init with the application, as a
 * new start of the app would. It then reads everything back through getInstance.
 */
package com.velteto.accompanying;

import android.app.Application;

import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.entity.TxtNav;
import com.velteto.accompanying.entity.VideoNav;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.RecordHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the helpers store survives their re-initialisation, as on the next start of the app.
 */
public class HelpersTest extends AppTestBase {

    @Test
    public void navMenuHelperKeepsNavsVersionAndTimes() {
        Application app = RuntimeEnvironment.getApplication();
        NavMenuHelper helper = NavMenuHelper.getInstance();
        // A fresh helper has no new-add time and reports first use as false, so the later non-null
        // time and the true flag can only come from the puts below.
        assertNull(helper.getNewAddTime());
        assertFalse(helper.getIsFirstUse());
        VideoNav video = new VideoNav();
        video.varName = "热点新闻";
        TxtNav txt = new TxtNav();
        txt.varName = "生活百科";
        helper.addVideoNavs(Collections.singletonList(video));
        helper.addTxtNavs(Collections.singletonList(txt));
        // Both strings are JSON with single quotes, and the asserts after the reload read the
        // fields parsed out of them: varOAVerson "2" and dtmTxt.
        helper.putVersionInfo("{'bSuccess':true,'Verson':[{'varOAVerson':'2'}]}");
        helper.putNewAddTime("{'bSuccess':true,'NewAdd':[{'dtmTxt':'2024-05-01 09:00:00'}]}");
        // Only the channel name is checked after the reload, as a key of getLastLoadTime, because
        // the time stored with it is not fixed by the test.
        helper.putLastLoadTime("生活百科");
        helper.putIsFirstUse(true);

        // Every read after this goes through a fresh getInstance call, so each value has to come
        // back through init.
        NavMenuHelper.init(app);
        NavMenuHelper again = NavMenuHelper.getInstance();
        assertEquals("热点新闻", again.getVideoNavs().get(0).varName);
        assertEquals("生活百科", again.getTxtNavs().get(0).varName);
        assertEquals("2", again.getVersionInfo().varOAVerson);
        assertEquals("2024-05-01 09:00:00", again.getNewAddTime().dtmTxt);
        assertTrue(again.getLastLoadTime().containsKey("生活百科"));
        assertTrue(again.getIsFirstUse());
    }

    @Test
    public void recordHelperKeepsRecords() {
        Record record = new Record();
        record.countId = "a01";
        record.title = "春季饮食的五个好习惯";
        RecordHelper.getInstance().addRecord(record);
        // Removal is checked with the same init round trip, so a removal that never reached
        // storage would make the assert at the end fail.
        RecordHelper.init(RuntimeEnvironment.getApplication());
        assertTrue(RecordHelper.getInstance().contains("a01"));
        RecordHelper.getInstance().removeRecord("a01");
        RecordHelper.init(RuntimeEnvironment.getApplication());
        assertFalse(RecordHelper.getInstance().contains("a01"));
    }
}
