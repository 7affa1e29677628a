/*
 * Robolectric tests of the task screens against the stub server. They cover drilling down the
 * building/phase/task tree and going back up, the detail screen's dates, progress and photo grid,
 * and changing progress from the seek bar, the progress screen and the finish button. They also
 * cover adding photos from the camera or the album, deleting photos and opening the image viewer.
 * The helpers chain as follows: open() signs in and builds the list, leaves() drills down to the
 * 基础工程 tasks, and openDetail() taps a row's panel and follows the detail. Rows are found by the
 * names shown on attached RecyclerView children. tap, drag, backKey and refuseCamera each idle the
 * main looper after dispatching.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.velravex.bim.common.Constants;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.activity.bim.EditPhotoActivity;
import com.velravex.bim.view.activity.bim.TaskDetailActivity;
import com.velravex.bim.view.activity.bim.TaskListActivity;
import com.velravex.bim.view.activity.bim.TaskProgressActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasksTest extends AppTestCase {

    @Test
    public void treeShowsBranchNamesThenLeafProgress() {
        // Signs in before the home screen is launched.
        signIn("zhangsan", 1);
        Activity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView tiles = main.findViewById(R.id.tv_bim_List);
        // The third tile, at index 2, is the one labelled as the task tile.
        TextView tile = tiles.getChildAt(2).findViewById(R.id.tv_bim_mode);
        assertEquals("任务", tile.getText().toString());
        // Drains the activities the home screen started on its own. Otherwise
        // followStartedActivity after the tap would return one of them instead of the task list.
        while (nextStartedActivity() != null) {
            // what the home screen started itself
        }
        tap(tile);
        Activity list = followStartedActivity();
        assertEquals(TaskListActivity.class, list.getClass());
        // waitRows advances the clock in 20 ms steps until the visible row names equal these
        // names, in this order.
        waitRows(list, "1号楼", "2号楼");
        assertTrue(screenTexts(list).containsAll(Arrays.asList("1号楼", "2号楼")));
        tap(row(list, "1号楼"));
        waitRows(list, "基础工程", "主体结构");
        tap(row(list, "基础工程"));
        waitRows(list, "土方开挖", "桩基施工", "承台浇筑");
        // A null result means the progress text is hidden and the finished mark shows in its
        // place. A started task shows one decimal (60.0%), and one not begun shows "未开始".
        assertEquals(null, progressText(list, "土方开挖"));
        assertEquals(View.VISIBLE, row(list, "土方开挖").findViewById(R.id.db_task_item_finish).getVisibility());
        assertEquals("60.0%", progressText(list, "桩基施工"));
        assertEquals("未开始", progressText(list, "承台浇筑"));
    }

    @Test
    public void drillDownThenTitleBackAndBackKeyGoUpAndCloseAtTheTop() {
        Activity list = open().get();
        tap(row(list, "1号楼"));
        waitRows(list, "基础工程", "主体结构");
        tap(row(list, "主体结构"));
        waitRows(list, "地下室结构", "标准层结构");
        ((TitleBar) list.findViewById(R.id.tb_bim_task)).getLeftView().performClick();
        waitRows(list, "基础工程", "主体结构");
        tap(row(list, "基础工程"));
        waitRows(list, "土方开挖", "桩基施工", "承台浇筑");
        backKey(list);
        waitRows(list, "基础工程", "主体结构");
        backKey(list);
        waitRows(list, "1号楼", "2号楼");
        // The back key only walks up the tree; the screen closes only on a back press at the top
        // level.
        assertFalse(list.isFinishing());
        backKey(list);
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailShowsDatesPeopleRemarksProgressAndPhotosInTwoColumns() {
        Activity list = openLeaves();
        Activity detail = openDetail(list, "土方开挖");
        assertEquals("基坑土方开挖至设计标高，边坡按1:0.5放坡并喷锚支护。", text(detail, R.id.task_detail_detail));
        // Each date is split into year, month and day fields, in the order planned start, planned
        // end, actual start and actual end.
        assertEquals(Arrays.asList("2023", "03", "20", "2023", "04", "15", "2023", "03", "21", "2023", "04", "18"), Arrays.asList(
                text(detail, R.id.task_detail_may_start_year), text(detail, R.id.task_detail_may_start_month), text(detail, R.id.task_detail_may_start_date),
                text(detail, R.id.task_detail_may_end_year), text(detail, R.id.task_detail_may_end_month), text(detail, R.id.task_detail_may_end_date),
                text(detail, R.id.task_detail_practical_start_year), text(detail, R.id.task_detail_practical_start_month), text(detail, R.id.task_detail_practical_start_date),
                text(detail, R.id.task_detail_practical_end_year), text(detail, R.id.task_detail_practical_end_month), text(detail, R.id.task_detail_practical_end_date)));
        assertEquals("18", text(detail, R.id.task_detail_task_work));
        assertEquals("雨天停工三天，已追回工期。", text(detail, R.id.task_remark_text));
        assertEquals("100%", text(detail, R.id.task_detail_process_text));
        assertEquals(100, ((SeekBar) detail.findViewById(R.id.task_detail_progress)).getProgress());
        RecyclerView photos = detail.findViewById(R.id.task_detail_List);
        // Photos are laid out in a two-column staggered grid.
        assertEquals(2, ((StaggeredGridLayoutManager) photos.getLayoutManager()).getSpanCount());
        // Each card contributes its uploader, date and description, in grid order.
        assertEquals(Arrays.asList("李四", "2023.04.02", "基坑东侧边坡喷锚完成", "张三", "2023.04.18", "开挖至设计标高，验槽通过"), texts(photos));

        // a task that has not begun has no actual dates
        Activity notBegun = openDetail(list, "承台浇筑");
        assertEquals("", text(notBegun, R.id.task_detail_practical_start_year));
        assertEquals("0%", text(notBegun, R.id.task_detail_process_text));

        // a task that the server gives no planned dates (here a branch) shows them empty
        Activity undated = launch(TaskDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("uid", "102").putExtra("relId", "BJ-1-1").putExtra("modelId", "bj-model-1"));
        waitFor("the undated detail", () -> "53%".equals(text(undated, R.id.task_detail_process_text)));
        assertEquals("", text(undated, R.id.task_detail_may_start_year) + text(undated, R.id.task_detail_may_end_year));
    }

    @Test
    public void progressFromTheDetailSeekBarTheProgressScreenAndFinish() {
        // The controller is kept so that pause().resume() can bring the list back. After that the
        // list is expected to show the value saved from the other screen.
        ActivityController<TaskListActivity> controller = open();
        Activity list = leaves(controller.get());

        // the detail's seek bar snaps 72 to 70 and saves it when the drag ends
        Activity detail = openDetail(list, "土方开挖");
        // A drag to 0.72 of the track is expected to read 70%, and 0.78 later reads 80%, which is
        // consistent with rounding to the nearest ten.
        drag(detail.findViewById(R.id.task_detail_progress), 0.72f);
        assertEquals("70%", text(detail, R.id.task_detail_process_text));
        // The save request is answered before the detail is closed.
        waitForReplies();
        detail.finish();
        controller.pause().resume();
        waitFor("70.0%", () -> "70.0%".equals(progressText(list, "土方开挖")));

        // the progress screen starts at the row's value, snaps 78 to 80, saves and returns
        tap(row(list, "桩基施工").findViewById(R.id.btn_task_item_progress));
        Activity progress = followStartedActivity();
        assertEquals(TaskProgressActivity.class, progress.getClass());
        assertEquals("60%", text(progress, R.id.tv_bim_task_progress));
        drag(progress.findViewById(R.id.sb_bim_task_progress), 0.78f);
        assertEquals("80%", text(progress, R.id.tv_bim_task_progress));
        tap(progress.findViewById(R.id.btn_bim_task_progress));
        waitFor("progress screen closed", progress::isFinishing);
        controller.pause().resume();
        waitFor("80.0%", () -> "80.0%".equals(progressText(list, "桩基施工")));

        // finish sets 100; the schedule list that the refresh event asks for is answered (no error toast)
        tap(row(list, "承台浇筑").findViewById(R.id.btn_task_item_finish));
        // The finished mark appears only after the save reply is handled, so the test polls while
        // the clock advances.
        waitFor("finished mark", () -> {
            advance(20);
            return row(list, "承台浇筑").findViewById(R.id.db_task_item_finish).getVisibility() == View.VISIBLE;
        });
        waitForReplies();
        assertEquals("提交成功", latestToast());
        // Exactly one toast has been shown since the test began, which shows that no error toast
        // followed the success toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void cameraPhotoWithDescriptionIsUploadedAndListedInTheDetail() throws Exception {
        // Pre-grants the permission so the camera is launched without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity list = openLeaves();
        tap(row(list, "桩基施工").findViewById(R.id.btn_task_item_photo));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.tv_pop_camera));
        waitFor("camera", () -> shadowOf(list).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = forResult(list);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for a result with request code 101, and its output Uri comes from
        // the app's FileProvider authority.
        assertEquals(101, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.velravex.bim.FileProvider", output.getAuthority());
        // Writes a 1600×1200 JPEG named image.jpg in the external cache before delivering
        // RESULT_OK, as a camera would.
        writeJpeg(new File(list.getExternalCacheDir(), "image.jpg"), 1600, 1200);
        shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Activity edit = followEditor();
        // 桩基施工, the second leaf of 基础工程, has the task id BJ-1-1-2.
        assertEquals("BJ-1-1-2", edit.getIntent().getStringExtra("taskId"));
        // These are the bytes of the file handed to the editor. They are compared at the end with
        // the bytes the stub stored for the uploaded photo.
        byte[] sent = Files.readAllBytes(new File(edit.getIntent().getStringExtra("taskPhotoPath")).toPath());
        assertEquals("张三", text(edit, R.id.et_bim_edit_photo_upload));
        assertTrue(text(edit, R.id.et_bim_edit_photo_uploadTime).matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        ((EditText) edit.findViewById(R.id.et_bim_edit_photo_des)).setText("  桩机就位，开始成孔  ");
        tap(edit.findViewById(R.id.btn_bim_edit_photo_finish));
        waitFor("editor closed", edit::isFinishing);
        assertEquals("提交成功", latestToast());

        Activity detail = openDetail(list, "桩基施工");
        RecyclerView photos = detail.findViewById(R.id.task_detail_List);
        waitFor("photo listed", () -> texts(photos).contains("桩机就位，开始成孔"));
        assertEquals("张三", texts(photos).get(0));
        tap(photos.getChildAt(0).findViewById(R.id.bim_task_detail_item_main));
        // Tapping the photo opens a viewer whose docUrl names the stored file, and that file's
        // bytes equal the editor's input.
        assertArrayEquals(sent, StubServer.fileBytes(nextStartedActivity().getStringExtra("docUrl")));
    }

    @Test
    public void albumPhotoIsCompressedForTheEditorAndADeniedCameraShowsTheTip() throws Exception {
        Activity list = openLeaves();
        tap(row(list, "承台浇筑").findViewById(R.id.btn_task_item_photo));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_pic));
        ShadowActivity.IntentForResult picker = forResult(list);
        // The album pick is SelectLocationPhotoActivity, started with request code 1. Its result
        // carries the chosen paths as a "data" string list.
        assertEquals(SelectLocationPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        writeJpeg(picked, 2000, 1500);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picked.getPath()));
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));

        Activity edit = followEditor();
        assertEquals("BJ-1-1-3", edit.getIntent().getStringExtra("taskId"));
        File compressed = new File(edit.getIntent().getStringExtra("taskPhotoPath"));
        // The editor gets a copy with the same file name under Constants.PIC_CACHE_PATH. The copy
        // must be smaller than the original in both dimensions and in byte size.
        assertEquals(new File(Constants.PIC_CACHE_PATH, "site.jpg").getPath(), compressed.getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        assertTrue(bounds.outWidth > 0 && bounds.outWidth < 2000 && bounds.outHeight < 1500);
        assertTrue(compressed.length() < picked.length());

        // camera permission refused: the tip, no camera
        tap(row(list, "承台浇筑").findViewById(R.id.btn_task_item_photo));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_camera));
        // Delivers a denial for the camera request, which is expected to show the tip and never
        // start an image capture.
        refuseCamera(list);
        waitFor("tip", () -> "请授予相机权限".equals(latestToast()));
        for (Intent started = nextStartedActivity(); started != null; started = nextStartedActivity()) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        }
    }

    @Test
    public void deletePhotoAfterConfirmAndARefusedDeleteShowsTheServersMessage() throws Exception {
        Activity detail = openDetail(openLeaves(), "土方开挖");
        RecyclerView photos = detail.findViewById(R.id.task_detail_List);
        // Delete asks for confirmation in a popup first, and confirming dismisses the popup at
        // once.
        tap(photos.getChildAt(0).findViewById(R.id.bim_task_detail_item_delete));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).containsAll(Arrays.asList("删除图片", "确定删除该图片吗？")));
        tap(popup.getContentView().findViewById(R.id.tv_delete_pop_confirm));
        assertFalse(popup.isShowing());
        waitFor("one photo left", () -> {
            advance(20);
            return texts(photos).equals(Arrays.asList("张三", "2023.04.18", "开挖至设计标高，验槽通过"));
        });

        // someone else removed the last photo meanwhile
        tap(photos.getChildAt(0).findViewById(R.id.bim_task_detail_item_delete));
        // Deletes photo id 2 on the server as a second session, so the client's own delete of it
        // is refused with the server's message.
        assertEquals(200, get("ssqdgov/project/projectSchedule/taskPicDelete?id=2"));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_pop_confirm));
        waitFor("refusal", () -> "图片不存在".equals(latestToast()));
    }

    @Test
    public void photoOpensFullScreenInTheImageViewer() {
        Activity detail = openDetail(openLeaves(), "土方开挖");
        RecyclerView photos = detail.findViewById(R.id.task_detail_List);
        // Opens the second photo; the viewer's WebView must load its file URL with the bearer
        // header.
        tap(photos.getChildAt(1).findViewById(R.id.bim_task_detail_item_main));
        Activity viewer = followStartedActivity();
        assertEquals(DocumentJpgDetailActivity.class, viewer.getClass());
        WebView web = viewer.findViewById(R.id.tb_bim_doc_web);
        String url = StubServer.BASE_URL + "files/cover_2.png";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer test-10001", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    // ---- helpers

    /** The tree screen with the intent that the BIM tile "task" starts (TaskListActivity.actionStart). */
    private static ActivityController<TaskListActivity> open() {
        // Builds the list directly with setup() and waits for the top-level rows before returning
        // the controller.
        signIn("zhangsan", 1);
        ActivityController<TaskListActivity> controller = Robolectric.buildActivity(TaskListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)).setup();
        waitRows(controller.get(), "1号楼", "2号楼");
        return controller;
    }

    private static Activity openLeaves() {
        return leaves(open().get());
    }

    /** Down to 1号楼 / 基础工程. */
    private static Activity leaves(Activity list) {
        tap(row(list, "1号楼"));
        waitRows(list, "基础工程", "主体结构");
        tap(row(list, "基础工程"));
        waitRows(list, "土方开挖", "桩基施工", "承台浇筑");
        return list;
    }

    private static Activity openDetail(Activity list, String name) {
        // The panel opens the detail; the row's separate buttons handle progress, photos and
        // finish.
        tap(row(list, name).findViewById(R.id.rl_task_item_panel));
        Activity detail = followStartedActivity();
        assertEquals(TaskDetailActivity.class, detail.getClass());
        // The detail is taken as loaded once its description text is non-empty.
        waitFor("detail", () -> {
            advance(20);
            return text(detail, R.id.task_detail_detail).length() > 0;
        });
        return detail;
    }

    /** The activity started for a result (taken from both of Robolectric's queues). */
    private static ShadowActivity.IntentForResult forResult(Activity activity) {
        // Drops the entry from the plain started-activity queue so a later peek there sees the
        // editor rather than the camera or picker intent.
        nextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static Activity followEditor() {
        // Peeks without consuming and leaves the intent for followStartedActivity.
        waitFor("editor", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity edit = followStartedActivity();
        assertEquals(EditPhotoActivity.class, edit.getClass());
        return edit;
    }

    private static void waitRows(Activity list, String... names) {
        waitFor("rows " + Arrays.toString(names), () -> {
            advance(20);
            return rows(list).equals(Arrays.asList(names));
        });
    }

    /**
     * Only attached children are read, so rows scrolled out of view are not listed.
     */
    private static List<String> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rv_task_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(name(rv.getChildAt(i)));
        }
        return names;
    }

    private static String name(View row) {
        TextView name = row.findViewById(R.id.tv_task_item_name);
        // Rows come in two layouts: one carries tv_task_item_name, the other task_item_list_name.
        return ((TextView) (name != null ? name : row.findViewById(R.id.task_item_list_name))).getText().toString();
    }

    private static View row(Activity list, String name) {
        RecyclerView rv = list.findViewById(R.id.rv_task_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(name(rv.getChildAt(i)))) {
                return rv.getChildAt(i);
            }
        }
        // Returns null when no attached row shows the name.
        return null;
    }

    /** The leaf row's progress text, or null when it shows the finished mark instead. */
    private static String progressText(Activity list, String name) {
        TextView progress = row(list, name).findViewById(R.id.tv_task_item_progress);
        return progress.getVisibility() == View.VISIBLE ? progress.getText().toString() : null;
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test. Idling the main looper then runs the work the click posted.
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A user's drag of the seek bar's thumb to fraction of its track. */
    private static void drag(SeekBar bar, float fraction) {
        // For example, with 20 px padding on each side, a width of 420 and fraction 0.72, x = 20 +
        // 0.72 × 380 = 293.6.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The touch starts 60 px left of the target, so the move is a real drag ending on x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 60, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void backKey(Activity activity) {
        // A down and an up are both sent, because the back press acts on the key going up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with one solid colour and saves it as a JPEG at quality 90.
        bitmap.eraseColor(0xFF8899AA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Refuses the system's camera permission request as the user would. */
    private static void refuseCamera(Activity activity) {
        // Checks that only CAMERA was asked for, then answers with the request's own code and a
        // denial.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A request of another signed-in client (zhangsan's second session). */
    private static int get(String path) throws Exception {
        // Registers the token "other-session" for user 10001 in the stub, sends the request with
        // that bearer token and returns the HTTP status code.
        StubServer.state().tokens.put("other-session", "10001");
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer other-session");
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }
}
