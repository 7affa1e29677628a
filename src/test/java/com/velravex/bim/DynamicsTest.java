/*
 * Drives the app's engineering-dynamics feed through Robolectric against the route handlers in
 * DynamicRoutes and AuthRoutes. It covers the feed on the main screen's BIM tab, the full dynamics
 * screen, the post form, praising, commenting and server refusals. Each test opens a screen with
 * openBimTab or openDynamicsScreen, acts through clicks, synthetic drags and popup windows, then
 * checks visible row texts and what the routes recorded. The row helper scrolls and forces a
 * layout pass before any row is read. Started activities are brought up by hand with follow or
 * read with asked, because Robolectric only records launches.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velravex.bim.common.Constants;
import com.velravex.bim.view.activity.bim.AddEngineeringDynamicActivity;
import com.velravex.bim.view.activity.bim.BimModelActivity;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.activity.bim.EngineeringDynamicActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.AuthRoutes;
import stubserver.DynamicRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared helpers such as signIn, waitFor, advance, text, texts, latestToast and
 * nextStartedActivity come from AppTestCase; the ones below build on them.
 */
public class DynamicsTest extends AppTestCase {

    @Test
    public void bimTabFeedShowsTheRowsPagesOnceAndOpensPictures() {
        // Gives dynamic 505 a creation time in a form the list does not format. That dynamic sits
        // at row 4, as the comment test's check on dynamic 505 confirms, so row 4 must show an
        // empty time.
        DynamicRoutes.dynamic(505).createtime = "2024-05-27T09:07:00";
        ActivityController<MainActivity> main = openBimTab();
        RecyclerView feed = main.get().findViewById(R.id.rv_recently_opened_file_list);
        // Opening the tab and resuming the activity must together issue a single list request, not
        // one per lifecycle step.
        assertEquals("one load per resume", 1, DynamicRoutes.listRequests());
        assertEquals(10, feed.getAdapter().getItemCount());

        List<String> first = texts(row(feed, 0));
        // Takes the relative time out of the row texts and checks it is a minutes-ago label
        // between 10 and 19 minutes, so the remaining texts can be compared exactly.
        assertTrue(first.get(1), first.remove(1).matches("1\\d分钟前"));
        assertEquals(Arrays.asList("李四", "3号楼主体结构封顶，混凝土养护中", "3号楼建筑模型", "3号楼屋面",
                "李四", "王五", "赵六", "评论", "(5)", "展开", "王五:", "养护时间够不够？", "李四:", "按规范养护七天",
                "张三:", "注意洒水保湿"), first);
        // The count label reads (5) while three comments show inline; expanding shows the other
        // two in the second comment list and flips the toggle label.
        row(feed, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_open).performClick();
        layout(feed);
        assertEquals(Arrays.asList("王五:", "收到", "李四:", "明天安排拆模"),
                texts(row(feed, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_list2)));
        assertEquals("收起", text(row(feed, 0), R.id.engineering_dynamic_item_list_discuss_open));
        // Rows 1 to 3 cover the other time forms: an hours-ago label, a days-ago label and, for an
        // older time, the full timestamp.
        assertEquals(Arrays.asList("张三", "3小时前"), texts(row(feed, 1)).subList(0, 2));
        assertEquals(Arrays.asList("王五", "2天前"), texts(row(feed, 2)).subList(0, 2));
        assertEquals(Arrays.asList("张三", "2024-05-28 08:00:00"), texts(row(feed, 3)).subList(0, 2));
        assertEquals("a time in another form shows none", "", text(row(feed, 4), R.id.engineering_dynamic_item_list_time));

        RecyclerView pictures = row(feed, 0).findViewById(R.id.rv_engineering_dynamic_image_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Clicking the second thumbnail must start the picture viewer with that picture's URL,
        // checked by comparing the served bytes with the site_2 resource.
        pictures.getChildAt(1).performClick();
        Intent viewer = nextStartedActivity();
        assertEquals(DocumentJpgDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(StubServer.readBytes("/dynamics/site_2.jpg"), StubServer.fileBytes(viewer.getStringExtra("docUrl")));

        // Pages go 10 to 20 to 24 rows; the refused attempt first must leave the count at 10 so
        // the next drag still loads page two.
        refusedLoadMore(main.get().findViewById(R.id.srl_recently_opened_file), feed);
        loadMore(main.get().findViewById(R.id.srl_recently_opened_file), feed, 20);
        loadMore(main.get().findViewById(R.id.srl_recently_opened_file), feed, 24);
        int loads = DynamicRoutes.listRequests();
        // A pause and resume triggers the reload; it must add exactly one request and still yield
        // all 24 loaded rows, none repeated.
        main.pause().resume();
        waitFor("the reload", () -> DynamicRoutes.listRequests() > loads);
        waitForReplies();
        advance(500);
        assertEquals("one load per resume", loads + 1, DynamicRoutes.listRequests());
        List<String> contents = contents(feed);
        assertEquals(24, contents.size());
        assertEquals("each dynamic once", 24, new HashSet<>(contents).size());
    }

    @Test
    public void dynamicsScreenPagesAndKeepsCommentsExpanded() {
        DynamicRoutes.dynamic(505).createtime = "2024-05-27T09:07:00";
        ActivityController<?> screen = openDynamicsScreen();
        RecyclerView list = screen.get().findViewById(R.id.rv_engineering_dynamic_list);
        // This screen's first load brings 20 rows, against 10 on the BIM tab.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("李四", "3号楼主体结构封顶，混凝土养护中"), Arrays.asList(
                text(row(list, 0), R.id.engineering_dynamic_item_list_name), text(row(list, 0), R.id.rv_engineering_dynamic_comment)));
        assertEquals("a time in another form shows none", "", text(row(list, 4), R.id.engineering_dynamic_item_list_time));
        refusedLoadMore(screen.get().findViewById(R.id.srl_engineering_dynamic), list);
        loadMore(screen.get().findViewById(R.id.srl_engineering_dynamic), list, 24);

        // Expands row 0's comments so the reload after resume can be checked for keeping that
        // expanded state.
        row(list, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_open).performClick();
        layout(list);
        assertEquals("收起", text(row(list, 0), R.id.engineering_dynamic_item_list_discuss_open));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_list2).getVisibility());
        screen.pause().resume();
        // Waits on the running total of list requests made since the test began, counting the
        // loads made while opening the tab and the screen.
        waitFor("the reload", () -> DynamicRoutes.listRequests() == 5);
        waitForReplies();
        advance(500);
        List<String> contents = contents(list);
        assertEquals(24, contents.size());
        assertEquals("each dynamic once after a reload", 24, new HashSet<>(contents).size());
        assertEquals("still expanded", "收起", text(row(list, 0), R.id.engineering_dynamic_item_list_discuss_open));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_list2).getVisibility());
        // A second toggle click collapses the list again, restoring the expand label and hiding
        // the second comment list.
        row(list, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_open).performClick();
        layout(list);
        assertEquals("展开", text(row(list, 0), R.id.engineering_dynamic_item_list_discuss_open));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.engineering_dynamic_item_list_discuss_list2).getVisibility());

        ((TitleBar) screen.get().findViewById(R.id.tb_bim_engineering_dynamic)).getRightView().performClick();
        // The title bar's right button opens the post form.
        assertEquals(AddEngineeringDynamicActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postADynamicWithAModelAnAlbumPhotoAndACameraPhoto() throws Exception {
        ActivityController<MainActivity> main = openBimTab();
        RecyclerView feed = main.get().findViewById(R.id.rv_recently_opened_file_list);
        // Loads a second page so the reload after posting must rebuild 20 rows, not only the first
        // ten.
        loadMore(main.get().findViewById(R.id.srl_recently_opened_file), feed, 20);
        main.get().findViewById(R.id.tv_add_engineering_dynamic).performClick();
        // Pausing main mirrors leaving it for the form; main.resume at the end then triggers the
        // feed reload.
        main.pause();
        ActivityController<?> controller = follow();
        Activity add = controller.get();
        ((EditText) add.findViewById(R.id.add_engineering_dynamic_edit)).setText("2号楼外架拆除完成");
        ((EditText) add.findViewById(R.id.tv_add_engineering_dynamic_site_edit)).setText("2号楼北侧");

        // The model picker is started for a result with type extra 4; the returned modelId and
        // modelName fill the model label.
        add.findViewById(R.id.add_engineering_dynamic_text).performClick();
        ShadowActivity.IntentForResult picker = asked(add);
        assertEquals(BimModelActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(4, picker.intent.getIntExtra("type", 0));
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("modelId", "m1003").putExtra("modelName", "2号楼建筑模型"));
        assertEquals("2号楼建筑模型", text(add.getWindow().getDecorView(), R.id.tv_add_engineering_dynamic_model));

        // The album photo must exist on disk, because the form compresses the picked file before
        // upload.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/site_1.jpg");
        write(album, "/dynamics/site_1.jpg");
        add.findViewById(R.id.add_engineering_dynamic_img).performClick();
        popup().findViewById(R.id.tv_pop_pic).performClick();
        ShadowActivity.IntentForResult photos = asked(add);
        // Request code 1 is the album picker; its result carries the chosen paths as a string list
        // under "data".
        assertEquals(1, photos.requestCode);
        shadowOf(add).receiveResult(photos.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(album.getPath()))));
        RecyclerView thumbnails = add.findViewById(R.id.add_engineering_dynamic_list);
        waitFor("the album photo", () -> thumbnails.getAdapter() != null && thumbnails.getAdapter().getItemCount() == 1);

        // With camera permission already granted, the camera option goes straight to the capture
        // intent instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.add_engineering_dynamic_img).performClick();
        popup().findViewById(R.id.tv_pop_camera).performClick();
        ShadowActivity.IntentForResult camera = asked(add);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        // The form reads the captured photo from image.jpg in its external cache dir, not from the
        // result intent, so the file is written before a null-data result is returned.
        write(new File(add.getExternalCacheDir(), "image.jpg"), "/dynamics/site_2.jpg");
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor("the camera photo", () -> thumbnails.getAdapter().getItemCount() == 2);

        ((TitleBar) add.findViewById(R.id.tb_engineering_dynamic_detail)).getRightView().performClick();
        // Submitting uploads and posts; the form finishes only on success, so isFinishing marks
        // the end of the round trip.
        waitFor("the post", add::isFinishing);
        DynamicRoutes.Dynamic posted = DynamicRoutes.newest(1);
        assertEquals(Arrays.asList("10001", "2号楼外架拆除完成", "2号楼北侧", "m1003"),
                Arrays.asList(posted.createUser, posted.content, posted.position, posted.modelId));
        assertEquals(2, posted.pics.size());
        // Uploaded bytes must equal the compressed copies in PIC_COMPRESS_CACHE_PATH, in the order
        // the photos were added: album first, camera second.
        assertArrayEquals("compressed album photo", Files.readAllBytes(new File(Constants.PIC_COMPRESS_CACHE_PATH, "site_1.jpg").toPath()),
                StubServer.fileBytes(posted.pics.get(0)));
        assertArrayEquals("compressed camera photo", Files.readAllBytes(new File(Constants.PIC_COMPRESS_CACHE_PATH, "image.jpg").toPath()),
                StubServer.fileBytes(posted.pics.get(1)));
        // The form's fragment registers with EventBus while the form lives and must unregister
        // once the activity is destroyed.
        Fragment form = ((FragmentActivity) add).getSupportFragmentManager().findFragmentById(R.id.bim_model_fragment);
        assertTrue(EventBus.getDefault().isRegistered(form));
        controller.pause().stop().destroy();
        assertFalse("unregistered when it goes", EventBus.getDefault().isRegistered(form));

        main.resume();
        // The reload puts the new dynamic first, with a just-now time, the model name and the site
        // text.
        waitFor("the new dynamic", () -> "2号楼外架拆除完成".equals(text(row(feed, 0), R.id.rv_engineering_dynamic_comment)));
        assertEquals(Arrays.asList("张三", "刚刚", "2号楼外架拆除完成", "2号楼建筑模型", "2号楼北侧"), texts(row(feed, 0)));
        List<String> contents = contents(feed);
        assertEquals("both loaded pages reloaded", 20, contents.size());
        assertEquals("each dynamic once", 20, new HashSet<>(contents).size());
        assertEquals(2, ((RecyclerView) row(feed, 0).findViewById(R.id.rv_engineering_dynamic_image_list)).getAdapter().getItemCount());
    }

    @Test
    public void praiseAndUnpraiseRefreshTheRowsPraisers() {
        RecyclerView list = openDynamicsScreen().get().findViewById(R.id.rv_engineering_dynamic_list);
        // The praise line lists the praisers' names; texts of its parent also pick up any suffix
        // after them.
        assertEquals(Arrays.asList("李四", "王五", "赵六"), praisers(row(list, 0)));
        // Praising adds a one-more suffix rather than the user's own name, and the route records a
        // thumbup from user 10001.
        row(list, 0).findViewById(R.id.engineering_dynamic_praise).performClick();
        waitFor("the praisers", () -> praisers(row(list, 0)).contains("等1人"));
        assertEquals(Arrays.asList("李四", "王五", "赵六", "等1人"), praisers(row(list, 0)));
        assertTrue(praised(501));
        row(list, 0).findViewById(R.id.engineering_dynamic_praise).performClick();
        waitFor("the praise taken back", () -> !praised(501));
        waitFor("the praisers", () -> praisers(row(list, 0)).equals(Arrays.asList("李四", "王五", "赵六")));

        // Row 1 was already praised by the user, so clicking removes the name and the recorded
        // thumbup.
        assertEquals("praised before", Arrays.asList("张三", "李四"), praisers(row(list, 1)));
        row(list, 1).findViewById(R.id.engineering_dynamic_praise).performClick();
        waitFor("the name goes", () -> praisers(row(list, 1)).equals(Arrays.asList("李四")));
        assertFalse(praised(502));
    }

    @Test
    public void aCommentOnTheFirstPageShowsWithMorePagesLoaded() {
        ActivityController<MainActivity> main = openBimTab();
        RecyclerView feed = main.get().findViewById(R.id.rv_recently_opened_file_list);
        // Commenting with a second page loaded checks that the refresh after commenting neither
        // drops nor repeats rows.
        loadMore(main.get().findViewById(R.id.srl_recently_opened_file), feed, 20);
        String content = text(row(feed, 4), R.id.rv_engineering_dynamic_comment);
        row(feed, 4).findViewById(R.id.engineering_dynamic_comment).performClick();
        View bar = popup();
        ((EditText) bar.findViewById(R.id.add_comment_edit)).setText("请补充隐蔽验收记录");
        bar.findViewById(R.id.add_comment_edit_true).performClick();
        waitFor("the comment", () -> texts(row(feed, 4)).contains("请补充隐蔽验收记录"));
        // The row's own content must not change; only its discussion section gains the comment and
        // a count of one.
        assertEquals(content, text(row(feed, 4), R.id.rv_engineering_dynamic_comment));
        assertEquals(Arrays.asList("评论", "(1)", "张三:", "请补充隐蔽验收记录"),
                texts(row(feed, 4).findViewById(R.id.engineering_dynamic_item_list_discuss)));
        List<String> contents = contents(feed);
        assertEquals(20, contents.size());
        assertEquals("each dynamic once", 20, new HashSet<>(contents).size());
        // Row 4 is dynamic 505; the route stores the new comment first with its sender id and
        // text.
        DynamicRoutes.Comment comment = DynamicRoutes.dynamic(505).comments.get(0);
        assertEquals(Arrays.asList("10001", "请补充隐蔽验收记录"), Arrays.asList(comment.fromId, comment.comment));
    }

    @Test
    public void refusalsShowTheServersMessage() {
        ActivityController<?> screen = openDynamicsScreen();
        RecyclerView list = screen.get().findViewById(R.id.rv_engineering_dynamic_list);
        row(list, 0).findViewById(R.id.engineering_dynamic_comment).performClick();
        // Sending an empty comment must surface the server's message, and dynamic 501 keeps its
        // five comments.
        popup().findViewById(R.id.add_comment_edit_true).performClick();
        waitFor("the message", () -> "评论内容不能为空".equals(latestToast()));
        assertEquals(5, DynamicRoutes.dynamic(501).comments.size());

        ((TitleBar) screen.get().findViewById(R.id.tb_bim_engineering_dynamic)).getRightView().performClick();
        Activity add = follow().get();
        ((TitleBar) add.findViewById(R.id.tb_engineering_dynamic_detail)).getRightView().performClick();
        waitFor("the message", () -> "请填写动态内容或添加图片".equals(latestToast()));
        assertFalse(add.isFinishing());
        assertEquals("nothing posted", 501, DynamicRoutes.newest(1).id);

        add.findViewById(R.id.add_engineering_dynamic_img).performClick();
        popup().findViewById(R.id.tv_pop_camera).performClick();
        // Without a camera grant the camera option asks for that one permission.
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Denying it must show the tip, and the loop drains every launch recorded for a result to
        // check that no capture intent was started.
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor("the tip", () -> add.getString(R.string.camera_permission_tip).equals(latestToast()));
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(add).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals("no camera", MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        }
    }

    // ---- helpers

    private static void write(File file, String resource) throws IOException {
        // Creates missing folders first, since paths such as DCIM may not exist yet;
        // try-with-resources closes the stream even if the write fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(StubServer.readBytes(resource));
        }
    }

    private static ActivityController<MainActivity> openBimTab() {
        // Signs in before the activity starts so the feed request carries a session token.
        signIn("zhangsan", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        BottomNavigationView navigation = main.get().findViewById(R.id.bottom_navigation);
        ((ViewGroup) navigation.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView feed = main.get().findViewById(R.id.rv_recently_opened_file_list);
        // Waits for the first page, then advances 500 ms so posted work after the load settles
        // before tests read rows.
        waitFor("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        advance(500);
        return main;
    }

    /** The dynamics screen, opened from its tile on the BIM tab. */
    private static ActivityController<?> openDynamicsScreen() {
        ActivityController<MainActivity> main = openBimTab();
        RecyclerView menu = main.get().findViewById(R.id.tv_bim_List);
        // The tile at position 1 of the BIM tab's menu opens the dynamics screen.
        menu.getChildAt(1).findViewById(R.id.tv_bim_mode).performClick();
        ActivityController<?> screen = follow();
        assertTrue(screen.get() instanceof EngineeringDynamicActivity);
        RecyclerView list = screen.get().findViewById(R.id.rv_engineering_dynamic_list);
        waitFor("the dynamics", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        advance(500);
        return screen;
    }

    private static List<String> praisers(View row) {
        // Reads the whole praise line through the name view's parent, so a suffix next to the
        // names is included.
        return texts((View) row.findViewById(R.id.engineering_dynamic_praise_person).getParent());
    }

    private static boolean praised(int dynamicId) {
        // Returns true as soon as any thumbup on the dynamic comes from user 10001; no thumbups
        // gives false.
        for (DynamicRoutes.Thumbup thumbup : DynamicRoutes.dynamic(dynamicId).thumbups) {
            if (thumbup.createUser.equals("10001")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity the last startActivity asked for, keeping its controller. */
    @SuppressWarnings("unchecked")
    private static ActivityController<?> follow() {
        // Passing the recorded intent keeps its extras; setup runs create, start and resume, and
        // the 100 ms advance lets posted work run.
        Intent next = nextStartedActivity();
        try {
            ActivityController<?> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            advance(100);
            return controller;
        } catch (ClassNotFoundException e) {
            // A missing class means the intent named an activity that does not exist, which fails
            // the test outright.
            throw new AssertionError(e);
        }
    }

    /** What the activity started for a result last (taken off both queues). */
    private static ShadowActivity.IntentForResult asked(Activity activity) {
        // Advancing first lets the click's posted work run before the queues are read.
        advance(100);
        // Robolectric records a launch for a result in both queues; dropping it from the plain one
        // keeps follow or a later nextStartedActivity from seeing it.
        nextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if the latest popup has already been dismissed, so a click can't go to a stale
        // window.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** A drag up from the list's end, which SmartRefreshLayout takes as load-more. */
    private static void loadMore(View refresh, RecyclerView list, int rows) {
        // Scrolling to the last row first makes the list sit at its end, where an upward drag
        // means load-more instead of scroll.
        row(list, list.getAdapter().getItemCount() - 1);
        long time = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The drag starts 10 px above the bottom and moves up 300 px in two steps over 150 ms,
        // past the load-more trigger distance.
        float y = refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y - 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y - 300, 0));
        // Waits for an exact count; for example, a 10-row list with rows 20 waits until the second
        // page is added.
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        advance(500);
    }

    /** A load-more the server refuses (the session ended meanwhile): the spinner stops, its message shows. */
    private static void refusedLoadMore(SmartRefreshLayout refresh, RecyclerView list) {
        // Clearing the token makes the server refuse the request; the old token is kept and
        // restored afterwards so later requests still pass.
        String token = HttpManager.getToken();
        HttpManager.setToken("");
        // Passing the current count makes loadMore's own wait pass at once; the real wait is for
        // the refusal message.
        loadMore(refresh, list, list.getAdapter().getItemCount());
        waitFor("the refusal", () -> AuthRoutes.NOT_LOGGED_IN.equals(latestToast()));
        // The refresh layout must have stopped its load-more state after the failure.
        assertFalse(refresh.isLoading());
        HttpManager.setToken(token);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout, so the manual pass below makes the holder for this
        // position exist before lookup.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // A missing holder means the position was not bound even after layout, such as one
            // beyond the item count; the error gives both numbers.
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** The text of every row, top to bottom. */
    private static List<String> contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        // Every position is visited through row so each one gets bound; tests compare the size
        // with a HashSet of the same texts to catch duplicates.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            contents.add(text(row(list, i), R.id.rv_engineering_dynamic_comment));
        }
        return contents;
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Measures the whole window at its current size with exact specs, so the same bounds are
        // kept and only children are bound and placed.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }
}
