package com.velteto.accompanying;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.entity.AreaCity;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.ui.CollectionActivity;
import com.velteto.accompanying.ui.InputActivity;
import com.velteto.accompanying.ui.NavListMainActivity;
import com.velteto.accompanying.ui.NewDetailsActivity;
import com.velteto.accompanying.ui.RecordActivity;
import com.velteto.accompanying.ui.SearchActivity;
import com.velteto.accompanying.ui.SelectAddressActivity;
import com.velteto.accompanying.ui.SelectCityActivity;
import com.velteto.accompanying.ui.VideoPlayActivity;
import com.velteto.accompanying.ui.fragment.FragmentAppointment;
import com.velteto.accompanying.ui.fragment.FragmentAppointmentRecord;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.RecordHelper;
import com.velteto.accompanying.utils.photo.PhotoPreviewActivity;
import com.velteto.accompanying.utils.photo.PhotoSelectActivity;
import com.velteto.accompanying.utils.photo.modle.PhotoInfo;
import com.velteto.accompanying.view.video.MediaController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visit appointment, article, video, input screens, search, collection and read record lists.
 */
public class DetailScreensTest extends AppTestBase {
    /**
     * The PNG bytes written into the image files that the gallery lists.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Set only in the booking test; next and back read it.
     */
    private NavListMainActivity host;
    /**
     * The booking page's view; click, and with it type, act on it, so they only work in the
     * booking test.
     */
    private View form;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as AppRun draws: decoding the photo needs java.io opened
    public void visitBookingIsFilledSubmittedAndFoundInTheRecordTab() throws Exception {
        // Registers the in-memory provider under the media authority, so the inserts below and the
        // gallery's query reach its list.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
        host = Robolectric.buildActivity(NavListMainActivity.class).setup().get();
        // Opens the visit screen directly, without a drawer tap.
        host.switchContent(11);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment visit = host.getSupportFragmentManager().findFragmentById(R.id.container);
        // The record tab exists and the loading dialog has come and gone, so the form is ready.
        waitFor(() -> page(visit, FragmentAppointmentRecord.class) != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        form = page(visit, FragmentAppointment.class);
        // Each empty submit names the first missing field, so the fields are filled in screen
        // order.
        click(R.id.subbmit); // the fields are checked in screen order
        assertEquals("请输入预约人名字", toast());
        type(R.id.yyr_layout, "王五");
        type(R.id.phone_layout, "123");
        assertEquals("手机号格式错误", toast());
        // The refused number reopens the input with "123" still in it; enter returns that text and
        // then types the valid number.
        assertEquals("123", enter("13700000000")); // asked again with the refused number
        type(R.id.NO_layout, "9999");
        // An unknown number only toasts; the valid one then appears in the form.
        waitFor(() -> "编号不存在".equals(toast()));
        type(R.id.NO_layout, "1001");
        waitFor(() -> "1001".equals(text(form, R.id.NO)));
        click(R.id.address_layout);
        SelectAddressActivity addr = next(SelectAddressActivity.class);
        ListView levels = (ListView) addr.findViewById(R.id.address_listview);
        tap(levels, "北京市");
        tap(levels, "北京城区");
        tap(levels, "东城区");
        // After the district, the picker has no further level, so its list is empty before saving.
        assertEquals(0, levels.getAdapter().getCount());
        shadowOf(addr).clickMenuItem(R.id.save);
        back(addr);
        click(R.id.visit_city_layout);
        SelectCityActivity city = next(SelectCityActivity.class);
        ListView areas = (ListView) city.findViewById(R.id.address_listview);
        // An entry under construction is listed but disabled.
        assertFalse(areas.getAdapter().isEnabled(at(areas, "广州（建设中）")));
        tap(areas, "北京");
        back(city);
        type(R.id.visitor_num_layout, "5");
        type(R.id.team_leader_layout, "李四");
        type(R.id.team_leader_phone_layout, "13900000000");
        click(R.id.date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June, shown as 2024-06-01.
        picker.updateDate(2024, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero-length idle runs the date callback posted by the button.
        later(0);
        assertEquals("2024-06-01", text(form, R.id.date));
        click(R.id.subbmit);
        // Everything else is filled, so the submit now only asks for the guarantee photo.
        assertEquals("请上传担保书", toast());

        // Two images, so the gallery shows 2 and the second pick hits the one-photo limit.
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(host.getFilesDir(), name);
            Files.write(f.toPath(), PNG);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, f.getPath());
            host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        click(R.id.select_layout);
        PhotoSelectActivity gallery = next(PhotoSelectActivity.class);
        GridView photos = (GridView) gallery.findViewById(R.id.photo_grid);
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 0);
        assertEquals("最多只能选择1张", toast());
        gallery.findViewById(R.id.photo_confirm).performClick();
        GridView chosen = (GridView) form.findViewById(R.id.lv_photo);
        // The form keeps the path of the picked gallery image.
        assertEquals(photos.getAdapter().getItem(0), ((PhotoInfo) chosen.getAdapter().getItem(0)).getPhotoPath());
        chosen.performItemClick(null, 0, 0);
        PhotoPreviewActivity preview = next(PhotoPreviewActivity.class);
        // The preview's pager is the first child of the content view and holds the single chosen
        // photo.
        assertEquals(1, ((ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

        click(R.id.subbmit);
        // A made booking clears the name, the date and the photos.
        waitFor(() -> text(form, R.id.yyr).isEmpty()); // cleared once the booking is made
        assertEquals("", text(form, R.id.date));
        assertEquals(0, chosen.getAdapter().getCount());
        String code = toast(); // AddVisit answers with the booking code
        // Looks the new booking up by its code and expects the photo uploaded under upload_1.
        assertTrue(NetWorkApi.SearchVisit(code).uploadurl.contains("/files/upload/upload_1."));

        ((TabLayout) host.findViewById(R.id.tabTrip)).getTabAt(1).select();
        final View record = page(visit, FragmentAppointmentRecord.class);
        EditText box = (EditText) record.findViewById(R.id.search_edit);
        View search = record.findViewById(R.id.search_btn);
        // An empty query is refused before any request is sent.
        search.performClick();
        assertEquals("查询条件不能为空", toast());
        box.setText("1");
        search.performClick();
        waitFor(() -> "没有找到该预约".equals(toast()));
        box.setText(code);
        search.performClick();
        waitFor(() -> "王五".equals(text(record, R.id.yyr)));
        assertEquals("北京市北京城区东城区", text(record, R.id.address));
        assertEquals("北京", text(record, R.id.visit_city));
        assertEquals("2024-06-01", text(record, R.id.date));
        assertEquals("申请已经提交", text(record, R.id.result));
        assertEquals(View.GONE, record.findViewById(R.id.reason).getVisibility());
        // Booking 100001 comes back refused, so the reason row turns visible.
        box.setText("100001"); // a refused booking shows its reason
        search.performClick();
        // The result view is animated, so the looper is stepped until it rests with the reason in
        // place.
        settle(() -> "当日参观已满".equals(text(record, R.id.reason)));
        assertEquals(View.VISIBLE, record.findViewById(R.id.reason).getVisibility());
        View shown = record.findViewById(R.id.result_layout);
        assertEquals(1f, shown.getAlpha(), 0f);
        ShadowToast.reset();
        // The toast is reset first, so the wait below sees only this search's answer.
        box.setText("1"); // a failed search fades the old result out
        search.performClick();
        settle(() -> "没有找到该预约".equals(toast()));
        // The failed search leaves the old result faded to alpha 0.
        assertEquals(0f, shown.getAlpha(), 0f);
    }

    @Test
    public void articleShowsItsBodyIsReadOnceAndCollectsAndZooms() {
        // The star collects nothing while the article has not come.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), NewDetailsActivity.class).putExtra("varID", "a99");
        shadowOf(Robolectric.buildActivity(NewDetailsActivity.class, missing).setup().get())
                .clickMenuItem(R.id.action_collection);
        // The missing article a99 never arrives, so the star collects nothing.
        assertFalse(CollcetionHelper.getInstance().contains("a99"));
        NewDetailsActivity a = open(NewDetailsActivity.class, "a01");
        assertEquals("春季饮食的五个好习惯", a.title.getText().toString());
        assertEquals("2024-05-01 09:00:00", a.addTime.getText().toString());
        assertEquals("阅读11", a.readCount.getText().toString());
        // The body goes to the web view through loadDataWithBaseURL.
        assertEquals("<p>春季饮食的五个好习惯：演示正文。</p>", shadowOf(a.newDesc).getLastLoadDataWithBaseURL().data);
        shadowOf(a).clickMenuItem(R.id.action_collection);
        // An article is collected with type 2; a video gets type 1.
        assertEquals(2, CollcetionHelper.getInstance().getCollectionByCountId("a01").type);
        // Each large step adds 50 from 100 and stops at 300: 150, 200, 250, 300, then 300 again.
        // The small steps go back the same way down to 100.
        int[] zoom = {150, 200, 250, 300, 300};
        for (int z : zoom) {
            shadowOf(a).clickMenuItem(R.id.large_zoom);
            assertEquals(z, a.newDesc.getSettings().getTextZoom());
        }
        int[] back = {250, 200, 150, 100, 100};
        for (int z : back) {
            shadowOf(a).clickMenuItem(R.id.small_zoom);
            assertEquals(z, a.newDesc.getSettings().getTextZoom());
        }
        // Opened again: no second record, and it knows it is collected, so the star takes it out.
        NewDetailsActivity b = open(NewDetailsActivity.class, "a01");
        // Opening a01 twice leaves one read record.
        assertEquals(1, records("a01"));
        shadowOf(b).clickMenuItem(R.id.action_collection);
        assertFalse(CollcetionHelper.getInstance().contains("a01"));
    }

    @Test
    public void videoShowsDetailsAndPlaysWithItsController() {
        // Gives the low clip URL a 10000 ms duration, so the shadow player can prepare it and the
        // time shows "/00:10".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/video/clip_low.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The star collects nothing while the details have not come.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("varID", "v99");
        shadowOf(Robolectric.buildActivity(VideoPlayActivity.class, missing).setup().get())
                .clickMenuItem(R.id.action_collection);
        assertFalse(CollcetionHelper.getInstance().contains("v99"));
        VideoPlayActivity v = open(VideoPlayActivity.class, "v01");
        assertEquals("菁英汇年会精彩回顾", v.title.getText().toString());
        assertEquals("菁英汇年会精彩回顾（演示视频）", v.videoDesc.getText().toString());
        assertEquals("阅读4", v.readCount.getText().toString());
        assertEquals(1, RecordHelper.getInstance().getRecordByCountId("v01").type);
        View player = v.findViewById(R.id.surface_video_view);
        v.findViewById(R.id.play_btn).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.play_btn).getVisibility());
        // After 3 s of looper time, the shown time is 00:02 or 00:03, depending on where the
        // update ticks fall.
        later(3000);
        String played = text(player, R.id.video_time); // the time runs while it plays
        assertTrue(played, played.matches("00:0[23]/00:10"));
        player.findViewById(R.id.video_play).performClick(); // pause
        // Paused, the time stays put through 2 s more.
        later(2000);
        assertEquals(played, text(player, R.id.video_time));
        MediaController controller = (MediaController) player.findViewById(R.id.video_controller);
        // Seeks to 6000 ms as a user drag; after resuming, 700 ms still shows 00:06.
        controller.onProgressChanged(null, 6000, true); // dragged by the user
        player.findViewById(R.id.video_play).performClick(); // play on from there
        later(700);
        assertEquals("00:06/00:10", text(player, R.id.video_time));
        player.findViewById(R.id.video_page).performClick();
        // Full screen means landscape, with the button relabelled; close returns to portrait and
        // the play button.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        assertEquals("退出全屏", text(player, R.id.video_page));
        player.findViewById(R.id.video_close).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.play_btn).getVisibility());
        shadowOf(v).clickMenuItem(R.id.action_collection);
        assertEquals(1, CollcetionHelper.getInstance().getCollectionByCountId("v01").type);
        shadowOf(v).clickMenuItem(R.id.action_collection);
        assertFalse(CollcetionHelper.getInstance().contains("v01"));
    }

