/*
 * Drives the older screens under Robolectric, idling the main looper by hand, so posted work,
 * timers, toasts, dialogs and media callbacks run only when a test idles or moves the clock on.
 * Before each test, registerMedia records every MediaPlayer shadow in players, in creation order.
 * It also gives the three video qualities and the bundled sound a 10-second duration, so playback
 * can start, run and complete. The video tests read players by index: index 0 is the first player
 * created and the last entry is the newest. This is how quality switches and players created again
 * after a lost surface are checked.
 */
package com.velteto.accompanying;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.ui.CollectionActivity;
import com.velteto.accompanying.ui.FullScreenActivity;
import com.velteto.accompanying.ui.GameActivity;
import com.velteto.accompanying.ui.MainActivity;
import com.velteto.accompanying.ui.RecordActivity;
import com.velteto.accompanying.ui.SearchActivity;
import com.velteto.accompanying.ui.SurfaceViewPlayActivity;
import com.velteto.accompanying.ui.TestInterfaceActivity;
import com.velteto.accompanying.ui.fragment.FragmentMicroHot;
import com.velteto.accompanying.ui.fragment.FragmentYoungMan;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.RecordHelper;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.view.PathOval;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens from other versions (old main screen, old video and full-screen players,
 * the spot-the-difference game, the test screen).
 */
public class OtherVersionScreensTest extends AppTestBase {

