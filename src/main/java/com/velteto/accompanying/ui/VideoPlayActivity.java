/*
 * Plays one video chosen by the "varID" extra and lets the user add it to the collection store.
 * onViewCreated reads the id, hooks up the surface view's callback and requests the details. On
 * success, the first VideoDetails entry fills the text fields and is written to history. The play
 * button swaps itself for the surface view, which loads the video. The surface view's callbacks
 * switch the requested orientation, and onConfigurationChanged resizes the player for each
 * orientation. The collection menu item toggles between adding and removing, with isCollection
 * tracking the current state.
 */
package com.velteto.accompanying.ui;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.design.widget.AppBarLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.entity.VideoDetails;
import com.velteto.accompanying.ui.base.SlidingActivity;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.RecordHelper;
import com.velteto.accompanying.utils.Utils;
import com.velteto.accompanying.view.video.MediaController;
import com.velteto.accompanying.view.video.VideoSurfaceView;

public class VideoPlayActivity extends SlidingActivity {

    private CollcetionHelper collcetionHelper;
    /**
     * True while this video is in the collection store; it is set from the helper when the menu is
     * prepared and flipped on each toggle.
     */
    private boolean isCollection;

    @Override
    protected int setMenuId() {
        return R.menu.play_activity_menu;
    }