    @Test
    public void inputScreensCapTheLengthAndRefuseEmptyInput() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class).putExtra("maxLength", 3);
        InputActivity in = Robolectric.buildActivity(InputActivity.class, i).setup().get();
        EditText box = (EditText) in.findViewById(R.id.input_text);
        box.setText("abcdef");
        // maxLength 3 cuts "abcdef" to "abc".
        assertEquals("abc", box.getText().toString());
        // Blank text counts as empty, so the save is refused and the screen stays open.
        box.setText("   ");
        shadowOf(in).clickMenuItem(R.id.save);
        assertEquals("内容不能为空", toast());
        assertFalse(in.isFinishing());
        // Up finishes the screen with RESULT_CANCELED.
        shadowOf(in).clickMenuItem(android.R.id.home); // up leaves without an answer
        assertTrue(in.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(in).getResultCode());
        ShadowToast.reset();
        SelectAddressActivity addr = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // The address picker refuses to save before a level is picked.
        shadowOf(addr).clickMenuItem(R.id.save); // nothing picked yet
        assertEquals("内容不能为空", toast());
        assertFalse(addr.isFinishing());
    }

    @Test
    public void searchListsMatchingTitlesAndOpensByType() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.search_text)).setText("菁英汇年");
        s.findViewById(R.id.search_button).performClick();
        ListView list = (ListView) s.findViewById(android.R.id.list);
        tap(list, "菁英汇年会精彩回顾");
        // A video hit starts the video screen and an article hit the article screen, each with its
        // varID.
        opens(s, VideoPlayActivity.class, "v01");
        assertEquals(2, list.getAdapter().getCount());
        tap(list, "菁英汇年度表彰大会");
        opens(s, NewDetailsActivity.class, "a15");
    }

    @Test
    public void collectionAndRecordListOpenVideoOrArticleByType() {
        // Collects one video and one article, which also opens each once, so both lists hold 2
        // entries.
        shadowOf(open(VideoPlayActivity.class, "v01")).clickMenuItem(R.id.action_collection);
        NewDetailsActivity a = open(NewDetailsActivity.class, "a01");
        shadowOf(a).clickMenuItem(R.id.action_collection);
        ActivityController<CollectionActivity> collection = Robolectric.buildActivity(CollectionActivity.class).setup();
        Activity[] lists = {collection.get(), Robolectric.buildActivity(RecordActivity.class).setup().get()};
        for (Activity list : lists) {
            ListView lv = (ListView) list.findViewById(android.R.id.list);
            assertEquals(2, lv.getAdapter().getCount());
            tap(lv, "菁英汇年会精彩回顾");
            opens(list, VideoPlayActivity.class, "v01");
            tap(lv, "春季饮食的五个好习惯");
            opens(list, NewDetailsActivity.class, "a01");
        }
        // Removed from the collection on the article screen; the list shows it only after a pause
        // and resume.
        shadowOf(a).clickMenuItem(R.id.action_collection); // taken out on its own screen
        collection.pause().resume();
        assertEquals(1, ((ListView) collection.get().findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /** A detail screen opened for varID, once its details are shown. */
    private <T extends Activity> T open(Class<T> cls, String varID) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("varID", varID);
        final T a = Robolectric.buildActivity(cls, i).setup().get();
        // Waits for the title, whose view id differs between the video and article screens.
        waitFor(() -> text(a.getWindow().getDecorView(), cls == VideoPlayActivity.class
                ? R.id.play_view_title : R.id.new_detail_title).length() > 0);
        return a;
    }

    private static void opens(Activity from, Class<?> cls, String varID) {
        // Takes the started intent off the queue, so the next check sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(varID, next.getStringExtra("varID"));
    }

    /**
     * Counts read records with this countId; used to prove a reopen adds none.
     */
    private static int records(String countId) {
        int n = 0;
        for (Record r : RecordHelper.getInstance().getRecords()) {
            n += countId.equals(r.countId) ? 1 : 0;
        }
        return n;
    }

    /**
     * Gives the view of the first child fragment of the class, or null while the pager has not
     * made it, so it also serves as a wait condition.
     */
    private static View page(Fragment visit, Class<?> cls) {
        for (Fragment f : visit.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    /** Starts the screen the form asked for, as the system would. */
    private <T extends Activity> T next(Class<T> cls) {
        // Takes the start-for-result intent off the queue and fails if it aims at another screen.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands a finished screen's answer back to the form. */
    private void back(Activity screen) {
        assertTrue(screen.isFinishing());
        // Hands the screen's result back to host under the request it was started with; the idle
        // then runs the form's update.
        shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int row, String value) {
        click(row);
        enter(value);
    }

    /** Types into the input screen the form opened and saves; gives the text it opened with. */
    private String enter(String value) {
        InputActivity in = next(InputActivity.class);
        EditText box = (EditText) in.findViewById(R.id.input_text);
        String before = box.getText().toString();
        box.setText(value);
        shadowOf(in).clickMenuItem(R.id.save);
        back(in);
        return before;
    }

    private static void tap(ListView list, String name) {
        // Lists may fill late, so the tap waits until the name is present; at gives -1 while it is
        // missing or the adapter is null.
        waitFor(() -> at(list, name) >= 0);
        list.performItemClick(null, at(list, name), 0);
    }

    private static int at(ListView list, String name) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // AreaCity items match by areaName, any other item by equals on the item itself.
            if (name.equals(o instanceof AreaCity ? ((AreaCity) o).areaName : o)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Like waitFor, but runs the main looper one due task at a time and then needs it at rest, so
     * an animation that never ends fails here instead of spinning idle() for ever.
     */
    private static void settle(Callable<Boolean> done) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Loops until the condition holds and the main looper has no due task left.
        for (int steps = 0; !(done.call() && main.isIdle()); ) {
            // Fails after 5000 tasks or 10 s, whichever comes first, so an endless animation
            // cannot hang the test.
            assertTrue("the main looper never comes to rest", steps < 5000 && System.currentTimeMillis() < end);
            if (main.isIdle()) {
                // Sleeps while idle so background threads can post their answers.
                Thread.sleep(20);
            } else {
                main.runOneTask();
                steps++;
            }
        }
    }

    /**
     * Moves the main looper clock on by ms and runs what falls due in that time.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The device's media store: the image rows added to it. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Image paths in insert order; the row ids are their 1-based positions.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns every path in one DATA column, whatever the projection, selection or order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, so the first insert gives .../1 and the second .../2.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