    /**
     * Application context used to build intents and to read and write SharedPreferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every ShadowMediaPlayer created during the test, oldest first; the create listener in
     * registerMedia fills it.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void registerMedia() {
        // Set before any screen opens, so the first player a screen creates is players.get(0).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // ShadowMediaPlayer only plays sources that have media info added, so each quality URL is
        // registered before a screen asks for it.
        for (String q : new String[]{"low", "mid", "high"}) {
            media(video(q));
        }
        // MediaPlayer.create(context, R.raw.sound), as ShadowMediaPlayer names it.
        media("android.resource://" + app.getPackageName() + "/" + R.raw.sound);
    }

    private static void media(String source) {
        // MediaInfo(10000, 0) means a 10000 ms duration and no preparation delay, which is why the
        // screens show 00:10 and why the played-to-the-end checks move the clock 11 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    private String video(String quality) {
        // Built from the test server's base URL, so it matches the URLs the screens receive, and
        // data sources can be compared with it.
        return server.baseUrl() + "files/video/clip_" + quality + ".mp4";
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock; delayed ones
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- MainActivity + LeftMenuFragment ----

    private MainActivity openMain() {
        // setup runs create, start and resume; idle then lets posted work finish before any
        // assertion.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static Object content(MainActivity a) {
        // The fragment now shown in the left content frame, which the menu items replace.
        return a.getSupportFragmentManager().findFragmentById(R.id.left_content_frame);
    }

    /**
     * Looks among the target's siblings for a visible BadgeView, the place where these checks
     * expect a badge to be.
     */
    private static boolean badged(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainScreenShowsHotItemsBadgesNewsSwitchesRowsAndRunsItsMenu() throws Exception {
        // Stored newest-add times: jingying and txt have a new time, video has an empty one.
        NavMenuHelper.getInstance().putNewAddTime("{'bSuccess':true,'NewAdd':[{'dtmJingying':'2030-05-01 09:00:00',"
                + "'dtmTxt':'2030-05-01 09:00:00','dtmVideo':''}]}");
        SharedPreferencesUtil.put(app, "dtmJingying", "2030-04-30 09:00:00"); // seen before the news
        SharedPreferencesUtil.put(app, "dtmTxt", "2030-05-02 09:00:00"); // seen after it
        SharedPreferencesUtil.put(app, "dtmVideo", "2020-01-01 00:00:00"); // the server has no time
        MainActivity a = openMain();
        assertTrue(content(a) instanceof FragmentMicroHot);
        assertEquals("微热点", a.getSupportActionBar().getTitle());
        View jingying = a.findViewById(R.id.jingying_item);
        // Only jingying is badged: its new time is later than the time it was last seen, txt was
        // seen after its new time, and video has no new time.
        assertTrue(badged(jingying));
        assertFalse(badged(a.findViewById(R.id.zixun_item)));
        assertFalse(badged(a.findViewById(R.id.video_item)));

        jingying.performClick();
        idle();
        assertTrue(content(a) instanceof FragmentYoungMan);
        assertEquals(a.getString(R.string.title_jingying), a.getSupportActionBar().getTitle());
        // Opening the item clears its badge and stores a new seen time.
        assertFalse(badged(jingying));
        assertNotEquals("2030-04-30 09:00:00", SharedPreferencesUtil.get(app, "dtmJingying", ""));

        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        String image = server.baseUrl() + "files/img/p1.png";
        // A fake image put in the disk cache, which the settings item must wipe.
        cache.save(image, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        assertTrue(cache.get(image).exists());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertFalse(cache.get(image).exists());

        // getNextStartedActivity takes the started intents one at a time, oldest first, so each
        // pass sees only the intent its own item started.
        int[] items = {R.id.action_search, R.id.fovorite3, R.id.action_collect_video};
        Class<?>[] screens = {SearchActivity.class, RecordActivity.class, CollectionActivity.class};
        for (int i = 0; i < items.length; i++) {
            a.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static void back(MainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainScreenLeavesOnASecondBackWithinTwoSeconds() {
        MainActivity a = openMain();
        back(a);
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        // Once two seconds have passed, the first press no longer counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        back(a); // the flag was reset: again a first press
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // The second press ends the process: refuse that exit to see it asked for.
        assertEquals(0, exitStatusOf(() -> back(a)));
        // The screen finished before the process exit was asked for.
        assertTrue(a.isFinishing());
    }

    @Test
    public void lowMemoryPromptContinuesOrLeaves() {
        MainActivity a = openMain();
        // TRIM_MEMORY_RUNNING_LOW brings up a dialog: its positive button keeps the screen open
        // and its negative one finishes it.
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    // ---- SurfaceViewPlayActivity, FullScreenActivity ----

    private ActivityController<SurfaceViewPlayActivity> openVideo(String id) {
        // varID chooses the video whose details the screen loads.
        Intent i = new Intent(app, SurfaceViewPlayActivity.class).putExtra("varID", id);
        ActivityController<SurfaceViewPlayActivity> c = Robolectric.buildActivity(SurfaceViewPlayActivity.class, i).setup();
        // Playback starts only after the details load, so this waits until the first player
        // created has started.
        waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        return c;
    }

    @Test
    public void videoScreenPlaysLowCollectsKeepsHistoryAndOpensFullScreen() {
        // The star collects nothing while the details have not come.
        Robolectric.buildActivity(SurfaceViewPlayActivity.class, new Intent(app, SurfaceViewPlayActivity.class)
                .putExtra("varID", "v99")).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_collect_video));
        // v99's details never arrived, so the star had nothing to save.
        assertFalse(CollcetionHelper.getInstance().contains("v99"));
        SurfaceViewPlayActivity a = openVideo("v01").get();
        assertEquals("菁英汇年会精彩回顾", a.title.getText().toString());
        assertEquals("阅读4", a.readCount.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The low-quality source is the one played first.
        assertEquals(DataSource.toDataSource(video("low")), players.get(0).getDataSource());
        // 10000 ms from media() is shown as 00:10.
        assertEquals("00:10", a.maxTimeTv.getText().toString());
        // Opening a video adds it to the history.
        assertTrue(RecordHelper.getInstance().contains("v01"));

        RoboMenuItem star = new RoboMenuItem(R.id.action_collect_video);
        a.onOptionsItemSelected(star);
        // The first tap saves it as type 1, and the second tap removes it.
        assertEquals(1, CollcetionHelper.getInstance().getCollectionByCountId("v01").type);
        a.onOptionsItemSelected(star);
        assertFalse(CollcetionHelper.getInstance().contains("v01"));

        // Played to the end, the play button plays it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Eleven seconds runs past the 10-second duration, so the player completes.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(0).getState());
        a.playButton.performClick();
        // Play on a completed player starts the same player again.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The screen left, its surface and player are gone; the play button plays anew.
        for (SurfaceHolder.Callback cb : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            // Robolectric does not destroy surfaces on its own, so every callback on the fake
            // holder is told by hand.
            cb.surfaceDestroyed(a.surfaceView.getHolder());
        }
        a.playButton.performClick();
        // The click creates a second player, players.get(1), and starts it.
        waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);

        idle();
        // The size button finishes this screen, ends its player and opens the full screen with all
        // three quality URLs.
        a.videoSizeButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(video("low"), full.getStringExtra("varUrlLow"));
        assertEquals(video("mid"), full.getStringExtra("varUrlMid"));
        assertEquals(video("high"), full.getStringExtra("varUrlHigh"));
    }

    @Test
    @Config(qualifiers = "w320dp-h533dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoSeekBarSeeksOnANarrowScreen() {
        // A 320dp screen drawn with native graphics gives the bar a real measured width, so a
        // touch at its middle maps to a position.
        SeekBar bar = openVideo("v01").get().seekBar;
        float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the centre act as a tap at half the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Half of 10000 ms, allowing 1000 ms either way.
        assertEquals(5000, players.get(0).getCurrentPositionRaw(), 1000);
    }

    @Test
    public void videoHistoryOverOneHundredDropsTheOldestEntry() {
        // 101 records, a0 to a100, all type 2.
        for (int n = 0; n <= 100; n++) {
            Record r = new Record();
            r.type = 2;
            r.countId = "a" + n;
            RecordHelper.getInstance().addRecord(r);
        }
        // Viewing v02 adds a 102nd record, so the oldest, a0, is dropped and v02 comes last; the
        // lifecycle calls then close the screen.
        openVideo("v02").pause().stop().destroy();
        List<Record> records = RecordHelper.getInstance().getRecords();
        assertFalse(RecordHelper.getInstance().contains("a0"));
        assertTrue(RecordHelper.getInstance().contains("a1"));
        assertEquals("v02", records.get(records.size() - 1).countId);
    }

    private PopupWindow pickQuality(FullScreenActivity f, int item) {
        // The quality button opens a popup, the item is clicked inside its content view, and the
        // posted work runs.
        f.select.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        idle();
        return popup;
    }

    @Test
    public void fullScreenPlaysLowSwitchesQualityAndRefusesAMissingOne() {
        SurfaceViewPlayActivity v = openVideo("v05").get(); // v05 has no high source
        idle();
        v.videoSizeButton.performClick();
        // The full screen is built from the intent that the video screen started.
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(v).getNextStartedActivity()).setup();
        FullScreenActivity f = screen.get();
        // The host creates the surface; playback starts there.
        createSurface(f);
        // The newest player belongs to the full screen.
        ShadowMediaPlayer low = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(video("low")), low.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, low.getState());

        // Choosing mid closes the popup, ends the low player and starts a new player on the mid
        // URL.
        PopupWindow popup = pickQuality(f, R.id.tv_select_b);
        assertFalse(popup.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, low.getState());
        ShadowMediaPlayer mid = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(video("mid")), mid.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, mid.getState());

        // Asking for high when there is no high source shows a toast and creates no player.
        int count = players.size();
        pickQuality(f, R.id.tv_select_c);
        assertEquals("没有高清晰源", ShadowToast.getTextOfLatestToast());
        assertEquals(count, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, mid.getState());

        // The time runs while it plays.
        waitFor(() -> !"00:00".equals(f.currentTimeTv.getText().toString()));
        // Left and come back to, it goes on from where it was.
        int left = mid.getCurrentPositionRaw();
        // After the full lifecycle round trip, a new surface makes a new player, which must resume
        // at or after the old position.
        screen.pause().stop().restart().start().resume();
        createSurface(f);
        ShadowMediaPlayer back = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, back.getState());
        assertTrue(back.getCurrentPositionRaw() >= left);
        // Dragged to the very start, it plays from there.
        shadowOf(f.seekBar).getOnSeekBarChangeListener().onProgressChanged(f.seekBar, 0, true);
        // A seek to 0 made by the user moves the new player back to the start.
        idle();
        assertEquals(0, back.getCurrentPositionRaw());
        // Played to the end, the play button plays it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, back.getState());
        f.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, back.getState());
        // Released by hand so that the last player ends.
        f.releasePlayer();
    }

    private static void createSurface(FullScreenActivity f) {
        // Robolectric creates no surface on its own, so each callback gets surfaceCreated by hand;
        // this is what starts playback.
        for (SurfaceHolder.Callback cb : shadowOf(f.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(f.surfaceView.getHolder());
        }
        idle();
    }

    // ---- GameActivity ----

    private static void tap(GameActivity g, float baseX, float baseY) {
        // Base points are on an 800 by 480 grid, scaled to the display's pixels so they hit the
        // same spot at any size.
        float sx = g.getResources().getDisplayMetrics().widthPixels / 800f;
        float sy = g.getResources().getDisplayMetrics().heightPixels / 480f;
        g.findViewById(R.id.mv_1).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, baseX * sx, baseY * sy, 0));
    }

    private static String clock(GameActivity g) {
        return ((TextView) g.findViewById(R.id.time_tv)).getText().toString();
    }

    private static int board(GameActivity g) {
        // Each found point adds children to this layout, so the child count tracks hits.
        return ((RelativeLayout) g.findViewById(R.id.relat_layout)).getChildCount();
    }

    @Test
    public void gameCirclesHitsChargesMissesAndRestartsAfterWinAndTimeOut() {
        GameActivity g = Robolectric.buildActivity(GameActivity.class).setup().get();
        int views = board(g);
        assertEquals("00:89", clock(g));
        tap(g, 534, 152); // point 1 in the right half
        tap(g, 134, 231); // point 2 in the left half
        // Two hits add 4 views, 2 per point, and the first added view is a PathOval.
        assertEquals(views + 4, board(g));
        assertTrue(((RelativeLayout) g.findViewById(R.id.relat_layout)).getChildAt(views) instanceof PathOval);
        tap(g, 10, 10); // a miss costs a second
        tap(g, 534, 152); // a found point again: no circle, no cost
        assertEquals(views + 4, board(g));
        // One second later, the tick plus the miss's penalty take the clock from 89 to 87.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:87", clock(g));

        // The other three points finish the level and bring up the win dialog.
        tap(g, 427, 231);
        tap(g, 740, 387);
        tap(g, 703, 75);
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜您通关了，是否进行下一关？", shadowOf(win).getMessage().toString());
        win.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(win.isShowing());
        // The next level removes the added views and resets the clock.
        assertEquals(views, board(g));
        assertEquals("00:89", clock(g));

        // 90 ticks of 1 s; each tick waits for the frame its redraw asks for, so allow a little more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏已经结束，是否重新开始？", shadowOf(over).getMessage().toString());
        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(over.isShowing());
        assertEquals("00:89", clock(g));
        tap(g, 534, 152); // the found flags are reset too
        // The first point adds its 2 views again, so the found flags were cleared.
        assertEquals(views + 2, board(g));
    }

    // ---- TestInterfaceActivity ----

    @Test
    public void testScreenHasAnActionBarWithUpAndSettings() {
        // setup runs the whole create-to-resume lifecycle.
        TestInterfaceActivity t = Robolectric.buildActivity(TestInterfaceActivity.class).setup().get();
        ActionBar bar = t.getSupportActionBar();
        assertTrue(bar.isShowing());
        // The up arrow is on when the DISPLAY_HOME_AS_UP bit is set in the display options.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Menu menu = new RoboMenu(t);
        t.onCreateOptionsMenu(menu);
        // The settings item counts as handled, so the call returns true.
        assertTrue(t.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
