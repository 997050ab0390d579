package com.velteto.accompanying.ui;

import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.RecordHelper;

import java.util.List;

/**
 * The videos and articles read so far, in the order they were first opened. Refilled on each
 * return, so one opened from here and never read before is listed when coming back.
 */
public class RecordActivity extends CollectionActivity {

    @Override
    protected String title() {
        return "阅读记录";
    }

    @Override
    protected void load(List<String> titles, List<Boolean> videos, List<String> ids) {
        for (Record record : RecordHelper.getInstance().getRecords()) {
            titles.add(record.title);
            videos.add(record.type == Constants.TYPE_VIDEO);
            ids.add(record.countId);
        }
    }
}
