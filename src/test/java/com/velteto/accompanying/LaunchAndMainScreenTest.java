/*
 * Drives the launch flow and the main screen under Robolectric. launch() builds WelcomeActivity,
 * waits until it finishes and returns the intent it started, and most tests open
 * NavListMainActivity from that intent. Before each test the OA package is deleted from
 * PluginManager, and a test that needs an older one installs it itself. The server whose address
 * is in Config.URL is stopped, or replaced by one serving a broken apk, to reach the failure
 * paths. Drawer slides and the two-second back window are driven by advancing the main looper by
 * hand.
 */
package com.velteto.accompanying;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.morgoo.droidplugin.pm.PluginManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.accompanying.app.MyApp;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.standin.StandInServer;
import com.velteto.accompanying.ui.CollectionActivity;
import com.velteto.accompanying.ui.NavListMainActivity;
import com.velteto.accompanying.ui.NewDetailsActivity;
import com.velteto.accompanying.ui.RecordActivity;
import com.velteto.accompanying.ui.SearchActivity;
import com.velteto.accompanying.ui.VideoPlayActivity;
import com.velteto.accompanying.ui.WelcomeActivity;
import com.velteto.accompanying.ui.fragment.*;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.OADownLoadDialog;
import com.velteto.accompanying.utils.RecordHelper;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;
import com.velteto.accompanying.webservice.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch, main drawer, main menu, hot items and app start-up.
 */
public class LaunchAndMainScreenTest extends AppTestBase {

