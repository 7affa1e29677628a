/*
 * Drives the project screens under Robolectric: the all-project list (paging, refresh, reload,
 * empty view, delete), opening and choosing a project, the create and edit forms, the member and
 * photo pickers, the main shell's permission, tabs and exit, and the BIM tab header. What the app
 * sent is checked in StubServer.state(). Screens that are started for a result are run through
 * pickFor, which builds the started activity, runs a Picking body in it and passes its result back
 * to the caller. MediaImages stands in the media store's place after device() registers it, so
 * putImage's files are what the photo picker lists.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.hjq.bar.TitleBar;
import com.velravex.bim.common.Constants;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.js.ChatJsApi;
import com.velravex.bim.view.activity.home.AllProjectListActivity;
import com.velravex.bim.view.activity.home.ChooseProjectActivity;
import com.velravex.bim.view.activity.home.CreateProjectActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.activity.home.MemberSelectActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;
import com.velravex.bim.view.fragment.home.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import io.rong.imkit.RongIM;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectsTest extends AppTestCase {

    @Test
    public void projectListPagesRefreshesLoadsMoreReloadsWithoutDoublesAndShowsTheEmptyView() {
        signIn("zhangsan", 1);
        // Built without a caller, so the title bar's back view is invisible. The BIM tab test
        // opens the same list with its back view shown.
        ActivityController<AllProjectListActivity> controller = Robolectric.buildActivity(AllProjectListActivity.class, new Intent()).setup();
        ListView list = controller.get().findViewById(R.id.lv_all_project);
        waitForRows(list, 10);
        List<String> first = rows(list);
        assertEquals("项目名称：老城区管网更新|负责人：王五|创建时间：2024-07-22 08:35:00|编辑|删除", first.get(0));
        assertEquals(View.INVISIBLE, ((TitleBar) controller.get().findViewById(R.id.tb_all_project)).getLeftView().getVisibility());
        // only the first row has the gap on top, also in a recycled first row
        assertEquals(View.GONE, list.getAdapter().getView(1, row(list, 0), list).findViewById(R.id.iv_project_list_item_topView).getVisibility());

        // Selecting the tenth row puts the list at its end, so the upward pull loads the next
        // page, giving 12 rows.
        list.setSelection(9);
        advance(100);
        pull(controller.get().findViewById(R.id.srl_all_project), -300);
        waitForRows(list, 12);
        assertTrue(rows(list).get(11).contains("滨江花园二期"));

        // back from another screen: the list is reloaded, each project once
        controller.pause().stop().restart().start().resume();
        waitForReplies();
        advance(2000);
        waitForRows(list, 12);

        // Back at the top, a downward pull refreshes to the first page, which must match the rows
        // first seen.
        list.setSelection(0);
        advance(100);
        pull(controller.get().findViewById(R.id.srl_all_project), 300);
        waitForRows(list, 10);
        assertEquals(first, rows(list));

        signIn("zhaoliu", 0);   // a user without projects
        advance(2000);
        // After signing in as a user with no projects, a refresh returns no rows and the empty
        // layout with its text is shown.
        pull(controller.get().findViewById(R.id.srl_all_project), 300);
        waitFor("the empty view", () -> controller.get().findViewById(R.id.empty_all_project_layout).isShown());
        assertTrue(screenTexts(controller.get()).contains("暂无项目"));
    }

    @Test
    public void openingAProjectFetchesAChatTokenAgainWhileItIsRefusedThenOpensTheMainScreen() {
        signIn("zhangsan", 1);
        SharedUtil prefs = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
        // An empty nickname makes the chat service refuse the token, so opening a project has to
        // retry.
        prefs.putString("nickname", "");   // the chat service gives no token to a user without a name
        ListView list = projectList();
        Activity activity = (Activity) list.getContext();
        row(list, 1).findViewById(R.id.rl_project_list_item_panel).performClick();
        // Two refusals in the RongIM log show the token is asked for again after each refusal.
        // Meanwhile the list screen stays open.
        waitFor("a refused token, twice", () -> ShadowLog.getLogsForTag("RongIM").stream().filter(log -> log.msg.contains("onTokenIncorrect")).count() >= 2);
        assertFalse(activity.isFinishing());
        // Once a name is set, the next retry succeeds and the list finishes into the main screen.
        prefs.putString("nickname", "张三");
        waitFor("MainActivity", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Row 1 is stored as the current project: id and code.
        assertEquals("11|JC-T3", prefs.getString("projectId", "") + "|" + prefs.getString("projectCode", ""));
        // The chat user id joins the user id with the project's id and code, for example
        // "10001-11-JC-T3".
        assertEquals("10001-11-JC-T3", RongIM.getInstance().getCurrentUserId());
    }

    @Test
    public void deletingAProjectAsksThenRemovesItUnlessTheServerRefuses() {
        signIn("zhangsan", 1);
        ListView list = projectList();
        // Row 0 is project 12; the server refuses to delete it, the refusal toast shows, and the
        // row stays.
        confirmDelete(list, 0);   // a mere member of project 12 may not delete it
        waitFor("the refusal", () -> "没有该项目的管理权限".equals(latestToast()));
        assertTrue(rows(list).get(0).contains("老城区管网更新"));

        assertTrue(rows(list).get(3).contains("污水处理厂扩建"));
        // Row 3 is project 9. After the delete, the next project moves up into row 3.
        confirmDelete(list, 3);
        waitFor("the row to go", () -> rows(list).get(3).contains("会展中心改造"));
        assertNull(StubServer.state().project(9));
        // The list still holds ten rows because it reloads its first page, which now reaches one
        // project further.
        assertEquals(10, rows(list).size());
        assertTrue(rows(list).get(9).contains("城东综合体"));
    }

    @Test
    public void creatingAProjectNeedsEveryFieldThenUploadsTheCompressedCover() {
        signIn("zhangsan", 1);
        // Clears earlier images and registers the image provider before the cover photo is stored
        // in it.
        device();
        String cover = putImage("DCIM/Camera", "site.jpg");
        ListView list = projectList();
        ((TitleBar) ((Activity) list.getContext()).findViewById(R.id.tb_all_project)).getRightView().performClick();
        Activity create = followStartedActivity();
        // The project count before the attempts; each rejected confirm must leave it unchanged.
        int before = StubServer.state().projects.size();

        // Each required field is checked in a fixed order: cover, name, leader, members, number,
        // introduction. Each confirm shows the toast for the first one still missing.
        confirmExpecting(create, "请选择封面图片！", before);
        // Request code 1 opens the photo picker, and tapping the grid's first image returns it as
        // the cover.
        pickFor(create, R.id.iv_create_projectCover, 1, picker -> {
            GridView grid = picker.findViewById(R.id.select_photo_gridView);
            waitFor("the images", () -> grid.getAdapter() != null);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_image_list_item_image).performClick();
        });
        confirmExpecting(create, "请输入项目名称", before);
        type(create, R.id.et_create_project, "港口物流园");
        confirmExpecting(create, "请选择项目负责人", before);
        pickMembers(create, R.id.rl_create_leader_text, 2, "张三");
        assertEquals("张三", text(create, R.id.tv_create_leader));
        confirmExpecting(create, "请选择项目成员", before);
        pickMembers(create, R.id.rl_create_member_text, 3, "李四", "王五");
        // The joined names end with a comma and come in either order, hence the pattern.
        assertTrue(text(create, R.id.tv_create_member).matches("(李四,王五|王五,李四),"));
        confirmExpecting(create, "请输入项目编号", before);
        type(create, R.id.et_create_projectNumber, "GK-WLY");
        confirmExpecting(create, "请填写项目简介", before);
        type(create, R.id.et_create_projectIntroduce, "港区仓储与物流配套");
        ((Switch) create.findViewById(R.id.switch_create_publicProject)).setChecked(true);

        create.findViewById(R.id.btn_create_confirm).performClick();
        waitFor("the project to be created", create::isFinishing);
        // The new project is added at index before, after all existing ones.
        State.Project made = StubServer.state().projects.get(before);
        // The leader ends up as the only manager, the two chosen members form the member set
        // (sorted with a TreeSet to ignore order), and the signed-in user is the creator.
        assertEquals("港口物流园|GK-WLY|港区仓储与物流配套|1|[10001]|[10002, 10003]|10001", made.name + "|" + made.code + "|"
                + made.comments + "|" + made.isPublic + "|" + made.managers + "|" + new TreeSet<>(made.members) + "|" + made.createUser);
        // The server got a non-empty cover file, while the original photo on the device is still
        // there.
        assertTrue(StubServer.fileBytes(made.pic).length > 0);
        assertTrue(new File(cover).exists());
        // The new project heads the list, which still shows one page of ten rows.
        waitFor("the new project on the list", () -> rows(list).get(0).contains("项目名称：港口物流园"));
        assertEquals(10, rows(list).size());
    }

    @Test
    public void editingAProjectFillsTheFormAndSavesTheChanges() {
        signIn("zhangsan", 1);
        ListView list = projectList();
        assertTrue(rows(list).get(5).contains("第一中学体育馆"));
        // Row 5 is project 7, whose edit form must be filled from the server before any field is
        // changed.
        row(list, 5).findViewById(R.id.btn_project_list_item_edit).performClick();
        Activity edit = followStartedActivity();
        waitFor("the form", () -> "第一中学体育馆".equals(text(edit, R.id.et_edit_project)));
        // The form shows two leaders, one member, the code and the public switch as stored.
        assertEquals("张三,李四|王五|DYZX-TYG|true", text(edit, R.id.tv_edit_leader) + "|" + text(edit, R.id.tv_edit_member)
                + "|" + text(edit, R.id.et_edit_projectNumber) + "|" + ((Switch) edit.findViewById(R.id.tv_edit_publicProject_switch)).isChecked());
        String oldPic = StubServer.state().project(7).pic;

        type(edit, R.id.et_edit_project, "第一中学体育馆（改）");
        // A leader picked as a member is dropped from the leaders, leaving one.
        pickMembers(edit, R.id.rl_edit_member_text, 3, "李四");   // a leader who becomes a member leaves the leaders
        assertEquals("张三", text(edit, R.id.tv_edit_leader));
        edit.findViewById(R.id.btn_edit_confirm).performClick();
        waitFor("the edit", edit::isFinishing);
        assertEquals("修改成功", latestToast());
        State.Project changed = StubServer.state().project(7);
        // No new cover was chosen, so the stored picture stays the same.
        assertEquals("第一中学体育馆（改）|[10001]|[10002, 10003]|" + oldPic,
                changed.name + "|" + changed.managers + "|" + new TreeSet<>(changed.members) + "|" + changed.pic);
        waitFor("the change on the list", () -> rows(list).get(5).contains("第一中学体育馆（改）"));
        assertEquals(10, rows(list).size());
    }

    @Test
    public void memberPickerSortsSearchesSelectsAllAndReturnsEachCheckedUserOnce() {
        signIn("zhangsan", 1);
        synchronized (StubServer.class) {   // the server answers once let go: select all before the users are in does nothing
            // Created inside the block, this picker has no users yet when select-all is tapped.
            // The test only needs that tap to go through without failing, and the picker is not
            // used again.
            Activity early = Robolectric.buildActivity(MemberSelectActivity.class, new Intent().putExtra("list", new ArrayList<>())).setup().get();
            ((TitleBar) early.findViewById(R.id.principal_select_title)).getRightView().performClick();
        }
        Activity caller = launch(CreateProjectActivity.class, new Intent());
        // The leader picked here is the one that must show as checked when the picker opens a
        // second time.
        pickMembers(caller, R.id.rl_create_leader_text, 2, "李四");
        // the leader chosen before is checked when the picker opens again
        pickFor(caller, R.id.rl_create_leader_text, 2, picker -> {
            waitForMembers(picker);
            assertEquals("项目成员(3)", text(picker, R.id.principal_select_number));
            // Rows are "letter|name|checked", sorted by letter.
            assertEquals("[L|李四|true, W|王五|false, Z|张三|false]", members(picker).toString());
            // Tapping toggles the check: the earlier leader is unchecked and another member is
            // checked.
            check(picker, "李四");
            check(picker, "王五");
            // away and back: the users are loaded again, with the checks made so far
            pickerController.pause().stop().restart().start().resume();
            advance(2000);
            waitForReplies();
            waitForMembers(picker);
            assertEquals("[L|李四|false, W|王五|true, Z|张三|false]", members(picker).toString());
            EditText search = picker.findViewById(R.id.principal_select_search);
            // A single Latin letter matches on the group letter, while a Chinese character matches
            // on the name.
            search.setText("w");
            assertEquals("[W|王五|true]", members(picker).toString());
            search.setText("张");
            assertEquals("[Z|张三|false]", members(picker).toString());
            search.setText("");
            TitleBar title = picker.findViewById(R.id.principal_select_title);
            // The first tap on the right title view checks every user and changes its label to
            // cancel; a second tap unchecks them all.
            title.getRightView().performClick();
            assertEquals("[L|李四|true, W|王五|true, Z|张三|true]", members(picker).toString());
            assertTrue(texts(title).contains("取消"));
            title.getRightView().performClick();
            assertEquals("[L|李四|false, W|王五|false, Z|张三|false]", members(picker).toString());
            check(picker, "王五");
            check(picker, "张三");
            picker.findViewById(R.id.principal_select_confirm).performClick();
        });
        assertTrue(text(caller, R.id.tv_create_leader).matches("(王五,张三|张三,王五),"));

        // A user whose nickname the server now returns empty is sorted last under "#" with no name
        // text. Being among the leaders just picked, that user stays checked.
        StubServer.state().user("10003").nickName = "";   // a user without a name is listed last, under "#"
        pickFor(caller, R.id.rl_create_leader_text, 2, picker -> {
            waitForMembers(picker);
            assertEquals("[L|李四|false, Z|张三|true, #|true]", members(picker).toString());
            picker.findViewById(R.id.principal_select_confirm).performClick();
        });
    }

    @Test
    public void photoPickerListsFoldersOnceSwitchesAndReturnsThePickedImage() {
        // Three images are put in two folders, so the picker starts on the folder holding more
        // images.
        device();
        putImage("DCIM/Camera", "a.jpg");
        putImage("DCIM/Camera", "b.jpeg");
        String shot = putImage("Pictures/Screenshots", "c.jpeg");
        ActivityController<SelectLocationPhotoActivity> controller = Robolectric.buildActivity(SelectLocationPhotoActivity.class, new Intent()).setup();
        Activity picker = controller.get();
        GridView grid = picker.findViewById(R.id.select_photo_gridView);
        waitFor("the fullest folder", () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(text(picker, R.id.select_photo_dir_name).endsWith("DCIM/Camera"));
        assertEquals("2", text(picker, R.id.select_photo_dir_num));

        // away and back: it scans again, and each folder is still listed once
        Object first = grid.getAdapter();
        controller.pause().stop().restart().start().resume();
        waitFor("the second scan", () -> grid.getAdapter() != first);
        picker.findViewById(R.id.select_photo_bottom).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView folders = popup.getContentView().findViewById(R.id.lv_list_dir);
        // Each folder appears once, with its image count, even after the second scan.
        assertEquals(Arrays.asList("Camera|2张", "Screenshots|1张"), rows(folders));

        // Picking the second folder closes the popup and shows only that folder's image.
        folders.performItemClick(row(folders, 1), 1, 1);
        assertFalse(popup.isShowing());
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(text(picker, R.id.select_photo_dir_name).endsWith("Pictures/Screenshots"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_image_list_item_image).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds the picked file's absolute path as a one-item string list under "data".
        assertEquals(Arrays.asList(shot), shadowOf(picker).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void choosingAProjectOpensTheMainScreenForIt() {
        signIn("zhangsan", 1);
        // The chooser is started from a plain activity, because actionStart only needs a context
        // to start from.
        ChooseProjectActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get());
        Activity chooser = followStartedActivity();
        ListView list = chooser.findViewById(R.id.lv_choose_project);
        waitForRows(list, 10);
        assertTrue(rows(list).get(2).contains("项目名称：高新区人才公寓|负责人：李四"));
        // An item click on row 2 stores that project and starts the main screen.
        list.performItemClick(row(list, 2), 2, 2);
        assertTrue(chooser.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        SharedUtil prefs = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("10|GXQ-RCGY", prefs.getString("projectId", "") + "|" + prefs.getString("projectCode", ""));
    }

    @Test
    public void mainShellReportsARefusedPermissionMovesTabsAndPagesTogetherAndLeavesOnASecondBack() {
        signIn("zhangsan", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        // The main screen asks for write then read storage in one request when it starts.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals("[android.permission.WRITE_EXTERNAL_STORAGE, android.permission.READ_EXTERNAL_STORAGE]",
                Arrays.toString(request.requestedPermissions));
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        advance(100);
        assertEquals("请授予存储权限", latestToast());
        // Storage is granted after the refusal so later steps are not stopped by it.
        grantStorage();
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // The tabs and the pager move together in both directions: a tab click sets the page, and
        // setting the page checks only that tab.
        navigation.findViewById(R.id.item_bim).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", checkedTabs(navigation));
        pager.setCurrentItem(3);
        assertEquals("3", checkedTabs(navigation));

        // an unread message from the chat page, kept in its file until the app ends
        new ChatJsApi().receiveMessage("{\"id\":\"m1\",\"content\":\"李四：图纸已更新\"}");
        File unread = new File(Constants.UNREAD_MESSAGE_PATH + "1" + "10001");

        // After recreate there must be exactly one MainFragment, not one left from the old
        // instance plus a new one.
        controller.recreate();
        advance(500);
        main = controller.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());

        // The first back only warns with a toast and leaves the unread file in place.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        assertTrue(unread.exists());
        final int[] exit = {-1};
        // The manager allows every permission check and turns System.exit into a
        // SecurityException, after recording its status. The finally block removes it so later
        // tests can exit normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(null);
        }
        // The second back exits with status 0, deleting the unread file before the exit.
        assertEquals(0, exit[0]);
        assertFalse(unread.exists());
    }

    @Test
    public void bimTabHeaderShowsAndSwitchesTheProjectAndItsTilesOpenTheirScreens() {
        signIn("zhangsan", 1);
        grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.item_bim).performClick();
        // The header shows the current project's name once the BIM tab has loaded it.
        waitFor("the project's name", () -> "滨江花园二期".equals(text(main, R.id.tv_bim_projectName)));

        RecyclerView tiles = main.findViewById(R.id.tv_bim_List);
        waitFor("the tiles", () -> tiles.getChildCount() == 6);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            tiles.getChildAt(i).findViewById(R.id.tv_bim_mode).performClick();
            Intent next = nextStartedActivity();
            // The package is stripped from the short class name and the "type" extra is appended,
            // 0 when absent. For example, the model list is recorded as "BimModelActivity5".
            opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "") + next.getIntExtra("type", 0));
        }
        assertEquals("[BimModelActivity5, EngineeringDynamicActivity0, TaskListActivity0, QuestionActivity0, DocumentActivity0, "
                + "LocalFileActivity0]", opened.toString());

        main.findViewById(R.id.tv_bim_projectSwitch).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView top = popup.getContentView().findViewById(R.id.lv_switch_project);
        // The switch popup lists five projects and then the footer, which is at position 5.
        assertEquals(Arrays.asList("老城区管网更新", "机场航站楼T3", "高新区人才公寓", "污水处理厂扩建", "会展中心改造", "全部项目"), rows(top));
        // the footer opens the project list, with a way back
        top.getAdapter().getView(5, null, top).findViewById(R.id.tv_switch_project_all_project).performClick();
        assertFalse(popup.isShowing());
        Activity all = followStartedActivity();
        // Opened from this footer, the project list shows a working back view.
        View back = ((TitleBar) all.findViewById(R.id.tb_all_project)).getLeftView();
        assertTrue(back.isShown());
        back.performClick();
        assertTrue(all.isFinishing());

        main.findViewById(R.id.tv_bim_projectSwitch).performClick();
        // Picking the second project stores id 11 and starts MainActivity again. newIntent hands
        // that intent to the existing controller, and the header changes.
        row(top, 1).findViewById(R.id.ll_switch_project_item_panel).performClick();
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", SharedUtil.getInstance(main).getString("projectId", ""));
        controller.newIntent(next);
        waitFor("the new project's name", () -> "机场航站楼T3".equals(text(main, R.id.tv_bim_projectName)));
    }

    // ---- helpers ----

    private interface Picking {
        /**
         * The body runs inside the picker; it must end by finishing the picker, which pickFor
         * asserts.
         */
        void in(Activity picker);
    }

    /** The picker pickFor is running. */
    private static ActivityController<? extends Activity> pickerController;

    /** Signed in: opens the project list as the login does and waits for its first page. */
    private static ListView projectList() {
        // Waits for exactly ten rows, the size of one page.
        ListView list = launch(AllProjectListActivity.class, new Intent()).findViewById(R.id.lv_all_project);
        waitForRows(list, 10);
        return list;
    }

    private static void waitForRows(ListView list, int count) {
        // Checks the adapter's count only; unlike the model list's wait, it does not lay anything
        // out.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** The texts of each row, as the list shows it when scrolled there. */
    private static List<String> rows(ListView list) {
        // Each row is bound afresh through row(), so rows that are scrolled out of view are read
        // too. The row's texts are joined with "|", as in "项目名称：…|负责人：…|创建时间：…|编辑|删除".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join("|", texts(row(list, i))));
        }
        return rows;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new view, not return the one shown on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger drag of dy pixels (down = refresh, up = load more on a SmartRefreshLayout). */
    private static void pull(View view, float dy) {
        // The drag starts 10 px from the top for a downward pull and 10 px from the bottom for an
        // upward one, so it stays inside the view. For dy = -300 on an 800 px view, it goes from
        // 790 to 490.
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * The popup must ask for confirmation and must close once confirm is tapped.
     */
    private static void confirmDelete(ListView list, int position) {
        row(list, position).findViewById(R.id.btn_project_list_item_delete).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(popup.getContentView()).contains("确定删除该项目吗？"));
        popup.getContentView().findViewById(R.id.tv_delete_pop_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    /** Taps confirm and waits for the toast; the server gets nothing. */
    private static void confirmExpecting(Activity create, String toast, int projects) {
        // Earlier toasts are cleared so an identical older toast cannot satisfy the wait.
        ShadowToast.reset();
        create.findViewById(R.id.btn_create_confirm).performClick();
        waitFor(toast, () -> toast.equals(latestToast()));
        assertEquals(projects, StubServer.state().projects.size());
    }

    /** Taps the caller's view, runs the picker it starts for that result, and hands the picker's answer back. */
    private static void pickFor(Activity caller, int viewId, int requestCode, Picking picking) {
        caller.findViewById(viewId).performClick();
        // The caller must have started the picker for a result with the given code; the code also
        // tells apart the cover, leader and member pickers.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        Intent next = nextStartedActivity();
        try {
            // The activity class is loaded from the started intent's component, and the same
            // intent is handed to it so it sees the caller's extras.
            pickerController = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity picker = pickerController.get();
        picking.in(picker);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the caller against the original
        // request.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void pickMembers(Activity caller, int viewId, int requestCode, String... names) {
        // Each name is checked in turn, and then the selection is confirmed.
        pickFor(caller, viewId, requestCode, picker -> {
            for (String name : names) {
                check(picker, name);
            }
            picker.findViewById(R.id.principal_select_confirm).performClick();
        });
    }

    private static void waitForMembers(Activity picker) {
        // Every test here expects the picker to list three users.
        waitForRows(picker.findViewById(R.id.principal_select_frame_person), 3);
    }

    /** Each member row as "letter|name|checked" (the letter where a letter group starts). */
    private static List<String> members(Activity picker) {
        ListView list = picker.findViewById(R.id.principal_select_frame_person);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // For a group's first row the letter comes first, as in "L|李四|true".
            View row = row(list, i);
            rows.add(String.join("|", texts(row)) + "|" + ((CheckBox) row.findViewById(R.id.cb_member_select_item_check)).isChecked());
        }
        return rows;
    }

    /** Taps the row of that member. */
    private static void check(Activity picker, String name) {
        // Waits each time because a reload may have replaced the adapter. Only the first row whose
        // texts contain the name is tapped.
        waitForMembers(picker);
        ListView list = picker.findViewById(R.id.principal_select_frame_person);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.ll_member_select_item_panel).performClick();
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** A device with a mounted card, no pictures yet, and a media store that lists the images saved there. */
    private static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pictures left by earlier tests are deleted so folder counts start from zero.
        FileUtils.deleteDir(new File(Environment.getExternalStorageDirectory(), "DCIM"));
        FileUtils.deleteDir(new File(Environment.getExternalStorageDirectory(), "Pictures"));
        // Registering under the media store's authority sends image queries and inserts to
        // MediaImages.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    private static String putImage(String dir, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try {
            // The image bytes come from StubServer's copy of /files/cover_1.png.
            Files.write(file.toPath(), StubServer.readBytes("/files/cover_1.png"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The absolute path is returned so a test can compare it with what a picker gives back.
        return file.getAbsolutePath();
    }

    /** The device's image store: every image inserted, for any query. */
    public static class MediaImages extends ContentProvider {
        /**
         * A single column of file paths, in insert order.
         */
        private final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(images.getColumnNames());
            for (images.moveToFirst(); !images.isAfterLast(); images.moveToNext()) {
                cursor.addRow(new Object[]{images.getString(0)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the path and returns the uri unchanged, with no row id added to it.
            images.addRow(new Object[]{values.getAsString(MediaStore.Images.Media.DATA)});
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static String checkedTabs(BottomNavigationView navigation) {
        // Joins the index of every checked item among the first four. "1" means only item 1 is
        // checked, while "13" would mean two tabs were checked at once.
        String checked = "";
        for (int i = 0; i < 4; i++) {
            checked += navigation.getMenu().getItem(i).isChecked() ? i : "";
        }
        return checked;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
