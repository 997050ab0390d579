package com.velteto.accompanying;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.morgoo.droidplugin.PluginHelper;
import com.morgoo.droidplugin.pm.PluginManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velteto.accompanying.ui.BookImagePagerActivity;
import com.velteto.accompanying.ui.NavListMainActivity;
import com.velteto.accompanying.ui.WelcomeActivity;
import com.velteto.accompanying.ui.fragment.FragmentMicroMsg;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer rows' content, picked from the main screen the launcher opens.
 */
public class ContentFragmentsTest extends AppTestBase {
    /**
     * Set only by launch; pick, nextStarted and the share and member-app checks all read it, so
     * each test calls launch before anything else.
     */
    private NavListMainActivity main;

    @Before
    public void setUp() {
        // Starts each test from reset plug-in and WX state; the share test's null last-request
        // check depends on it.
        PluginManager.reset();
        PluginHelper.getInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        WXAPIFactory.reset();
        // The app's fixed hosts (static.example, downloads.example) reach the stand-in server
        // through the host's proxy set-up; 127.* stays direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // server is already running here because JUnit runs the base class's @Before first, so its
        // port is known.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void clearProxy() {
        // Cleared after each test so the proxy of one test's server, stopped by then, does not
        // linger for the next.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The launch with the OA plug-in current, so the launcher goes straight to the main screen. */
    private void launch() throws Exception {
        installOa();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // peek leaves the start intent queued; the next line consumes it and builds the main
        // screen from that same intent.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(NavListMainActivity.class, shadowOf(welcome).getNextStartedActivity())
                .setup().get();
    }

    private static void installOa() throws Exception {
        // The relative path resolves against the test's working directory; any result but
        // INSTALL_SUCCEEDED fails the test at once.
        assertEquals(PluginManager.INSTALL_SUCCEEDED, PluginManager.getInstance()
                .installPackage(new File("stubs/server/data/files/app/oa.apk").getAbsolutePath(), 0));
    }

    /** Touches a drawer row as a user does and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T pick(int row) {
        ListView list = (ListView) main.findViewById(R.id.nav_list);
        // A null convertView makes the adapter build a fresh row view, which is not attached to
        // the list.
        View item = list.getAdapter().getView(row, null, list);
        // Only a down event at (1,1) is sent to the row.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 500 ms of looper time lets the fragment transaction commit before the container is read.
        idle();
        // The unchecked cast fails only at the caller's assignment if the fragment has another
        // type.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list of a tab page (pager with tabs, as FragmentYoungMan and the channel screens hold). */
    private static RecyclerView page(Fragment tabs, int position) {
        // The tag has the form "android:switcher:<pager id>:<position>". A page has it only once
        // the pager has created it, which is why the card tab is selected before its page is
        // looked up.
        Fragment page = tabs.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.micro_video_viewpager + ":" + position);
        return (RecyclerView) page.getView().findViewById(R.id.micro_hot_gridview);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list scrolls there and idles first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.micro_hot_item_text)).getText().toString();
    }

    private static void awaitCount(final RecyclerView list, final int count) {
        // Waits for an exact count, so a list that grows past it times out instead of passing.
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    private Intent nextStarted() {
        // Posted startActivity calls run before the queued intent is taken.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Robolectric's legacy ImageDecoder lacks SDK 35's file entry, which insertImage uses. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            // Sends the file-descriptor entry to the input-stream entry, reading the descriptor
            // through a 4096-byte buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
        }
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void eliteClubListsItsNewsAndVideosAndSavesTheCard() throws Exception {
        launch();
        // Row 1 is the club screen, with two list tabs and a card tab.
        Fragment club = pick(1);
        TabLayout tabs = (TabLayout) club.getView().findViewById(R.id.tabTrip);
        assertEquals(3, tabs.getTabCount());
        assertEquals("个人微名片", tabs.getTabAt(2).getText().toString());
        // type "1" items, newest first; all three fit one page, so no footer stays
        awaitCount(page(club, 0), 3);
        assertEquals("菁英汇新成员风采", title(page(club, 0), 0));
        awaitCount(page(club, 1), 3);
        assertEquals("菁英汇培训课堂", title(page(club, 1), 0));

        ((ViewPager) club.getView().findViewById(R.id.micro_video_viewpager)).setCurrentItem(2);
        idle();
        View card = club.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.micro_video_viewpager + ":2").getView();
        final ImageView image = (ImageView) card.findViewById(R.id.personal);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        card.findViewById(R.id.save).performClick();
        // The card is expected under CardApp in external storage, named after the card tab's
        // title.
        File saved = new File(Environment.getExternalStorageDirectory(), "CardApp/个人微名片.jpg");
        assertTrue(saved.length() > 0);
        assertEquals("成功保存至相册", ShadowToast.getTextOfLatestToast());
        // The first insert recorded by the shadow resolver is the gallery entry for the saved
        // card.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(main.getContentResolver()).getInsertStatements().get(0).getUri());

        // A save that cannot write the file tells of no success.
        assertTrue(saved.delete() && new File(saved, "in the way").mkdirs());
        // The toast record is reset so that a count of zero below proves the failed save showed
        // nothing.
        ShadowToast.reset();
        card.findViewById(R.id.save).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void newsChannelsPageTheirTypeUpToTheTotal() throws Exception {
        launch();
        Fragment news = pick(2);
        TabLayout tabs = (TabLayout) news.getView().findViewById(R.id.tabTrip);
        // There is one tab per text channel that the nav helper holds.
        assertEquals(NavMenuHelper.getInstance().getTxtNavs().size(), tabs.getTabCount());
        assertEquals("生活百科", tabs.getTabAt(0).getText().toString());
        RecyclerView list = page(news, 0);
        // 11 rows are 10 items and a footer. Scrolling the footer into view loads the second page,
        // and the count settles at 12 items with no footer once the total is reached.
        awaitCount(list, 11); // the first 10 of 12, and the loading footer
        assertEquals("夏季防暑降温", title(list, 0));
        row(list, 10); // the footer comes into view: the next page loads, the last one
        awaitCount(list, 12);
        assertEquals(12, list.getAdapter().getItemCount());
        awaitCount(page(news, 1), 2);
        assertEquals("新版医保政策解读", title(page(news, 1), 0));
    }

    @Test
    public void videoChannelsListTheirType() throws Exception {
        launch();
        Fragment videos = pick(3);
        TabLayout tabs = (TabLayout) videos.getView().findViewById(R.id.tabTrip);
        assertEquals("热点新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("名家讲座", tabs.getTabAt(1).getText().toString());
        awaitCount(page(videos, 0), 3);
        assertEquals("高温天气健康提示", title(page(videos, 0), 0));
        awaitCount(page(videos, 1), 2);
        assertEquals("名家讲座：科学减重", title(page(videos, 1), 0));
    }

    /**
     * A channel reads its pages from disk unless GetNewAdd's time for it (dtmJingying for the two
     * elite-club names, else dtmTxt/dtmVideo) is after its last load; a failed load shows no data.
     */
    @Test
    public void channelsReloadFromTheNetOnlyWhenTheirNewsIsNewer() throws Exception {
        launch();
        Fragment club = pick(1);
        awaitCount(page(club, 0), 3);
        awaitCount(page(club, 1), 3);
        Fragment newsTabs = pick(2);
        awaitCount(page(newsTabs, 0), 11);
        awaitCount(page(newsTabs, 1), 2);
        Fragment videoTabs = pick(3);
        awaitCount(page(videoTabs, 0), 3);
        awaitCount(page(videoTabs, 1), 2);
        // every channel has loaded and stored its load time, so none overwrites the times below
        // newest: elite 2024-06-16, news 2024-06-05, videos 2024-06-03; the net is gone now
        server.stop();
        // All four channels last loaded at 06-10. The elite time 06-16 is later, so both club tabs
        // reload, fail and show the empty footer. News 06-05 and videos 06-03 are earlier, so
        // those channels read their stored pages.
        DiskLruCacheHelper.getInstance().put("lastLoadTime", "{\"菁英汇新闻\":\"2024-06-10 00:00:00\","
                + "\"菁英汇视频\":\"2024-06-10 00:00:00\",\"生活百科\":\"2024-06-10 00:00:00\","
                + "\"热点新闻\":\"2024-06-10 00:00:00\"}");
        club = pick(1);
        for (int tab = 0; tab < 2; tab++) {
            final RecyclerView list = page(club, tab); // no items, only the footer telling so
            waitFor(() -> list.getAdapter().getItemCount() == 1 && "暂无数据!".equals(
                    ((TextView) row(list, 0).findViewById(R.id.textView)).getText().toString()));
        }
        RecyclerView news = page(pick(2), 0);
        awaitCount(news, 11);
        assertEquals("夏季防暑降温", title(news, 0));
        RecyclerView videos = page(pick(3), 0);
        awaitCount(videos, 3);
        assertEquals("高温天气健康提示", title(videos, 0));
    }

    @Test
    public void eBooksOpenTheirPagesWithSeekBarAndIndicator() throws Exception {
        launch();
        // Row 4 lists the tool books in a three-column grid; row 5 is the shelf.
        RecyclerView tools = (RecyclerView) pick(4).getView().findViewById(R.id.book_list);
        awaitCount(tools, 2);
        assertEquals(3, ((GridLayoutManager) tools.getLayoutManager()).getSpanCount());
        RecyclerView shelf = (RecyclerView) pick(5).getView().findViewById(R.id.book_list);
        awaitCount(shelf, 1);
        row(shelf, 0).findViewById(R.id.bookimage).performClick();
        final BookImagePagerActivity book = Robolectric.buildActivity(BookImagePagerActivity.class, nextStarted())
                .setup().get();
        idle();
        TextView indicator = (TextView) book.findViewById(R.id.book_image_index);
        // The indicator reads position + 1 over the page count, so the first of 3 pages shows
        // "1/3".
        assertEquals("1/3", indicator.getText().toString());
        for (int i = 0; i < 3; i++) {
            Fragment page = book.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.book_hackyViewPager + ":" + i);
            // Each page fragment gets its image URL as the "url" argument, one per page, from
            // b3_00 to b3_02.
            assertEquals(server.baseUrl() + "files/book/b3_0" + i + ".jpg", page.getArguments().getString("url"));
        }
        final ImageView first = (ImageView) book.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.book_hackyViewPager + ":0").getView();
        waitFor(() -> first.getDrawable() != null);

        SeekBar seekBar = (SeekBar) book.findViewById(R.id.book_index_seekbar);
        // The bar's maximum is the page count minus one, so 3 pages give 2.
        assertEquals(2, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // A progress change alone does not move the pager; the stop-tracking call that follows
        // does, to page 2.
        drag.onProgressChanged(seekBar, 2, true);
        drag.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(2, ((ViewPager) book.findViewById(R.id.book_hackyViewPager)).getCurrentItem());
        assertEquals("3/3", indicator.getText().toString());
        // Swiped back to the first page, a touch on the bar without a drag stays there.
        ((ViewPager) book.findViewById(R.id.book_hackyViewPager)).setCurrentItem(0);
        // A start and stop with no progress change in between keeps the pager on page 0.
        drag.onStartTrackingTouch(seekBar);
        drag.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(0, ((ViewPager) book.findViewById(R.id.book_hackyViewPager)).getCurrentItem());

        View bar = book.findViewById(R.id.toolbar_layout);
        assertTrue(bar.getHeight() > 0);
        first.performClick();
        idle();
        // A tap on the page slides the toolbar up by its full height, and the next tap brings it
        // back to 0. The delta of 0.5 allows for float rounding.
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.5f);
        first.performClick();
        idle();
        assertEquals(0f, bar.getTranslationY(), 0.5f);
    }

    @Test
    public void webPageLinksOpenTheBrowser() throws Exception {
        launch();
        // Row 6 holds the micro-message fragment; rows 7 and 8 hold web links.
        assertTrue(pick(6) instanceof FragmentMicroMsg);
        String[] addresses = {"http://m.company.example", "http://203.0.113.10:60802/"};
        for (int row = 7; row <= 8; row++) {
            pick(row).getView().findViewById(R.id.velteto_web).performClick();
            Intent browse = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            // Row 7 maps to addresses[0] and row 8 to addresses[1].
            assertEquals(addresses[row - 7], browse.getDataString());
        }
    }

    @Test
    public void memberAppsOpenInstallOrDownload() throws Exception {
        launch();
        // The plug-in service connects after the screen opened: the list fills then.
        PluginManager.reset();
        PluginManager.getInstance().init(main);
        RecyclerView grid = (RecyclerView) pick(9).getView();
        final Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        PluginManager.getInstance().connect();
        // The grid fills with its 5 apps only after connect, and then the checking dialog closes.
        awaitCount(grid, 5);
        waitFor(() -> !checking.isShowing());
        row(grid, 1).performClick();
        // OA is absent after the reset, so a tap only toasts the failure.
        assertEquals("未检测到OA办公，打开失败!", ShadowToast.getTextOfLatestToast());

        // OA in the plug-in host: the scan marks it, a tap and the restart broadcast open it
        installOa();
        final RecyclerView apps = (RecyclerView) pick(9).getView();
        // Waits until the scan has relabelled the OA row, meaning it found the installed plug-in.
        waitFor(() -> apps.getAdapter().getItemCount() == 5 && !"OA办公".equals(
                ((TextView) row(apps, 1).findViewById(android.R.id.text1)).getText().toString()));
        ComponentName login = new ComponentName(Constants.oaPackegName, "com.velteto.android.oa.activity.LoginActivity");
        row(apps, 1).performClick();
        assertEquals(login, nextStarted().getComponent());
        // The restart broadcast leads to the same login screen as a tap does.
        main.sendBroadcast(new Intent("com.vidic.restart"));
        assertEquals(login, nextStarted().getComponent());

        // 品质365: the market page, then the installed app itself
        row(apps, 0).performClick();
        // Without the app installed, row 0 opens its market page.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi.activity", nextStarted().getDataString());
        PackageInfo pinzhi = new PackageInfo();
        pinzhi.packageName = "com.pinzhi.activity";
        shadowOf(main.getPackageManager()).installPackage(pinzhi);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pinzhi.packageName;
        launcher.activityInfo.name = "com.pinzhi.activity.MainActivity";
        // Registers a launcher activity for the package, so the second tap starts the app itself.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pinzhi.packageName), launcher);
        row(apps, 0).performClick();
        assertEquals("com.pinzhi.activity.MainActivity", nextStarted().getComponent().getClassName());

        // mobile pay without its app: an alert only
        row(apps, 3).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("您还不是银联SD的用户，无法使用示例手机支付！",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        // MPOS: asks, then downloads the APK and hands it to the installer
        row(apps, 2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        final Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("正在下载MPOS支付手机客户端...", ((TextView) download.findViewById(R.id.count)).getText().toString());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The progress bar is full by the time the installer intent is started.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar)).getProgress());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded APK must match the served file byte for byte in length.
        assertEquals(new File("stubs/server/data/files/app/MposApp.apk").length(),
                new File(install.getData().getPath()).length());
    }

    @Test
    public void aboutShowsTheVersionAndSharesThroughWeChat() throws Exception {
        launch();
        // Row 10 is the about page, whose version text and icon come from the nav helper's data.
        View about = pick(10).getView();
        assertEquals("当前版本号v2.9", ((TextView) about.findViewById(R.id.currentversion)).getText().toString());
        final ImageView image = (ImageView) about.findViewById(R.id.velteto_icon);
        waitFor(() -> image.getDrawable() != null);

        about.findViewById(R.id.share_to_friend).performClick();
        // Without the com.tencent.mm package installed, sharing toasts a hint and sends no
        // request.
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        assertNull(WXAPIFactory.getLastCreated().getLastRequest());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        // scenes[i] pairs with buttons[i]: the friend button shares to a session, the other to the
        // timeline.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        int[] buttons = {R.id.share_to_friend, R.id.shareMicroMsg};
        for (int i = 0; i < 2; i++) {
            about.findViewById(buttons[i]).performClick();
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastCreated().getLastRequest();
            assertEquals(scenes[i], req.scene);
            // The shared text ends with the version info's link field.
            assertTrue(((WXTextObject) req.message.mediaObject).text
                    .endsWith(NavMenuHelper.getInstance().getVersionInfo().varWeiPicUrl));
        }
    }
}
