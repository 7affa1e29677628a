/*
 * Drives the project-1 question screens end to end under Robolectric against a stub server: the
 * tabbed list and its paging, the detail with files, comments and voice, the settings and picker
 * screens, and creating a question with photos, a recording, members and an attachment. The
 * helpers keep `opened` as a back stack of activity controllers. `open` and `follow` push onto it,
 * `back` destroys the top and resumes the one below, and `closeScreens` unwinds it after each
 * test. Every media player the app creates is collected in `players`, so assertions read the
 * latest one. Server state is read and changed through `QuestionRoutes` and `StubServer`.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velravex.bim.common.Constants;
import com.velravex.bim.view.activity.bim.CreateQuestionActivity;
import com.velravex.bim.view.activity.bim.DocumentDetailActivity;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.activity.bim.QuestionActivity;
import com.velravex.bim.view.activity.bim.QuestionDetailActivity;
import com.velravex.bim.view.activity.bim.QuestionEditPhotoActivity;
import com.velravex.bim.view.activity.bim.QuestionSelectActivity;
import com.velravex.bim.view.activity.bim.QuestionSettingActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.widget.PaletteView;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import stubserver.AuthRoutes;
import stubserver.QuestionRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsTest extends AppTestCase {

    /**
     * Content text of the first unfinished question of project 1. Tests use it to recognise that
     * question in both the list and the detail.
     */
    private static final String FIRST = "3号楼5层楼板出现贯穿裂缝，需结构专业复核";

    /**
     * Controllers in opening order, so the last one is the activity on top. `controller(null)` and
     * `back` rely on that order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void signInToProject1() {
        // The create listener is installed before any screen opens, so no player made by a screen
        // is missed.
        signIn("zhangsan", 1);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Destroys what the test opened, so no screen stays subscribed to EventBus for the next test. */
    @After
    public void closeScreens() {
        // Pops from the top so each screen is destroyed before the one it was opened over.
        while (!opened.isEmpty()) {
            close(opened.remove(opened.size() - 1));
        }
    }

    @Test
    public void bimTileOpensThreeTabsEachWithItsStatusList() {
        Activity main = open(MainActivity.class, new Intent());
        // The tiles appear only after the main screen has loaded, so the test waits before
        // clicking the tile by its text.
        waitFor("the BIM tiles", () -> find(main, "问题") != null);
        find(main, "问题").performClick();
        Activity questions = follow();
        assertEquals(QuestionActivity.class, questions.getClass());
        TabLayout tabs = questions.findViewById(R.id.tb_question_tab);
        assertEquals(Arrays.asList("未完成", "已完成", "已延期"),
                Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        // The first tab is selected on opening, so the unfinished list loads without a tab click.
        waitFor("the unfinished list", () -> shown(questions, R.id.tv_question_item_content).contains(FIRST));
        tabs.getTabAt(1).select();
        waitFor("the finished list", () -> shown(questions, R.id.tv_question_item_content)
                .equals(Arrays.asList("地下室底板钢筋验收已整改完毕", "临边防护已按要求补齐")));
        tabs.getTabAt(2).select();
        waitFor("the deferred list", () -> shown(questions, R.id.tv_question_item_content)
                .equals(Collections.singletonList("景观水池防水做法待业主确认后再施工")));
    }

    @Test
    public void listPagesRefreshesAndDoesNotDoubleRowsAfterTheDetail() {
        RecyclerView list = openQuestions().findViewById(R.id.rv_question_content);
        View row = row(list, 0);
        // Row texts in layout order: author, relative time, priority, content, type, major and
        // voice length. The question has two images in its strip.
        assertEquals(Arrays.asList("张三", "30分钟前", "紧急", FIRST, "质量问题", "建筑", "5.0s"), texts(row));
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_question_item_image)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("李四", "2小时前", "中等", "地下室外墙渗水，防水卷材搭接不足", "安全问题", "结构"),
                texts(row(list, 1)));
        // its voice record has no path: no voice row
        assertEquals(Arrays.asList("王五", "1天前", "暂缓", "2号楼外架连墙件缺失，存在安全隐患", "进度问题", "给排水"),
                texts(row(list, 2)));
        // Row 4 is old enough that its time is shown as an absolute `yyyy-MM-dd HH:mm:ss` stamp,
        // not a relative one.
        assertTrue(texts(row(list, 4)).get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a load-more the server refuses (the session ended meanwhile): the spinner stops, its message shows
        String token = HttpManager.getToken();
        // With an empty token the stub server refuses the request, and the app toasts the server's
        // not-logged-in message.
        HttpManager.setToken("");
        loadMore(list);
        waitFor("the refusal", () -> AuthRoutes.NOT_LOGGED_IN.equals(latestToast()));
        // The footer must leave its loading state even though the request failed, or later
        // load-mores would not fire.
        assertFalse(((SmartRefreshLayout) list.getParent()).isLoading());
        HttpManager.setToken(token);
        loadMore(list);
        // Page 1 holds 20 rows and page 2 adds the remaining 3, giving 23.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 23);
        loadMore(list);
        // A load-more past the last page must not add rows and must not leave the footer spinning.
        assertEquals(23, list.getAdapter().getItemCount());
        assertFalse(((SmartRefreshLayout) list.getParent()).isLoading());
        // A pull-down only reaches the refresh header when the list is at its top, so the list is
        // scrolled there and allowed to settle first.
        list.scrollToPosition(0);
        advance(100);
        // A downward drag from y 50 to y 350 on the refresh layout pulls to refresh.
        swipe((View) list.getParent(), 100, 50, 100, 350);
        // A refresh replaces the list with page 1 only, so 23 becomes 20.
        waitFor("the refreshed page 1", () -> list.getAdapter().getItemCount() == 20);
        loadMore(list);
        waitFor("page 2 again", () -> list.getAdapter().getItemCount() == 23);

        row(list, 0).findViewById(R.id.cv_question_item_panel).performClick();
        // The detail receives the question id in the `id` extra.
        assertEquals("p1q01", follow().getIntent().getStringExtra("id"));
        back();
        // Coming back from the detail reloads page 1. The extra second of idle time checks that a
        // second, late load does not append rows on top of it.
        waitFor("the reload", () -> list.getAdapter().getItemCount() == 20);
        advance(1000);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheQuestionOpensItsFilesAndReloadsTheImageStrip() {
        Activity detail = openDetail("p1q01");
        List<String> shown = screenTexts(detail);
        for (String text : Arrays.asList("张三", "进行中", FIRST, "紧急", "质量问题", "建筑", "5.0s", "结构复核说明.pdf",
                "裂缝照片.png", "2024-05-01", "2024-06-01", "(2)", "裂缝宽度0.3毫米，先做封闭处理", "已通知结构设计院复核")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        RecyclerView images = detail.findViewById(R.id.rv_question_detail_image);
        assertEquals(2, images.getAdapter().getItemCount());
        images.getChildAt(1).performClick();
        Intent viewer = nextStartedActivity();
        assertEquals(DocumentJpgDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping an image opens the picture viewer with that same image URL as `docUrl`.
        assertEquals(QuestionRoutes.question("p1q01").imageList.get(1), viewer.getStringExtra("docUrl"));
        clickRow(find(detail, "结构复核说明.pdf"));
        Intent document = nextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("结构复核说明.pdf", document.getStringExtra("docName"));
        // The URL handed to the document viewer must serve real PDF bytes, which begin with
        // `%PDF`.
        assertTrue(new String(StubServer.fileBytes(document.getStringExtra("docUrl"))).startsWith("%PDF"));
        clickRow(find(detail, "裂缝照片.png"));
        assertEquals(DocumentJpgDetailActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // someone adds an image: when the screen shows again its strip has it
        QuestionRoutes.question("p1q01").imageList.add(StubServer.BASE_URL + "files/cover_3.png");
        // Walking the lifecycle through stop and restart stands for the screen showing again,
        // which must reload the image strip from the server.
        controller(detail).pause().stop().restart().resume();
        waitFor("the new image", () -> images.getAdapter().getItemCount() == 3);
    }

    @Test
    public void commentSentFromTheKeyboardIsListedAndTheBoxCleared() {
        Activity detail = openDetail("p1q01");
        EditText box = detail.findViewById(R.id.et_question_detail_comment);
        box.setText("已安排明天复查");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The comment counter goes from `(2)` to `(3)` once the posted comment has been reloaded.
        waitFor("the new comment", () -> screenTexts(detail).contains("(3)"));
        assertEquals("提交评论", latestToast());
        // The newest comment is listed first.
        assertEquals("已安排明天复查", shown(detail, R.id.tv_question_detail_comment_item_commit).get(0));
        // The box is emptied only after a successful post.
        assertEquals("", box.getText().toString());

        // a post the server refuses keeps the text and says why
        HttpManager.setToken("");
        box.setText("明天复查");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the refusal", () -> AuthRoutes.NOT_LOGGED_IN.equals(latestToast()));
        assertEquals("明天复查", box.getText().toString());
    }

    @Test
    public void voicePlaysFromTheListAndTheDetailAndAFailureIsToasted() {
        String url = QuestionRoutes.question("p1q01").recordList.get(0).path;
        // The clip's media info must be registered before any tap, or the shadow player cannot
        // prepare it.
        playable(url);
        RecyclerView list = openQuestions().findViewById(R.id.rv_question_content);
        row(list, 0).findViewById(R.id.rl_question_item_voice).performClick();
        // Playback is prepared asynchronously, so right after the tap the player is still
        // preparing and the UI thread is not blocked.
        assertEquals("the tap does not wait for the clip", ShadowMediaPlayer.State.PREPARING, players.get(players.size() - 1).getState());
        assertPlaying(url);
        Activity detail = openDetail("p1q01");
        detail.findViewById(R.id.rl_question_detail_voice).performClick();
        assertEquals("the tap does not wait for the clip", ShadowMediaPlayer.State.PREPARING, players.get(players.size() - 1).getState());
        assertPlaying(url);
        // From now on setting this source throws, and the app must turn the error into a toast,
        // not a crash.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreadable"));
        detail.findViewById(R.id.rl_question_detail_voice).performClick();
        advance(100);
        assertEquals("播放失败", latestToast());
    }

    @Test
    public void settingsChangeTypeMajorPriorityAndDatesAndTheDetailShowsThem() {
        Activity detail = openDetail("p1q01");
        ((TitleBar) detail.findViewById(R.id.tb_bim_question_detail)).getRightView().performClick();
        Activity settings = follow();
        assertEquals(QuestionSettingActivity.class, settings.getClass());
        List<String> shown = screenTexts(settings);
        // Settings open with the question's current values filled in.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("质量问题", "建筑", "紧急", "2024-05-01", "2024-06-01")));
        pick(settings, R.id.ll_question_setting_type, "安全问题");
        pick(settings, R.id.ll_question_setting_major, "电气");
        pick(settings, R.id.ll_question_setting_priority, "暂缓");
        // `DatePicker.updateDate` takes a zero-based month, so (2024, 6, 1) is shown as 2024-07-01
        // and (2024, 6, 31) as 2024-07-31.
        pickDate(settings, R.id.ll_question_setting_beginTime_rel, 2024, 6, 1);
        pickDate(settings, R.id.ll_question_setting_endTime_rel, 2024, 6, 31);
        // The settings fragment is captured before saving, so the check after the screen is gone
        // can still ask EventBus about it.
        Object fragment = ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(R.id.question_setting_fragment);
        ((TitleBar) settings.findViewById(R.id.tb_question_setting)).getRightView().performClick();
        waitFor("the save", settings::isFinishing);
        back();
        assertFalse("the closed settings screen still listens to EventBus", EventBus.getDefault().isRegistered(fragment));
        waitFor("the changed detail", () -> screenTexts(detail).containsAll(
                Arrays.asList("安全问题", "电气", "暂缓", "2024-07-01", "2024-07-31")));
        QuestionRoutes.Question saved = QuestionRoutes.question("p1q01");
        // The server stores ids, not the display names: the type becomes `t2`, the major `m4` and
        // the priority 1 for the choices picked above.
        assertEquals(Arrays.asList("t2", "m4", 1), Arrays.asList(saved.categoryId, saved.specialityId, saved.priority));
    }

    @Test
    public void pickersListTheServersOrTheirOwnChoicesAndCloseOnATap() {
        // Each entry holds the `selectType` extra, the screen title, and then the choices expected
        // in order.
        String[][] kinds = {{"type", "选择类型", "质量问题", "安全问题", "进度问题", "设计问题"},
                {"major", "选择专业", "建筑", "结构", "给排水", "电气", "暖通"},
                {"priority", "选择优先级", "紧急", "中等", "暂缓"}, {"progress", "选择进度", "未完成", "已完成"}};
        for (String[] kind : kinds) {
            Activity select = open(QuestionSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    QuestionSelectActivity.class).putExtra("selectType", kind[0]));
            // The choices start at index 2, after the extra and the title.
            List<String> choices = Arrays.asList(kind).subList(2, kind.length);
            waitFor(kind[0], () -> shown(select, R.id.tv_question_select_type_text).equals(choices));
            assertTrue(screenTexts(select).contains(kind[1]));
            // Tapping the first choice must close the picker.
            clickRow(find(select, kind[2]));
            assertTrue(select.isFinishing());
        }
    }

    @Test
    public void createdQuestionWithPhotoVoiceMembersAndAttachmentIsInTheUnfinishedList() {
        Activity create = openCreate();
        ((EditText) create.findViewById(R.id.et_create_question_title)).setText("电梯机房");
        ((EditText) create.findViewById(R.id.et_create_question_content)).setText("电梯机房通风不足，温度超标");
        pick(create, R.id.rl_create_question_type, "安全问题");
        pick(create, R.id.rl_create_question_major, "电气");
        pick(create, R.id.rl_create_question_priority, "紧急");
        pick(create, R.id.rl_create_question_progress, "未完成");
        // Months are zero-based here too, so the saved dates below are 2024-09-01 and 2024-09-15.
        pickDate(create, R.id.rl_create_question_beginTime, 2024, 8, 1);
        pickDate(create, R.id.rl_create_question_endTime, 2024, 8, 15);

        create.findViewById(R.id.rl_create_question_discussion_group).performClick();
        Activity members = follow();
        waitFor("the members", () -> find(members, "王五") != null);
        clickRow(find(members, "王五"));
        members.findViewById(R.id.principal_select_confirm).performClick();
        // Controllers built separately do not pass results to each other, so the members screen's
        // result is handed to the create screen by hand.
        shadowOf(create).receiveResult(members.getIntent(), shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        back();
        // The group text joins names with `、`. It is sorted because only the set of names is
        // checked, not their order.
        List<String> group = Arrays.asList(shown(create, R.id.tv_create_question_discussion_group).get(0).split("、"));
        Collections.sort(group);
        assertEquals(Arrays.asList("张三", "李四"), group);

        create.findViewById(R.id.rl_create_question_accessory).performClick();
        Activity documents = follow();
        waitFor("the documents", () -> find(documents, "工程量清单.xlsx") != null);
        clickRow(find(documents, "工程量清单.xlsx"));
        // Choosing a document closes the document picker at once.
        assertTrue(documents.isFinishing());
        back();
        assertTrue(screenTexts(create).contains("工程量清单.xlsx"));

        markUpAndSave(photoFromAlbum(create));
        waitFor("the photo", () -> photos(create) == 1);
        recordVoice(create);
        create.findViewById(R.id.btn_create_question_send).performClick();
        waitFor("the new question", create::isFinishing);
        assertEquals("创建成功", latestToast());
        back();

        // After the create screen closes, the top of the stack is the question list that
        // `openCreate` opened.
        RecyclerView list = controller(null).get().findViewById(R.id.rv_question_content);
        // The new question heads page 1, and the list still holds a single page of 20 rows.
        waitFor("the new row", () -> list.getAdapter().getItemCount() == 20 && texts(row(list, 0)).contains("电梯机房通风不足，温度超标"));
        // the voice was a short press: under a second
        assertEquals(Arrays.asList("张三", "刚刚", "紧急", "电梯机房通风不足，温度超标", "安全问题", "电气", "0.0s"), texts(row(list, 0)));
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.rv_question_item_image)).getAdapter().getItemCount());
        List<QuestionRoutes.Question> all = QuestionRoutes.questions(1);
        QuestionRoutes.Question created = all.get(all.size() - 1);
        // The stored status is 0 and the priority 3 for the unfinished, urgent choices made above.
        assertEquals(Arrays.asList("电梯机房", "2024-09-01", "2024-09-15", 0, 3),
                Arrays.asList(created.title, created.startDate, created.endDate, created.status, created.priority));
        Collections.sort(created.groupUsers);
        assertEquals(Arrays.asList("10001", "10002"), created.groupUsers);
        assertEquals("工程量清单.xlsx", created.attachmentList.get(0).fileName);
        // The uploaded voice must be a WAV file, which begins with `RIFF`.
        assertEquals("RIFF", new String(StubServer.fileBytes(created.recordList.get(0).path), 0, 4));
        byte[] image = StubServer.fileBytes(created.imageList.get(0));
        // The first two bytes are read little-endian, so a JPEG's FF D8 start marker reads as
        // 0xd8ff.
        assertEquals(0xd8ff, (image[0] & 0xff) | (image[1] & 0xff) << 8);
    }

    @Test
    public void eachMissingRequiredFieldIsToastedAndNothingIsSent() {
        Activity create = openCreate();
        int before = QuestionRoutes.questions(1).size();
        // Each send with a field missing must toast that field. Title, content, type, major and
        // then progress are checked in this order.
        refused(create, "请输入标题");
        ((EditText) create.findViewById(R.id.et_create_question_title)).setText("电梯机房");
        refused(create, "请输入内容");
        ((EditText) create.findViewById(R.id.et_create_question_content)).setText("通风不足");
        refused(create, "请选择类型");
        pick(create, R.id.rl_create_question_type, "安全问题");
        refused(create, "请选择专业");
        pick(create, R.id.rl_create_question_major, "电气");
        refused(create, "请选择进度");
        // No refused send may reach the server or close the screen.
        assertEquals(before, QuestionRoutes.questions(1).size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void photosFromCameraAndAlbumAreMarkedUpCompressedListedAndDeleted() throws IOException {
        Activity create = openCreate();
        // Camera permission is granted up front, so the camera option starts capture without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        create.findViewById(R.id.ib_create_question_takePhoto).performClick();
        popupView(R.id.tv_pop_camera).performClick();
        advance(100);
        Intent camera = nextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app expects the capture in `image.jpg` under its external cache directory, so the
        // file is written there before the result is delivered.
        writePhoto(new File(create.getExternalCacheDir(), "image.jpg"));
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, new Intent());
        advance(100);
        Activity edit = follow();
        assertEquals(QuestionEditPhotoActivity.class, edit.getClass());

        assertEquals(new File(create.getExternalCacheDir(), "image.jpg").getPath(), edit.getIntent().getStringExtra("questionPhotoPath"));
        markUpAndSave(edit);
        waitFor("the compressed photo", () -> photos(create) == 1);
        File compressed = newest(Constants.PIC_COMPRESS_CACHE_PATH, ".jpg");
        // The compressed copy keeps the name of the newest cached original.
        assertEquals(newest(Constants.PIC_CACHE_PATH, ".jpg").getName(), compressed.getName());
        byte[] jpeg = Files.readAllBytes(compressed.toPath());
        assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8);

        markUpAndSave(photoFromAlbum(create));
        waitFor("the second photo", () -> photos(create) == 2);
        // The counter shows the photos added against a limit of 9.
        assertTrue(screenTexts(create).contains("( 2/9）"));
        ((RecyclerView) create.findViewById(R.id.rv_create_question_photo)).getChildAt(0)
                .findViewById(R.id.iv_create_question_del).performClick();
        advance(100);
        assertEquals(1, photos(create));
        assertTrue(screenTexts(create).contains("( 1/9）"));
    }

    @Test
    public void voiceRecordedWithTheButtonShowsItsLengthPlaysAndIsDeleted() throws IOException {
        Activity create = openCreate();
        recordVoice(create);
        // A recording shorter than a second shows a length of `0″`.
        assertEquals("0\u2033", shown(create, R.id.tv_create_question_duration).get(0));
        File recorded = newest(Constants.AUDIO_CACHE_PATH, ".wav");
        byte[] wav = Files.readAllBytes(recorded.toPath());
        // A WAV file has `RIFF` at offset 0 and `WAVE` at offset 8.
        assertEquals("RIFFWAVE", new String(wav, 0, 4) + new String(wav, 8, 4));
        // In the canonical 44-byte header, bytes 40 to 43 hold the data size little-endian. It
        // must equal the file length minus the header.
        assertEquals(wav.length - 44, (wav[40] & 0xff) | (wav[41] & 0xff) << 8 | (wav[42] & 0xff) << 16 | (wav[43] & 0xff) << 24);
        playable(recorded.getPath());
        create.findViewById(R.id.rl_create_question_voice_panel).performClick();
        assertPlaying(recorded.getPath());
        create.findViewById(R.id.ib_create_question_voice_delete).performClick();
        // After deletion the panel stays in the layout but is hidden, while the delete button is
        // removed entirely.
        assertEquals(View.INVISIBLE, create.findViewById(R.id.rl_create_question_voice_panel).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.ib_create_question_voice_delete).getVisibility());
        assertEquals("", ((TextView) create.findViewById(R.id.tv_create_question_duration)).getText().toString());
    }

    private Activity openQuestions() {
        Activity questions = open(QuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class));
        RecyclerView list = questions.findViewById(R.id.rv_question_content);
        // The list counts as loaded once its adapter holds a full first page of 20.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        return questions;
    }

    private Activity openDetail(String id) {
        Activity detail = open(QuestionDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuestionDetailActivity.class).putExtra("id", id));
        // Both adapters are set only after the detail has loaded, so waiting for them waits for
        // the question.
        waitFor("the detail", () -> ((RecyclerView) detail.findViewById(R.id.rv_question_detail_comment)).getAdapter() != null
                && ((RecyclerView) detail.findViewById(R.id.rv_question_detail_image)).getAdapter() != null);
        return detail;
    }

    private Activity openCreate() {
        ((TitleBar) openQuestions().findViewById(R.id.tb_bim_question)).getRightView().performClick();
        Activity create = follow();
        assertEquals(CreateQuestionActivity.class, create.getClass());
        // Waits until the create screen has shown `全部`.
        waitFor("the members", () -> screenTexts(create).contains("全部"));
        return create;
    }

    /** Taps a row that opens the picker, taps the choice there and comes back. */
    private void pick(Activity screen, int row, String choice) {
        screen.findViewById(row).performClick();
        Activity select = follow();
        waitFor(choice, () -> find(select, choice) != null);
        clickRow(find(select, choice));
        assertTrue(select.isFinishing());
        back();
        assertTrue(choice, screenTexts(screen).contains(choice));
    }

    /**
     * The month is zero-based, as `DatePicker.updateDate` expects. The date is confirmed with the
     * dialog's positive button.
     */
    private static void pickDate(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) views(dialog.getWindow().getDecorView(), DatePicker.class::isInstance).get(0)).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
    }

    /** Picks a photo through the album (the photo picker answers its path) and returns the edit screen. */
    private Activity photoFromAlbum(Activity create) {
        // The uptime in the name gives each call its own file, so a second album photo does not
        // overwrite the first.
        File photo = new File(create.getExternalCacheDir(), "album-" + SystemClock.uptimeMillis() + ".jpg");
        writePhoto(photo);
        create.findViewById(R.id.ib_create_question_takePhoto).performClick();
        popupView(R.id.tv_pop_pic).performClick();
        // The picker's answer is a one-element string list of paths under the `data` extra.
        shadowOf(create).receiveResult(nextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        advance(100);
        return follow();
    }

    /** Draws a red line across the photo and saves it. */
    private void markUpAndSave(Activity edit) {
        PaletteView board = edit.findViewById(R.id.pv_question_edit_photo);
        edit.findViewById(R.id.ib_question_edit_photo_red).performClick();
        // A horizontal stroke one third of the way down, from a quarter to three quarters of the
        // board's width.
        swipe(board, board.getWidth() / 4f, board.getHeight() / 3, board.getWidth() * 0.75f, board.getHeight() / 3);
        ((TitleBar) edit.findViewById(R.id.tb_question_edit_photo)).getRightView().performClick();
        assertTrue(edit.isFinishing());
        back();
    }

    /** A short press: the test's system recorder answers every read at once, without waiting for sound. */
    private void recordVoice(Activity create) {
        // Without the audio permission the record button would not start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        create.findViewById(R.id.ib_create_question_voice).performClick();
        advance(100);
        View button = popupView(R.id.vb_create_question_voice);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The release comes 100 ms after the press, which is the short press behind the `0″` and
        // `0.0s` lengths elsewhere.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
        // The voice panel becomes visible only once the recording has been saved.
        waitFor("the recording", () -> create.findViewById(R.id.rl_create_question_voice_panel).getVisibility() == View.VISIBLE);
    }

    private static void refused(Activity create, String toast) {
        create.findViewById(R.id.btn_create_question_send).performClick();
        // A full second lets any request finish, so a send that slipped through would show up in
        // the toast or the question count.
        advance(1000);
        assertEquals(toast, latestToast());
    }

    private static int photos(Activity create) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) create.findViewById(R.id.rv_create_question_photo)).getAdapter();
        // The strip has no adapter until the first photo is added, which counts as 0.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lets the media player open a WAV recording (a URL of the stub server or a local file). */
    private static void playable(String source) {
        byte[] data;
        try {
            // HTTP sources are read from the stub server and anything else from disk. A failed
            // read fails the test.
            data = source.startsWith("http") ? StubServer.fileBytes(source) : Files.readAllBytes(new File(source).toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // A WAV needs at least its 44-byte header and the `RIFF` tag.
        assertTrue(source + " is a WAV recording", data != null && data.length >= 44 && new String(data, 0, 4).equals("RIFF"));
        // Registers a 1000 ms clip with no preparation delay, so the player can prepare and start
        // within one `advance`.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void assertPlaying(String source) {
        // Lets the asynchronous prepare finish before the state is read.
        advance(100);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(source), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private static void writePhoto(File file) {
        // A 320×240 solid-colour JPEG at quality 90 stands in for a camera or album photo.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(210, 200, 180));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static File newest(String dir, String end) {
        // The directory must exist and hold at least one matching file. Otherwise the sort or the
        // index below throws.
        File[] files = new File(dir).listFiles((folder, name) -> name.endsWith(end));
        // Sorts by modification time, newest first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files[0];
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` takes the activity through create, start and resume. The controller is pushed
        // so teardown will destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Lets work the activity posted while starting run before the caller looks at it.
        advance(100);
        return controller.get();
    }

    /** Opens the activity the app asked for, over the current one. */
    @SuppressWarnings("unchecked")
    private Activity follow() {
        // The started intent is taken from the application's queue, which also removes it from
        // that queue.
        Intent next = nextStartedActivity();
        assertTrue("no activity was started", next != null);
        // The current top is paused and stopped before the new one opens, as when one screen
        // covers another.
        controller(null).pause().stop();
        try {
            // The activity class is loaded from the intent's component name, and the intent is
            // passed on so the new screen sees its extras.
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the top activity and returns to the one under it. */
    private void back() {
        // The top is removed from the stack before it closes, so the activity under it becomes the
        // top and is restarted and resumed.
        close(opened.remove(opened.size() - 1));
        controller(null).restart().resume();
        advance(100);
    }

    private ActivityController<?> controller(Activity activity) {
        // Matches by identity. When nothing matches, including for null, the top controller is
        // returned, which is how callers ask for the current screen.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return opened.get(opened.size() - 1);
    }

    private static void close(ActivityController<?> controller) {
        try {
            // A controller may already have been finished or destroyed by an earlier step.
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already gone
        }
    }

    private static View row(RecyclerView list, int position) {
        // A row has a view holder only once it has been laid out, so the list is scrolled to it
        // and allowed to settle first.
        list.scrollToPosition(position);
        advance(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void loadMore(RecyclerView list) {
        // The footer load triggers only at the end of the list, so the list is scrolled to its
        // last row first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        advance(100);
        // An upward drag from y 300 to y 20 on the refresh layout pulls the footer.
        swipe((View) list.getParent(), 100, 300, 100, 20);
        advance(100);
    }

    /**
     * Sends a press, eight evenly spaced moves 10 ms apart and a release at 100 ms. For a drag
     * from (100, 50) to (100, 350), the fourth move lands at (100, 200).
     */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Clicks the nearest clickable view holding this one (a row's panel). */
    private static void clickRow(View view) {
        // Walks up from a label to the first ancestor with a click listener. The search assumes
        // such an ancestor exists.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        advance(100);
    }

    /** The view with this id in the topmost window showing one (popups are windows of their own). */
    private static View popupView(int id) {
        // Windows are searched from the last added, so a popup is found before the activity window
        // beneath it.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no window shows view " + id);
    }

    private static View find(Activity activity, String text) {
        List<View> found = views(activity.getWindow().getDecorView(),
                view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> shown(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        // Every visible view with this id is assumed to be a `TextView`. Texts come in depth-first
        // order, which for lists is row order.
        for (View view : views(activity.getWindow().getDecorView(), view -> view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static List<View> views(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        // A view that is not visible is skipped together with its whole subtree, so hidden rows
        // and panels never match.
        if (root.getVisibility() == View.VISIBLE) {
            if (test.test(root)) {
                found.add(root);
            }
            // Children are visited in order after their parent, giving a pre-order depth-first
            // walk.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }
}