    @Override
    protected void menuItemOSelect(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_collection:
                // When already collected, the icon turns grey and the entry is removed. Adding
                // needs fields from videoDetails, so a tap before the details have loaded does
                // nothing.
                if (isCollection) {
                    item.setIcon(R.drawable.collection_before_grey);
                    removeCollection();
                    isCollection = false;
                } else if (videoDetails != null) {
                    item.setIcon(R.drawable.after_collection);
                    collectionThis();
                    isCollection = true;
                }
                break;
        }
    }

    @Override
    protected int setChildLayoutResId() {
        return R.layout.activity_video_play;
    }

    @OnClick(R.id.play_btn)
    void play() {
        // Hides the button and shows the player; loadVideo receives whatever videoDetails holds
        // when tapped, and that field is set only after initData succeeds.
        btn_play.setVisibility(View.GONE);
        videoSurfaceView.setVisibility(View.VISIBLE);
        videoSurfaceView.loadVideo(videoDetails);
    }

    @InjectView(R.id.surface_video_view)
    VideoSurfaceView videoSurfaceView;
    @InjectView(R.id.play_btn)
    ImageView btn_play;


    @InjectView(R.id.toolbar_layout)
    AppBarLayout toolBarLayout;

    @InjectView(R.id.title_layout)
    public LinearLayout title_layout;

    @InjectView(R.id.play_view_title)
    public TextView title;
    @InjectView(R.id.play_view_videoDesc)
    public TextView videoDesc;
    @InjectView(R.id.play_view_read_count)
    public TextView readCount;
    @InjectView(R.id.play_view_addtime)
    public TextView addTime;


    /**
     * varID comes from the launching intent and keys the detail request, the history record and
     * the collection lookups.
     */
    private String varID = null;
    private VideoDetails videoDetails = null;
    private RecordHelper recordHelper = null;

    @Override
    protected void onViewCreated() {
        actionBar.setHomeAsUpIndicator(R.drawable.return_grey);
        // The helpers are obtained before init and initData, so recordThis and the menu checks can
        // use them once the details arrive.
        recordHelper = RecordHelper.getInstance();
        collcetionHelper = CollcetionHelper.getInstance();
        init();
        initData();
    }

    private void init() {
        varID = getIntent().getStringExtra("varID");
        // The callback is attached before any video can be loaded, so close and page-switch events
        // reach this activity.
        videoSurfaceView.setVideoPlayCallback(videoPlayCallback);
    }

    private void initData() {
        // The dialog is shown before the request and dismissed in both outcomes; on failure
        // nothing else changes, so the text fields keep their layout values.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        NetWorkApi.getVideoDetails(varID, new CallBack() {
            @Override
            public void finish(Task task, Result result) {
                if (result.bSuccess) {
                    // Only the first entry of the returned list is used.
                    videoDetails = result.VideoDetails.get(0);
                    setData();
                    recordThis();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setIsCollection(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the player after the base teardown so that playback stops along with the screen.
        destroyMediaPlay();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoSurfaceView != null) {
            // Landscape hides the app bar and title, goes fullscreen and fills the screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toolBarLayout.setVisibility(View.GONE);
                title_layout.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float width = Utils.getWidthInPx(this);
                float height = Utils.getHeightInPx(this);
                // Width and height come from Utils in pixels and are truncated to int for the
                // layout params.
                videoSurfaceView.getLayoutParams().height = (int) height;
                videoSurfaceView.getLayoutParams().width = (int) width;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolBarLayout.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                float width = Utils.getWidthInPx(this);
                float height = Utils.dip2px(this, 230.0f);
                videoSurfaceView.getLayoutParams().height = (int) height;
                videoSurfaceView.getLayoutParams().width = (int) width;

            }
        }
    }

    /**
     * Forces portrait and SHRINK only when landscape was requested; in any other state nothing
     * changes.
     */
    private void returnToHarfScreen() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoSurfaceView.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * Callback given to the surface view in init. Closing stops playback, brings back the play
     * button and returns to portrait; switching page type flips the requested orientation and the
     * controller's page type together.
     */
    VideoSurfaceView.VideoPlayCallbackImpl videoPlayCallback = new VideoSurfaceView.VideoPlayCallbackImpl() {

        @Override
        public void onCloseVideo() {
            videoSurfaceView.stopPlay();
            btn_play.setVisibility(View.VISIBLE);
            videoSurfaceView.setVisibility(View.GONE);
            returnToHarfScreen();
        }

        @Override
        public void onSwitchPageType() {
            // A landscape request goes to portrait with SHRINK; any other requested orientation,
            // including unspecified, goes to landscape with EXPAND.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoSurfaceView.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoSurfaceView.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
        }
    };

    private void setData() {
        title.setText(videoDetails.varTitle);
        addTime.setText(videoDetails.dtmAdd);
        // The view count follows a fixed prefix, so a varViewCount of 12 shows "阅读12".
        readCount.setText("阅读" + videoDetails.varViewCount);
        videoDesc.setText(videoDetails.varDes);
    }


    /**
     * Adds this video to history once. The record is filled and stored only when the helper does
     * not already contain it; TYPE_VIDEO is the same value collectionThis writes.
     */
    public void recordThis() {
        // getRecordByCountId must return a record even when none is stored, because its fields are
        // written whenever contains is false.
        Record record = recordHelper.getRecordByCountId(varID);

        if (!recordHelper.contains(record)) {
            record.countId = varID;
            record.type = Constants.TYPE_VIDEO;
            record.title = videoDetails.varTitle;
            record.varUrl = videoDetails.varUrl;
            record.date = videoDetails.dtmAdd;
            recordHelper.addRecord(record);
        }

    }


    /**
     * Marks the item only when the helper contains varID; otherwise the icon and the flag are left
     * untouched.
     */
    public void setIsCollection(Menu menu) {
        if (collcetionHelper.contains(varID)) {
            menu.findItem(R.id.action_collection).setIcon(R.drawable.after_collection);
            isCollection = true;
        }
    }

    public void removeCollection() {
        // Removes by varID alone, so it works without videoDetails.
        collcetionHelper.removeCollection(varID);
    }

    /**
     * Mirrors recordThis for the collection store, with the same TYPE_VIDEO and fields taken from
     * videoDetails.
     */
    public void collectionThis() {
        Collection collection = collcetionHelper.getCollectionByCountId(varID);

        if (!collcetionHelper.contains(collection)) {
            collection.countId = varID;
            collection.type = Constants.TYPE_VIDEO;
            collection.title = videoDetails.varTitle;
            collection.varUrl = videoDetails.varUrl;
            collection.date = videoDetails.dtmAdd;
            collcetionHelper.addCollection(collection);
        }
    }

    private void destroyMediaPlay() {
        // The null check covers teardown happening before the views were injected.
        if (videoSurfaceView != null) {
            videoSurfaceView.close();
        }
    }

}
