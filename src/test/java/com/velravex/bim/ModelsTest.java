/*
 * Drives the BIM model screens under Robolectric: the online list with paging, search, refresh and
 * load more, per-row downloads with progress, pause, restart and unzip, failure reporting, picker
 * mode, the local and online viewers, the cached-model list with single and batch delete, and
 * refused storage permission. Each test signs in and is granted storage in @Before. Every
 * controller built through open() is recorded in opened and torn down in @After. Rows are found by
 * the name text they display, and download results are checked as files under CACHE.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.velravex.bim.common.Constants;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.view.activity.bim.BimModelActivity;
import com.velravex.bim.view.activity.bim.BimModelDetailActivity;
import com.velravex.bim.view.activity.bim.LocalBimModelDetailActivity;
import com.velravex.bim.view.activity.bim.LocalBimModelListActivity;
import com.velravex.bim.view.activity.bim.LocalFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ModelsTest extends AppTestCase {
    private static final String CACHE = Constants.BIM_CACHE_PATH + "1/";
    /**
     * Controllers built through open(), in build order. closeScreens destroys each one, so a test
     * that destroys a controller itself must remove it from this list first, as the local viewer
     * test does.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Storage is granted before any screen is built, so screens start their file work at once. The
     * refusal test reverses this with denyPermissions before opening its screens.
     */
    @Before
    public void signInWithStorage() {
        signIn("zhangsan", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each controller is taken through pause, stop and destroy in lifecycle order. The local
     * viewer test shows that destroying its screen stops the model being served, so this also ends
     * anything a test left running.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void modelListPagesSearchesRefreshesAndLoadsMore() {
        // The folder has to exist before the list is opened, because rows decide whether they are
        // done as they bind.
        new File(CACHE + "garage").mkdirs();
        // Type 5 is the list with download buttons; the picker test uses 4, where tapping a row
        // returns it instead.
        Activity screen = modelList(5);
        RecyclerView list = screen.findViewById(R.id.rv_model_list);
        // The first page holds exactly ten rows, in server order; the later waits for 10 depend on
        // that.
        assertEquals(Arrays.asList("1号楼建筑模型", "1号楼结构模型", "2号楼建筑模型", "2号楼结构模型", "3号楼建筑模型",
                "地下车库", "售楼处", "景观绿化", "小区大门", "机电综合管线"), names(list));
        View first = row(list, "1号楼建筑模型");
        assertEquals(Arrays.asList("1号楼建筑模型", "上传人：张三", "上传时间：2024.06.01"), texts(first).subList(0, 3));
        assertEquals("上传人：李四", text(row(list, "1号楼结构模型"), R.id.tv_bim_model_item_uploadName));
        // the model already on disk shows as done, the others can be downloaded
        assertFalse(row(list, "地下车库").findViewById(R.id.db_bim_model_item_download).isEnabled());
        assertTrue(first.findViewById(R.id.db_bim_model_item_download).isEnabled());

        // Setting the text alone reloads the list, with no submit key. The wait needs exactly one
        // row, so it stops only once the first page has been replaced.
        search(screen, "塔吊");
        waitForRows(list, 1);
        assertEquals(Arrays.asList("塔吊基础"), names(list));
        // An empty query brings back the unfiltered first page of ten rows.
        search(screen, "");
        waitForRows(list, 10);

        // Load more appends the next page after the first ten, giving 12 rows with the new ones at
        // positions 10 and 11.
        loadMore(screen);
        waitForRows(list, 12);
        assertEquals(Arrays.asList("消防泵房", "塔吊基础"), names(list).subList(10, 12));
        // A downward pull refreshes and drops the loaded second page, back to ten rows.
        pull(screen.findViewById(R.id.srl_model_refresh), 300);
        waitForRows(list, 10);
        loadMore(screen);
        waitForRows(list, 12);
        // a search after load-more starts again at its first page
        search(screen, "车库");
        waitForRows(list, 1);
        assertEquals(Arrays.asList("地下车库"), names(list));
    }

    @Test
    public void downloadShowsProgressPausesRestartsAndUnzips() throws InterruptedException {
        // Steps the main looper by hand here, so each progress update posted during the download
        // can be seen and drawn.
        Activity screen = modelList(5);
        RecyclerView list = screen.findViewById(R.id.rv_model_list);
        View row = row(list, "1号楼建筑模型");
        Button pause = row.findViewById(R.id.btn_bim_model_item_download);
        ProgressBar progress = row.findViewById(R.id.pb_bim_model_item_load);
        File zip = new File(CACHE + "tower1_arch.zip");
        row.findViewById(R.id.db_bim_model_item_download).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_bim_model_item_download_panel).getVisibility());
        assertEquals("暂停", pause.getText().toString());
        // the bytes come in and a frame draws each progress reported; the user pauses before the end is reported
        long end = System.currentTimeMillis() + 15000;
        // The loop keeps going while max is still the ProgressBar default of 100, meaning no size
        // is set yet, or while progress is below max. For a 2000-byte archive, max goes from 100
        // to 2000 and the loop ends when progress reaches 2000. When the looper is idle, the
        // background download is still working, so the loop sleeps for 20 ms. Otherwise it runs
        // exactly one posted task and lays out the list, so each progress value is drawn.
        while (progress.getMax() == 100 || progress.getProgress() < progress.getMax()) {
            assertTrue("the whole download drawn as progress", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                frame(list);
            }
        }
        // Pause is tapped after all bytes are counted but before the end is handled, so the
        // archive must not be unzipped yet.
        pause.performClick();
        advance(300);
        assertEquals("开始", pause.getText().toString());
        // Max and progress both equal the archive's size on disk, so progress is counted in bytes,
        // not percent.
        assertEquals(zip.length(), progress.getMax());
        assertEquals(zip.length(), progress.getProgress());
        assertFalse(new File(CACHE + "tower1_arch").exists());

        // The button now shows the start label; tapping it again resumes, and this time the
        // download runs to the unzip.
        pause.performClick();
        // The side file is written last, so it serves as the completion signal.
        waitFor("the side file", () -> new File(CACHE + "tower1_arch.txt").length() > 0);
        assertTrue(new File(CACHE + "tower1_arch/index.html").isFile());
        assertTrue(new File(CACHE + "tower1_arch/data/model.json").isFile());
        // The side file holds the model name, uploader and upload date, joined by "##".
        assertEquals("1号楼建筑模型##张三##2024-06-01", read(CACHE + "tower1_arch.txt"));
        advance(1000);
        // The row is looked up again because the list redraws it once the download ends.
        View done = row(list, "1号楼建筑模型");
        assertEquals(View.GONE, done.findViewById(R.id.rl_bim_model_item_download_panel).getVisibility());

        // A second tap on a finished row only shows the already-downloaded toast and starts
        // nothing.
        done.findViewById(R.id.db_bim_model_item_download).performClick();
        advance(100);
        assertEquals("文件已下载", latestToast());
    }

    @Test
    public void rowsLoadedLaterDownloadTheirOwnModel() {
        Activity screen = modelList(5);
        RecyclerView list = screen.findViewById(R.id.rv_model_list);
        download(row(list, "1号楼建筑模型"), "tower1_arch");
        advance(1000);

        loadMore(screen);
        waitForRows(list, 12);
        download(row(list, "消防泵房"), "pump_room");

        search(screen, "车库");
        waitForRows(list, 1);
        download(row(list, "地下车库"), "garage");
        // The three side files (tower1_arch, pump_room, garage) prove three separate models were
        // stored, one per tapped row.
        assertEquals(3, new File(CACHE).list((dir, name) -> name.endsWith(".txt")).length);
    }

    @Test
    public void failedDownloadsAreReportedOnTheirOwnRows() {
        // Signing in with 2 switches to a project with three models, whose files go under the "2/"
        // cache folder.
        signIn("zhangsan", 2);
        Activity screen = modelList(5);
        RecyclerView list = screen.findViewById(R.id.rv_model_list);
        assertEquals(Arrays.asList("商业裙楼", "办公塔楼", "公寓楼"), names(list));
        // no archive on the server for 公寓楼; 商业裙楼 is started after it
        row(list, "公寓楼").findViewById(R.id.db_bim_model_item_download).performClick();
        row(list, "商业裙楼").findViewById(R.id.db_bim_model_item_download).performClick();
        // The first started download fails with a toast naming the 404, while the second one
        // carries on.
        waitFor("the failure", () -> latestToast() != null && latestToast().contains("404"));
        assertTrue(latestToast().startsWith("提示:下载失败"));
        waitFor("the other model", () -> new File(Constants.BIM_CACHE_PATH + "2/podium.txt").exists());
        // Time passes and a frame is drawn so the failed row is redrawn before its state is
        // checked.
        advance(1000);
        frame(list);
        assertFalse("the failed row still looks running", running(row(list, "公寓楼")));

        // 办公塔楼's archive was cut short: the download ends, the unzip fails
        View office = row(list, "办公塔楼");
        office.findViewById(R.id.db_bim_model_item_download).performClick();
        // Waits for the start label, which the row shows again once the unzip has failed.
        awaitButton(list, "办公塔楼", "开始");
        assertTrue(latestToast().startsWith("提示:下载失败"));
        // The failed row's progress resets to 0, and no folder for the broken model remains.
        assertEquals(0, ((ProgressBar) row(list, "办公塔楼").findViewById(R.id.pb_bim_model_item_load)).getProgress());
        assertFalse("the broken model looks cached", new File(Constants.BIM_CACHE_PATH + "2/office_tower").exists());
    }

    @Test
    public void pickerReturnsTheTappedModel() {
        // With type 4, tapping a row's panel finishes the screen with the row's id and name as the
        // result. Type 5 would open a viewer instead.
        Activity screen = modelList(4);
        row(screen.findViewById(R.id.rv_model_list), "地下车库").findViewById(R.id.rl_bim_model_item_panel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("m1006", result.getStringExtra("modelId"));
        assertEquals("地下车库", result.getStringExtra("modelName"));
    }

    @Test
    public void downloadedModelIsServedToTheViewerWhileItIsOpen() throws IOException {
        Activity screen = modelList(5);
        RecyclerView list = screen.findViewById(R.id.rv_model_list);
        download(row(list, "1号楼建筑模型"), "tower1_arch");
        advance(1000);
        // On a finished row, the panel opens the local viewer with the folder name and the value 1
        // as extras.
        row(list, "1号楼建筑模型").findViewById(R.id.rl_bim_model_item_panel).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(LocalBimModelDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tower1_arch", intent.getStringExtra("localBimModelName"));
        assertEquals(1, intent.getIntExtra("localBimModelIoc", 0));

        ActivityController<LocalBimModelDetailActivity> viewer = open(LocalBimModelDetailActivity.class, intent);
        // The page URL carries the folder name and the same 1 as query parameters, on a different
        // local port from the online viewer.
        String url = "http://127.0.0.1:8766/index.html?name=tower1_arch&Ioc=1";
        ViewGroup webRoot = viewer.get().findViewById(R.id.ll_local_bim_model_detail_web_root);
        assertEquals(url, shadowOf((WebView) webRoot.getChildAt(0)).getLastLoadedUrl());
        // fetch asserts status 200. Both the page and a data file inside the folder must be
        // served.
        assertTrue(fetch(url).contains("<h2>1号楼建筑模型</h2>"));
        assertTrue(fetch("http://127.0.0.1:8766/data/model.json").contains("\"floors\": 18"));

        // back from another screen: still one server and one web view
        viewer.pause().stop().restart().start().resume();
        advance(50);
        assertEquals(1, webRoot.getChildCount());
        assertTrue(fetch(url).contains("1号楼建筑模型"));
        // The controller is removed before it is destroyed here, so closeScreens does not destroy
        // it a second time.
        opened.remove(viewer);
        viewer.pause().stop().destroy();
        try {
            fetch(url);
            fail("the model is still served after the viewer closed");
        } catch (IOException expected) {
            // nothing listens any more
        }
    }

    @Test
    public void onlineViewerLoadsTheModelPageWithTheToken() {
        Activity screen = modelList(5);
        BimModelDetailActivity.actionStart(screen, "m1006", "地下车库");
        Activity viewer = followStartedActivity();
        assertTrue(screenTexts(viewer).contains("地下车库"));
        WebView web = viewer.findViewById(R.id.tb_bim_doc_web);
        String url = "http://127.0.0.1:8765/model/view?id=m1006";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The request sends an Authorization header with a bearer token for the signed-in user.
        assertEquals("Bearer test-10001", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void cachedModelsListOpenDeleteAndBatchDelete() {
        cached("tower1_arch", "1号楼建筑模型##张三##2024-06-01");
        cached("garage", "地下车库##王五##2024-05-19");
        cached("old_model", null);
        // The cached list is reached the way a user gets there: from the local file screen's BIM
        // entry.
        Activity files = launch(LocalFileActivity.class, new Intent());
        files.findViewById(R.id.rl_local_file_bim).performClick();
        Activity screen = followStartedActivity();
        assertEquals(LocalBimModelListActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.rv_local_bim_model_list);
        waitForRows(list, 3);
        advance(100);
        // The local list shows the side file's date unchanged, while the online list shows its own
        // format.
        assertEquals(Arrays.asList("1号楼建筑模型", "上传人：张三", "上传时间：2024-06-01"), texts(localRow(list, "1号楼建筑模型")).subList(0, 3));
        assertEquals(Arrays.asList("未知模型", "上传人：未知", "上传时间：未知"), texts(localRow(list, "未知模型")).subList(0, 3));

        // Opening a cached model passes the folder name, not the display name, to the viewer.
        localRow(list, "地下车库").findViewById(R.id.rl_local_bim_model_item_panel).performClick();
        Intent viewer = nextStartedActivity();
        assertEquals(LocalBimModelDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("garage", viewer.getStringExtra("localBimModelName"));
        assertEquals(1, viewer.getIntExtra("localBimModelIoc", 0));

        // A single delete goes through the confirm popup and removes both the folder and the
        // archive.
        localRow(list, "未知模型").findViewById(R.id.btn_local_bim_model_list_delete).performClick();
        confirmPopup();
        waitForRows(list, 2);
        assertFalse(new File(CACHE + "old_model").exists());
        assertFalse(new File(CACHE + "old_model.zip").exists());

        // In manage mode, tapping a row's panel selects it instead of opening it. The batch delete
        // then removes the folder, side file and archive of each selected model and leaves the
        // others.
        screen.findViewById(R.id.tv_local_bim_model_list_manage).performClick();
        advance(100);
        localRow(list, "1号楼建筑模型").findViewById(R.id.rl_local_bim_model_item_panel).performClick();
        screen.findViewById(R.id.tv_local_bim_model_list_delete).performClick();
        confirmPopup();
        waitForRows(list, 1);
        for (String gone : new String[]{"tower1_arch", "tower1_arch.txt", "tower1_arch.zip"}) {
            assertFalse(gone, new File(CACHE + gone).exists());
        }
        assertTrue(new File(CACHE + "garage.txt").exists());
        advance(100);
        assertEquals(Arrays.asList("地下车库"), localNames(list));

        // Back from the list finishes it.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedStorageGivesTheTipAndListsNoCachedModels() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = modelList(5);
        refuse(screen);
        advance(100);
        assertEquals(screen.getString(R.string.sd_permission_tip), latestToast());

        cached("garage", "地下车库##王五##2024-05-19");
        // Clears earlier toasts, so the tip checked next must come from the cached list.
        ShadowToast.reset();
        Activity local = launch(LocalBimModelListActivity.class, new Intent());
        refuse(local);
        advance(100);
        assertEquals(local.getString(R.string.sd_permission_tip), latestToast());
        assertNull(((RecyclerView) local.findViewById(R.id.rv_local_bim_model_list)).getAdapter());
    }

    // ---- helpers ----

    /** Answers the pending system request (read and write storage) with a refusal of both. */
    private static void refuse(Activity activity) {
        // Assumes the activity asked for exactly two permissions, matching the two DENIED results.
        // The request's own code is sent back so the activity treats this as the answer to its
        // request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    /**
     * Waits with -1, meaning any rows, because the first page size differs between projects.
     */
    private Activity modelList(int type) {
        Activity screen = open(BimModelActivity.class, new Intent(RuntimeEnvironment.getApplication(), BimModelActivity.class)
                .putExtra("type", type)).get();
        waitForRows(screen.findViewById(R.id.rv_model_list), -1);
        return screen;
    }

    /**
     * setup() takes the activity through create, start and resume. Adding the controller to opened
     * ties it to teardown.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        advance(50);
        return controller;
    }

    /** Waits until the list shows count rows (any, if count < 0) and is laid out. */
    private static void waitForRows(RecyclerView list, int count) {
        // The count must match exactly, so waitForRows(list, 12) after load more does not pass at
        // 10 or at 13. The extra advance lets the rows be laid out before they are read.
        waitFor(count + " rows", () -> list.getAdapter() != null
                && (count < 0 ? list.getAdapter().getItemCount() > 0 : list.getAdapter().getItemCount() == count));
        advance(100);
    }

    /** Waits (the clock running, for item animations) until the row's pause/start button says label. */
    private static void awaitButton(RecyclerView list, String name, String label) {
        // The clock is advanced on every poll, because the label only changes once the row's
        // animation runs.
        waitFor(name + " " + label, () -> {
            advance(50);
            return label.equals(text(row(list, name), R.id.btn_bim_model_item_download));
        });
    }

    /** A running row shows its download panel with the pause label. */
    private static boolean running(View row) {
        return row.findViewById(R.id.rl_bim_model_item_download_panel).getVisibility() == View.VISIBLE
                && "暂停".equals(text(row, R.id.btn_bim_model_item_download));
    }

    /** Lays the list out as a screen frame would, binding the rows that changed. */
    private static void frame(RecyclerView list) {
        // The width stays exact and the height is unspecified, so the list lays out every row and
        // not only those that fit its current height. Then it is laid out to its measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
    }

    /**
     * Reads only rows currently attached to the list, in screen order; frame or waitForRows has to
     * run first for new data to appear.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_bim_model_item_modelName));
        }
        return names;
    }

    private static List<String> localNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_local_bim_model_item_modelName));
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        return find(list, R.id.tv_bim_model_item_modelName, name);
    }

    private static View localRow(RecyclerView list, String name) {
        return find(list, R.id.tv_local_bim_model_item_modelName, name);
    }

    /**
     * Returns the first row whose name text matches. On failure, the message lists all the list's
     * texts to show what was there.
     */
    private static View find(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), nameId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    /** Taps the row's download button and waits for the unzipped folder and its side file. */
    private static void download(View row, String file) {
        row.findViewById(R.id.db_bim_model_item_download).performClick();
        // Only a side file that is not empty counts, since a download writes it after unzipping.
        waitFor(file + " downloaded", () -> new File(CACHE + file + ".txt").length() > 0);
        assertTrue(new File(CACHE + file + "/index.html").isFile());
    }

    private static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_model_search)).setText(text);
    }

    /**
     * The content is scrolled to its end first, so the upward drag reaches load more instead of
     * scrolling. It is scrolled back to the top so a later downward pull refreshes.
     */
    private static void loadMore(Activity screen) {
        NestedScrollView scroll = screen.findViewById(R.id.nsv_model_scroll);
        scroll.scrollTo(0, 100000);
        pull(screen.findViewById(R.id.srl_model_refresh), -300);
        scroll.scrollTo(0, 0);
    }

    /** A finger drag of dy pixels (down = refresh, up = load more on a SmartRefreshLayout). */
    private static void pull(View view, int dy) {
        // The drag starts at the view's centre. For dy = 300, the five moves land 60, 120, 180,
        // 240 and 300 px below it, 20 ms apart, and the finger lifts at 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void confirmPopup() {
        // Uses the most recent popup window, so it must be called right after the tap that opened
        // the delete popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_delete_pop_confirm).performClick();
        advance(100);
    }

    /** What a finished download leaves: the unzipped folder, the archive and (if any) the side file. */
    private static void cached(String file, String sideFileText) {
        // Only the file's existence matters for the .zip; its content is never read as an archive.
        FileIOUtils.writeFileFromString(CACHE + file + "/index.html", "<h2>" + file + "</h2>");
        FileIOUtils.writeFileFromString(CACHE + file + ".zip", "zip");
        // A null text leaves the model without a side file, as old_model is.
        if (sideFileText != null) {
            FileIOUtils.writeFileFromString(CACHE + file + ".txt", sideFileText);
        }
    }

    private static String fetch(String url) throws IOException {
        // A new client is made for each call. When nothing listens on the port, execute throws
        // IOException, which the viewer test expects after destroy.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().string();
        }
    }
}