    /**
     * The start-up test casts this to MyApp, so the test application has to be MyApp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noOaInstalled() throws Exception {
        // Each test starts with OA absent, which is why a first launch is expected to show exactly
        // one OA download dialog.
        PluginManager.getInstance().deletePackage(Constants.oaPackegName, 0);
    }

    @Test
    public void appStartUpSetsUpPluginsHelpersCrashHandlerAndImageLoader() {
        // The plugin manager, image loader and default handler are cleared first, so each assert
        // after onCreate shows that onCreate itself set them up.
        PluginManager.reset();
        ImageLoader.getInstance().destroy();
        Thread.setDefaultUncaughtExceptionHandler(null);
        ((MyApp) app).onCreate();
        assertTrue(PluginManager.getInstance().isConnected());
        // assertSame against the application means MyApp itself is installed as the default
        // uncaught-exception handler.
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(DiskLruCacheHelper.getInstance());
        assertNotNull(RecordHelper.getInstance());
        assertNotNull(CollcetionHelper.getInstance());
        assertNotNull(NavMenuHelper.getInstance());

        // A crash reaching the handler starts the welcome screen before the process ends.
        assertEquals(0, exitStatusOf(() -> ((MyApp) app).uncaughtException(Thread.currentThread(),
                new IllegalStateException())));
        // The intent is read from the application's shadow, so the restart has to be started
        // through the application.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void firstLaunchStoresSizeAndNavsInstallsOaOnceAndOpensTheMainScreen() throws Exception {
        Intent next = launch();
        assertEquals(NavListMainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing stored value fails the check, unless the display really
        // were 0 pixels.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, SharedPreferencesUtil.get(app, "screenWidth", 0));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, SharedPreferencesUtil.get(app, "screenHeight", 0));
        assertEquals("生活百科", NavMenuHelper.getInstance().getTxtNavs().get(0).varName);
        assertEquals(2, NavMenuHelper.getInstance().getVideoNavs().size());
        assertTrue(NavMenuHelper.getInstance().getIsFirstUse());
        assertEquals("2", NavMenuHelper.getInstance().getVersionInfo().varOAVerson);
        assertNotNull(NavMenuHelper.getInstance().getNewAddTime().dtmTxt);
        // One dialog and version 2 installed match varOAVerson "2" from the server's version info,
        // so a fresh install reaches the same version the server reports.
        assertEquals(1, oaDialogs());
        assertEquals("检查完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PluginManager.getInstance().getPackageInfo(Constants.oaPackegName, 0).versionCode);

        // Next launch: OA is current and the navs are not fetched again.
        assertEquals(NavListMainActivity.class.getName(), launch().getComponent().getClassName());
        // Shown dialogs are counted over the whole test, so a count still at 1 means the second
        // launch showed none.
        assertEquals(1, oaDialogs());
        assertEquals(2, NavMenuHelper.getInstance().getTxtNavs().size());
    }

    @Test
    public void anOlderOaIsUpdated() throws Exception {
        // Installing version 1 makes the launch find an OA older than the server's version 2,
        // which takes the update path with its own toast.
        PluginManager.putInstalledPackage(oa(1));
        assertEquals(NavListMainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(1, oaDialogs());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PluginManager.getInstance().getPackageInfo(Constants.oaPackegName, 0).versionCode);
    }

    @Test
    public void aFailedOaInstallStillOpensTheMainScreen() throws Exception {
        // The new data directory copies data.json but puts plain text where the apk goes, so the
        // download succeeds and only the install fails.
        File data = Files.createTempDirectory("standin").toFile();
        Files.copy(new File("stubs/server/data/data.json").toPath(), new File(data, "data.json").toPath());
        File apk = new File(data, "files/app/oa.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "not an apk".getBytes());
        server.stop();
        server = new StandInServer(data, 0, Config.APP_CODE, Config.LOGIN_SIGN_KEY).start();
        Config.URL = server.baseUrl();
        // Even with a failed install, the launch goes on to the main screen.
        assertEquals(NavListMainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("安装失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerStillOpensTheMainScreenAndNavsComeNextLaunch() throws Exception {
        // With no server, the launch still opens the main screen, but there are no navs, first use
        // stays false and no OA dialog appears.
        server.stop();
        Intent next = launch();
        assertEquals(NavListMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(NavMenuHelper.getInstance().getTxtNavs().isEmpty());
        assertFalse(NavMenuHelper.getInstance().getIsFirstUse());
        assertEquals(0, oaDialogs());
        // Opening the main screen with empty navs must not throw.
        Robolectric.buildActivity(NavListMainActivity.class, next).setup();

        // A new server and a second launch then fetch the navs and set first use, so a failed
        // first launch does not block the fetch later.
        server = new StandInServer(0, Config.APP_CODE, Config.LOGIN_SIGN_KEY).start();
        Config.URL = server.baseUrl();
        launch();
        assertEquals(2, NavMenuHelper.getInstance().getTxtNavs().size());
        assertTrue(NavMenuHelper.getInstance().getIsFirstUse());
    }

    @Test
    public void drawerRowsShowTheirFragmentAndTitleAndNewDots() {
        NavListMainActivity main = main("{'bSuccess':true,'NewAdd':[{'dtmJingying':'2099-01-01 00:00:00',"
                + "'dtmTxt':'2024-01-01 00:00:00'}]}", "菁英汇新闻", "生活百科", "热点新闻");
        // Row 1 has news since its last load, row 2 none, row 3 has no time from the server.
        ListView list = (ListView) main.findViewById(R.id.nav_list);
        // Red 0xFFFF0000 marks news newer than the last load. Row 1's dtmJingying of 2099 is later
        // than its load time, so it is red. Row 2's dtmTxt of 2024 is earlier than its load time,
        // so it is white.
        assertEquals(0xFFFF0000, dot(list, 1));
        assertEquals(0xFFFFFFFF, dot(list, 2));
        assertEquals(0xFFFFFFFF, dot(list, 3));
        // Indexed by drawer row, alongside titles: row i must show fragments[i] and take titles[i]
        // as the action bar title.
        Class<?>[] fragments = {FragmentMicroHot.class, FragmentYoungMan.class, FragmentMicroLiveNews.class,
                FragmentMicroVideo.class, FragmentAccompanyingToolKit.class, FragmentBookShelf.class,
                FragmentMicroMsg.class, FragmentVeltetoWeb.class, FragmentQiMing.class, FragmentVip.class,
                FragmentAboutVeltetoWeb.class, FragmentVisit.class};
        int[] titles = {R.string.menu_micro_hot, R.string.menu_qingyinghui, R.string.menu_micro_live,
                R.string.menu_micro_video, R.string.menu_tools_kit, R.string.menu_txt_book, R.string.menu_science_point,
                R.string.menu_science_web, R.string.menu_qiming, R.string.menu_vip, R.string.share_to_friend,
                R.string.menu_visit};
        assertEquals(12, list.getAdapter().getCount());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Rows are tapped from 11 down to 0 so that row 0 is shown last, which lets the check
        // after the loop read its colour once it is the current row. The drawer is opened through
        // the home item only on the first pass, and each tap must leave it closed.
        for (int i = 11; i >= 0; i--) {
            if (i == 11) {
                main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                settle(drawer);
                assertTrue(drawer.isDrawerOpen(list));
            }
            View row = list.getAdapter().getView(i, null, list);
            // Only ACTION_DOWN is sent, so the assertions below expect the row to react to the
            // touch down alone.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(list));
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertSame(fragments[i], shown.getClass());
            assertEquals(main.getString(titles[i]), main.getSupportActionBar().getTitle());
        }
        assertEquals(0xFF00A088, dot(list, 0));
    }

    @Test
    public void aRecreatedMainScreenShowsOneFragment() {
        Intent next = launch();
        ActivityController<NavListMainActivity> controller =
                Robolectric.buildActivity(NavListMainActivity.class, next).setup();
        // After recreate, the restored fragment and any fragment added again in onCreate would
        // both sit in R.id.container, so the count below must be exactly 1.
        controller.recreate();
        idle();
        int inContainer = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            inContainer += fragment.getId() == R.id.container ? 1 : 0;
        }
        assertEquals(1, inContainer);
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesAndShowMessageBroadcastToasts() {
        NavListMainActivity main = main(null);
        // The first back only shows the toast. After 2100 ms, just past the two-second window, the
        // next back counts as a first press again. Only the immediate third press finishes the
        // activity.
        back(main);
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());

        // The action com.vidic.ShowMessage carries the text in the extra "result", and idle
        // delivers the broadcast so the toast can be checked.
        app.sendBroadcast(new Intent("com.vidic.ShowMessage").putExtra("result", "预约已提交"));
        idle();
        assertEquals("预约已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainMenuOpensSearchCollectionRecordAndCleanEmptiesTheCache() {
        NavListMainActivity main = main(null);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.main_toolbar);
        int[] ids = {R.id.action_search, R.id.action_collection, R.id.read_record};
        Class<?>[] screens = {SearchActivity.class, CollectionActivity.class, RecordActivity.class};
        // Each started intent is also built into its screen, so a screen that cannot open from
        // that intent fails the test.
        for (int i = 0; i < ids.length; i++) {
            toolbar.getMenu().performIdentifierAction(ids[i], 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
        // The call with true succeeds while the server runs. After the server stops, the call with
        // false still succeeds from what the first call left. Once action_clean has run, the same
        // call fails, which shows the clean emptied that store.
        assertTrue(NetWorkApi.gettxtList(true, "2", "10", "1").bSuccess);
        server.stop();
        assertTrue(NetWorkApi.gettxtList(false, "2", "10", "1").bSuccess);
        toolbar.getMenu().performIdentifierAction(R.id.action_clean, 0);
        assertFalse(NetWorkApi.gettxtList(false, "2", "10", "1").bSuccess);
    }

    @Test
    public void hotGridPagesByTenWithAWideFirstCellAndOpensItemsByType() {
        NavListMainActivity main = main(null);
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.micro_hot_gridview);
        // waitFor polls until the first page arrives; it holds exactly 11 items.
        waitFor(() -> grid.getAdapter().getItemCount() >= 11);
        assertEquals(11, grid.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Two spans, with position 0 taking both as the wide cell and every later position taking
        // one.
        assertEquals(2, layout.getSpanCount());
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));

        // A holder that showed the wide first cell gets the item height back for a later item.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(1));
        grid.getAdapter().bindViewHolder(holder, 0);
        grid.getAdapter().bindViewHolder(holder, 1);
        // The expected height is 110 dp converted through density and rounded. For example,
        // density 2.0 gives 220 pixels.
        assertEquals(Math.round(110 * app.getResources().getDisplayMetrics().density),
                holder.itemView.findViewById(R.id.micro_hot_item_image).getLayoutParams().height);

        grid.scrollToPosition(10);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // Each row holds the adapter position, the activity that tap must start, and its varID
        // extra. Position 0 is a video, and positions 4 and 9 are articles.
        String[][] taps = {{"0", VideoPlayActivity.class.getName(), "v01"},
                {"4", NewDetailsActivity.class.getName(), "a08"}, {"9", NewDetailsActivity.class.getName(), "a03"}};
        for (String[] tap : taps) {
            // Scrolling and idling make sure a view holder is bound at that position, since
            // findViewHolderForAdapterPosition returns null for a position that is not laid out.
            grid.scrollToPosition(Integer.parseInt(tap[0]));
            idle();
            grid.findViewHolderForAdapterPosition(Integer.parseInt(tap[0])).itemView.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(tap[1], intent.getComponent().getClassName());
            assertEquals(tap[2], intent.getStringExtra("varID"));
        }
    }

    /** Opens the launcher and follows it until it finishes; returns the screen it started. */
    private Intent launch() {
        // setup runs the activity through resume, and waitFor then polls until the welcome screen
        // finishes on its own.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** The main screen after a launch with a current OA; newAdd and the loaded channels set before it opens. */
    private NavListMainActivity main(String newAdd, String... loaded) {
        // The launch runs first so that the new-add and load times set here replace whatever the
        // launch stored, before the main screen reads them.
        Intent next = launch();
        if (newAdd != null) {
            NavMenuHelper.getInstance().putNewAddTime(newAdd);
        }
        for (String name : loaded) {
            NavMenuHelper.getInstance().putLastLoadTime(name);
        }
        NavListMainActivity main = Robolectric.buildActivity(NavListMainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * Only the package name and version code are set, which is all putInstalledPackage needs for
     * the version comparison in anOlderOaIsUpdated.
     */
    private static PackageInfo oa(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = Constants.oaPackegName;
        info.versionCode = versionCode;
        return info;
    }

    private static int oaDialogs() {
        int n = 0;
        // Dialogs shown earlier in the same test count too, which the second-launch check relies
        // on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog instanceof OADownLoadDialog ? 1 : 0;
        }
        return n;
    }

    private static int dot(ListView list, int row) {
        // The row text must be Spanned, with a ForegroundColorSpan on its first character, or the
        // cast or the index fails.
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(row, null, list)).getText();
        return text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** Runs the drawer's slide as the host's frames would (Robolectric draws none). */
    private static void settle(DrawerLayout drawer) {
        // Thirty 16 ms steps give about 480 ms of frames, and computeScroll moves the drawer's
        // scroller on each step. The final idle then runs whatever the slide posted when it ended.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
    }

    private static void back(Activity activity) {
        // Both down and up are sent, as a real key press, and idle then runs anything the press
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock, which is why timed waits use
        // idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
