/*
 * Drives the document screens end to end against the stub server. It covers browsing, search,
 * folder creation, upload, download, delete, the detail and editor views and choose mode in
 * DocumentActivity, then the local cache screens and a refused storage permission. Most tests
 * start with openDocuments, which signs in, builds DocumentActivity into the documents field and
 * waits for the first rows. Rows and popup views are then found by their text or id, and checks
 * read the server's state back through DocumentRoutes and StubServer. download, sidecar and md5
 * write cache files the way the download test expects the app to leave them: a file named by a
 * hash, with its display name in a text file under the name cache.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hjq.bar.TitleBar;
import com.velravex.bim.common.Constants;
import com.velravex.bim.net.bean.bim.DocMessageBean;
import com.velravex.bim.util.ConvertUtils;
import com.velravex.bim.view.activity.bim.CreateFolderActivity;
import com.velravex.bim.view.activity.bim.DocumentActivity;
import com.velravex.bim.view.activity.bim.DocumentDetailActivity;
import com.velravex.bim.view.activity.bim.DocumentEditActivity;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.activity.bim.LocalFileActivity;
import com.velravex.bim.view.activity.bim.LocalFileListActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.DocumentRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentsTest extends AppTestCase {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Held so a test can reach the running screen and drive its lifecycle, for example pause and
     * resume to force a reload.
     */
    private ActivityController<DocumentActivity> documents;

    @Test
    public void browseListsTheRootOpensFoldersAndSearchesOnTheServer() {
        RecyclerView list = openDocuments(false);
        // Folders are listed before files, in the order the server's root holds them.
        assertEquals(Arrays.asList("现场照片", "设计图纸", "工地例会纪要.txt", "工程量清单.xlsx"), names(list));
        View minutes = row(list, "工地例会纪要.txt");
        assertEquals("100B", text(minutes, R.id.tv_doc_item_size));
        // The expected text is formatted here with the machine's default time zone, so the check
        // does not depend on where the test runs.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(1553045400000L)), text(minutes, R.id.tv_doc_item_time));
        // Folder rows hide the more button; only files get the download and edit menu.
        assertEquals(View.GONE, row(list, "设计图纸").findViewById(R.id.btn_doc_item_more).getVisibility());

        open(list, "设计图纸");
        assertEquals(Arrays.asList("立面图", "结构设计说明.docx", "一层平面图.pdf"), names(list));

        ((EditText) documents.get().findViewById(R.id.et_doc_search)).setText("平面");
        // Typing into the search box alone starts a server search. The wait ends once the list
        // shrinks to one row.
        waitFor("the search result", () -> names(list).size() == 1);
        assertEquals(Arrays.asList("一层平面图.pdf"), names(list));
    }

    @Test
    public void createFolderInTheCurrentFolderAndAnEmptyNameSendsNothing() {
        RecyclerView list = openDocuments(false);
        open(list, "设计图纸");
        ((TitleBar) documents.get().findViewById(R.id.tb_bim_doc)).getRightView().performClick();
        popup(R.id.doc_pop_window_newFolder).performClick();
        Intent intent = started(CreateFolderActivity.class);
        Activity create = launch(CreateFolderActivity.class, intent);
        View done = ((TitleBar) create.findViewById(R.id.tb_new_folder)).getRightView();
        EditText name = create.findViewById(R.id.et_create_folder_folderName);
        // The server's document count is taken first, so the blank attempt can be shown to have
        // sent no request.
        int before = DocumentRoutes.documents(1).size();

        // A name of only spaces counts as empty: the screen shows the tip and the count stays the
        // same.
        name.setText("   ");
        done.performClick();
        advance(500);
        assertEquals(create.getString(R.string.folder_name_null_tip), latestToast());
        assertEquals(before, DocumentRoutes.documents(1).size());
        // The server refuses a name already taken in this folder, and the screen stays open for
        // another try.
        name.setText("立面图");
        done.performClick();
        waitFor("the server's refusal", () -> "文件夹已存在".equals(latestToast()));
        assertFalse(create.isFinishing());

        // Surrounding spaces are trimmed before sending, since the server then holds a folder
        // named exactly 施工日志.
        name.setText(" 施工日志 ");
        done.performClick();
        waitFor("the folder to be created", create::isFinishing);
        DocumentRoutes.Doc folder = doc(1, "施工日志");
        // The new folder's parent must be the id of the folder that was open, not the root.
        assertEquals(11, folder.pid);
        assertEquals(DocumentRoutes.FOLDER, folder.type);

        // The list refreshes on resume, so a pause and resume brings the new folder in, and it
        // comes first.
        documents.pause().resume();
        waitFor("the new folder in the list", () -> names(list).contains("施工日志"));
        assertEquals(Arrays.asList("施工日志", "立面图", "结构设计说明.docx", "一层平面图.pdf"), names(list));
    }

    @Test
    public void uploadACompressedPhotoIntoTheCurrentFolder() throws Exception {
        grant(READ);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        // A large plain-colour photo, so the app's compressed copy differs from the original file.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 90, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        RecyclerView list = openDocuments(false);
        Activity activity = documents.get();
        open(list, "现场照片");
        ((TitleBar) activity.findViewById(R.id.tb_bim_doc)).getRightView().performClick();
        popup(R.id.doc_pop_window_upload).performClick();

        // The upload item opens the photo picker for a result; the answer is faked as a list of
        // paths under the "data" key.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectLocationPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        waitFor("the uploaded photo in the list", () -> names(list).contains("site.jpg"));
        assertEquals(activity.getString(R.string.upload_success), latestToast());

        DocumentRoutes.Doc uploaded = doc(1, "site.jpg");
        assertEquals(16, uploaded.pid);
        // The app stores its compressed copy under the picture cache with the same name. That
        // copy, not the original, is what the size column shows and what the server received.
        File compressed = new File(Constants.PIC_CACHE_PATH, "site.jpg");
        assertEquals(ConvertUtils.byte2FitMemorySize(compressed.length()), text(row(list, "site.jpg"), R.id.tv_doc_item_size));
        byte[] stored = StubServer.fileBytes(uploaded.url);
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), stored);
        // FF D8 is the JPEG start-of-image marker, so the stored bytes are a JPEG.
        assertTrue(stored.length > 0 && stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);
    }

    @Test
    public void downloadKeepsTheFileUnderItsHashWithTheNameBesideAndOnlyOnce() throws Exception {
        grant(READ, WRITE);
        RecyclerView list = openDocuments(false);
        String url = doc(1, "工程量清单.xlsx").url;
        row(list, "工程量清单.xlsx").findViewById(R.id.btn_doc_item_more).performClick();
        popup(R.id.tv_doc_more_window_download).performClick();
        // a second download started before the first ends: each keeps its own name
        popup(R.id.tv_doc_more_window_cancel).performClick();
        row(list, "工地例会纪要.txt").findViewById(R.id.btn_doc_item_more).performClick();
        popup(R.id.tv_doc_more_window_download).performClick();
        // Downloads land under the project's folder ("1/"), named by the hex MD5 of the URL plus
        // the original extension.
        File file = new File(Constants.FILE_CACHE_PATH + "1/" + md5(url) + ".xlsx");
        File minutes = new File(Constants.FILE_CACHE_PATH + "1/" + md5(doc(1, "工地例会纪要.txt").url) + ".txt");
        // The sidecars carry the display names, so both existing means each download wrote its own
        // name.
        waitFor("both downloads", () -> sidecar(file).exists() && sidecar(minutes).exists());
        assertEquals("下载成功", latestToast());

        assertArrayEquals(StubServer.fileBytes(url), Files.readAllBytes(file.toPath()));
        assertEquals("工程量清单.xlsx", read(sidecar(file).getPath()));
        assertEquals("工地例会纪要.txt", read(sidecar(minutes).getPath()));

        // A second download of a file already cached gives the download_file_tip toast and no new
        // download.
        row(list, "工程量清单.xlsx").findViewById(R.id.btn_doc_item_more).performClick();
        popup(R.id.tv_doc_more_window_download).performClick();
        advance(500);
        assertEquals(documents.get().getString(R.string.download_file_tip), latestToast());
    }

    @Test
    public void deleteOnTheServerRemovesTheFolderWithItsContent() {
        RecyclerView list = openDocuments(false);
        // Deleting a folder asks for confirmation in a popup first.
        row(list, "设计图纸").findViewById(R.id.btn_doc_item_delete).performClick();
        popup(R.id.tv_delete_pop_confirm).performClick();
        waitFor("the folder to leave the list", () -> !names(list).contains("设计图纸"));
        assertEquals(Arrays.asList("现场照片", "工地例会纪要.txt", "工程量清单.xlsx"), names(list));
        // Every remaining document is checked against ids 11 and 14 of the seed; on failure the
        // message names the document.
        for (DocumentRoutes.Doc doc : DocumentRoutes.documents(1)) {
            assertTrue(doc.name, doc.id != 11 && doc.pid != 11 && doc.pid != 14);
        }
    }

    @Test
    public void openAnImageInTheViewerAndAnyOtherFileInTheDetailThatDownloadsIt() throws Exception {
        RecyclerView list = openDocuments(false);
        // A tap on a non-image file opens DocumentDetailActivity, whose web view loads the
        // document's page on the server with the signed-in token.
        row(list, "工地例会纪要.txt").findViewById(R.id.rl_doc_item_panel).performClick();
        Intent intent = started(DocumentDetailActivity.class);
        Activity detail = launch(DocumentDetailActivity.class, intent);
        assertTrue(screenTexts(detail).contains("工地例会纪要.txt"));
        assertLoaded(detail.findViewById(R.id.wv_document_detail_view), StubServer.BASE_URL + "documents/19");
        ((TitleBar) detail.findViewById(R.id.tb_document_detail_view)).getRightView().performClick();
        String url = doc(1, "工地例会纪要.txt").url;
        File file = new File(Constants.FILE_CACHE_PATH + "1/" + md5(url) + ".txt");
        File name = sidecar(file);
        waitFor("the download", () -> name.exists());
        assertArrayEquals(StubServer.fileBytes(url), Files.readAllBytes(file.toPath()));
        assertEquals("工地例会纪要.txt", read(name.getPath()));

        open(list, "现场照片");
        // An image opens DocumentJpgDetailActivity instead.
        row(list, "基坑开挖.jpg").findViewById(R.id.rl_doc_item_panel).performClick();
        intent = started(DocumentJpgDetailActivity.class);
        Activity viewer = launch(DocumentJpgDetailActivity.class, intent);
        assertLoaded(viewer.findViewById(R.id.tb_bim_doc_web), StubServer.BASE_URL + "documents/17");
    }

    @Test
    public void editFromTheMorePopupShowsTheDocumentsNameAndUrl() {
        RecyclerView list = openDocuments(false);
        row(list, "工程量清单.xlsx").findViewById(R.id.btn_doc_item_more).performClick();
        popup(R.id.tv_doc_more_window_edit).performClick();
        Intent intent = started(DocumentEditActivity.class);
        Activity edit = launch(DocumentEditActivity.class, intent);
        assertTrue(screenTexts(edit).contains("工程量清单.xlsx"));
        assertLoaded(edit.findViewById(R.id.wv_document_edit), doc(1, "工程量清单.xlsx").url);
    }

    @Test
    public void chooseModeHidesTheNewButtonAndATappedFileIsPostedAndCloses() {
        Chosen chosen = new Chosen();
        // Registered before the screen opens, so the posted bean is caught, and unregistered
        // after, so no later test receives it.
        EventBus.getDefault().register(chosen);
        RecyclerView list = openDocuments(true);
        // Choose mode hides the title bar's new button, so nothing can be created or uploaded
        // while choosing.
        assertNotEquals(View.VISIBLE, ((TitleBar) documents.get().findViewById(R.id.tb_bim_doc)).getRightView().getVisibility());
        open(list, "设计图纸");
        row(list, "一层平面图.pdf").findViewById(R.id.rl_doc_item_panel).performClick();
        EventBus.getDefault().unregister(chosen);

        assertEquals("一层平面图.pdf", chosen.bean.getFileName());
        assertEquals(doc(1, "一层平面图.pdf").url, chosen.bean.getPath());
        assertEquals(StubServer.BASE_URL + "documents/12", chosen.bean.getShowPath());
        // The office id is the document's id as text, the same one that ends the show path.
        assertEquals("12", chosen.bean.getOfficeId());
        assertTrue(documents.get().isFinishing());
    }

    @Test
    public void cachedFilesOverviewEmptiesTheTickedCaches() throws Exception {
        grant(READ, WRITE);
        signIn("zhangsan", 1);
        // One file each in the document, name and model caches; only the first two belong to the
        // document cache that gets ticked.
        File doc = write(Constants.FILE_CACHE_PATH + "1/a.pdf", "pdf");
        File name = write(Constants.FILENAME_CACHE_PATH + "1/a.pdf.txt", "一层平面图.pdf");
        File model = write(Constants.BIM_CACHE_PATH + "1/house.zip", "zip");
        Activity activity = launch(LocalFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class));

        // Manage mode must be on before a tap on the document row ticks its box instead of opening
        // the list.
        activity.findViewById(R.id.tv_local_file_manage).performClick();
        activity.findViewById(R.id.rl_local_file_doc).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_local_file_doc)).isChecked());
        activity.findViewById(R.id.tv_local_file_delete).performClick();
        popup(R.id.tv_delete_pop_confirm).performClick();
        advance(500);

        assertEquals(activity.getString(R.string.delete_file), latestToast());
        assertFalse(doc.exists());
        assertFalse(name.exists());
        // The model cache was not ticked, so it survives.
        assertTrue(model.exists());
        // After the delete, manage mode ends and its bar hides.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_local_file_manage).getVisibility());
    }

    @Test
    public void localFileListShowsOpensAndDeletesDownloadedFiles() throws Exception {
        grant(READ, WRITE);
        signIn("zhangsan", 1);
        File pdf = download("一层平面图.pdf", 2048);
        File xlsx = download("工程量清单.xlsx", 100);
        File jpg = download("基坑开挖.jpg", 300);
        Activity overview = launch(LocalFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class));
        overview.findViewById(R.id.rl_local_file_doc).performClick();
        // A tap on the document row outside manage mode starts LocalFileListActivity, which is
        // launched here as the system would.
        Activity activity = followStartedActivity();
        assertEquals(LocalFileListActivity.class, activity.getClass());
        RecyclerView list = activity.findViewById(R.id.rv_local_file_list);

        // The list shows names from the sidecars, not the hashed file names on disk.
        assertEquals(sorted("基坑开挖.jpg", "工程量清单.xlsx", "一层平面图.pdf"), localNames(list));
        View row = localRow(list, "一层平面图.pdf");
        // 2048 bytes are shown as 2.00KB.
        assertEquals("2.00KB", text(row, R.id.tv_local_file_list_size));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(pdf.lastModified())), text(row, R.id.tv_local_file_list_time));

        row.findViewById(R.id.rl_local_file_list_panel).performClick();
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is opened through a content URI of the app's file provider, whose path mirrors
        // the external cache folders, with read permission granted to the viewer.
        assertEquals("content://" + activity.getString(R.string.file_authority) + "/external/Bim/cache/fileCache/1/" + pdf.getName(),
                view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A single delete removes both the file and its sidecar.
        localRow(list, "基坑开挖.jpg").findViewById(R.id.btn_local_file_list_delete).performClick();
        popup(R.id.tv_delete_pop_confirm).performClick();
        assertEquals(sorted("工程量清单.xlsx", "一层平面图.pdf"), localNames(list));
        assertFalse(jpg.exists());
        assertFalse(sidecar(jpg).exists());

        // In manage mode, row taps select instead of opening; the batch delete then removes every
        // selected file and sidecar.
        activity.findViewById(R.id.tv_local_file_list_manage).performClick();
        localRow(list, "工程量清单.xlsx").findViewById(R.id.rl_local_file_list_panel).performClick();
        localRow(list, "一层平面图.pdf").findViewById(R.id.rl_local_file_list_panel).performClick();
        activity.findViewById(R.id.tv_local_file_list_delete).performClick();
        popup(R.id.tv_delete_pop_confirm).performClick();
        waitFor("the batch delete", () -> localNames(list).isEmpty());
        assertFalse(pdf.exists() || xlsx.exists() || sidecar(pdf).exists() || sidecar(xlsx).exists());
    }

    @Test
    public void backGoesUpAFolderAndTheNamesFollowTheFolderShown() throws Exception {
        grant(READ, WRITE);
        signIn("zhangsan", 1);
        download("总平面图.pdf", 10);
        // A nested path makes a folder row 图纸 at the top level.
        File inner = download("图纸/二层平面图.pdf", 10);
        download("图纸/三层平面图.pdf", 10);
        Activity activity = launch(LocalFileListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalFileListActivity.class));
        RecyclerView list = activity.findViewById(R.id.rv_local_file_list);
        assertEquals(sorted("图纸", "总平面图.pdf"), localNames(list));

        localRow(list, "图纸").findViewById(R.id.rl_local_file_list_panel).performClick();
        assertEquals(sorted("二层平面图.pdf", "三层平面图.pdf"), localNames(list));
        localRow(list, "二层平面图.pdf").findViewById(R.id.rl_local_file_list_panel).performClick();
        // A file inside a folder opens by its path under that folder.
        assertTrue(nextStartedActivity().getData().getPath().endsWith("/1/图纸/" + inner.getName()));
        localRow(list, "三层平面图.pdf").findViewById(R.id.btn_local_file_list_delete).performClick();
        popup(R.id.tv_delete_pop_confirm).performClick();
        assertEquals(sorted("二层平面图.pdf"), localNames(list));

        // Back returns to the parent folder first, and only closes the screen at the top level.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(sorted("图纸", "总平面图.pdf"), localNames(list));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedStoragePermissionGivesTheTipAndNothingElse() throws Exception {
        RecyclerView list = openDocuments(false);
        row(list, "工程量清单.xlsx").findViewById(R.id.btn_doc_item_more).performClick();
        popup(R.id.tv_doc_more_window_download).performClick();
        // The download asks for storage permission, and the request is answered with a refusal.
        refuse(documents.get());
        advance(500);
        assertEquals(documents.get().getString(R.string.sd_permission_tip), latestToast());
        // Refusal gives only the tip: no start toast and no file on disk.
        assertFalse(ShadowToast.showedToast("提示:开始下载"));
        assertFalse(new File(Constants.FILE_CACHE_PATH + "1/" + md5(doc(1, "工程量清单.xlsx").url) + ".xlsx").exists());

        download("一层平面图.pdf", 10);
        Activity local = launch(LocalFileListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalFileListActivity.class));
        refuse(local);
        advance(500);
        assertEquals(local.getString(R.string.sd_permission_tip), latestToast());
        // The local list never gets an adapter, so no file is shown.
        assertNull(((RecyclerView) local.findViewById(R.id.rv_local_file_list)).getAdapter());
    }

    // ---- helpers

    public static class Chosen {
        DocMessageBean bean;

        @Subscribe
        public void onChosen(DocMessageBean bean) {
            // Keeps only the last bean posted.
            this.bean = bean;
        }
    }

    private RecyclerView openDocuments(boolean choose) {
        // Signed in first, so the screen's first request carries the token and project.
        signIn("zhangsan", 1);
        documents = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class).putExtra("isChooseFile", choose)).setup();
        RecyclerView list = documents.get().findViewById(R.id.rv_doc_list);
        // Waits for both the adapter and at least one row, since the list fills only after the
        // server replies.
        waitFor("the document list", () -> list.getAdapter() != null && !names(list).isEmpty());
        return list;
    }

    private static void open(RecyclerView list, String folder) {
        // The wait ends when the shown names change, so the opened folder must differ in content
        // from the one shown before.
        List<String> before = names(list);
        row(list, folder).findViewById(R.id.rl_doc_item_panel).performClick();
        waitFor("the folder " + folder, () -> !names(list).equals(before));
    }

    private static DocumentRoutes.Doc doc(int projectId, String name) {
        for (DocumentRoutes.Doc doc : DocumentRoutes.documents(projectId)) {
            if (doc.name.equals(name)) {
                return doc;
            }
        }
        // A missing name fails the test at once, not later with a null.
        throw new AssertionError("no document " + name + " on the server");
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static Intent started(Class<? extends Activity> type) {
        Intent intent = nextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Answers the pending system permission request with a refusal of every permission. */
    private static void refuse(Activity activity) {
        // Uses the request code and permissions of the last request, so onRequestPermissionsResult
        // matches it as the system's answer would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The view of that id in the popup shown last. */
    private static View popup(int id) {
        // Popups are separate windows, so views are searched across every window the window
        // manager holds.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // Searched from the last window added, so the popup shown most recently wins when an id
        // appears in several.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no popup shows " + RuntimeEnvironment.getApplication().getResources().getResourceName(id));
    }

    private static void assertLoaded(WebView web, String url) {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // signIn sets the token to "test-" plus the user id, so zhangsan's id in the seed gives
        // this header.
        assertEquals("Bearer test-10001", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /** A document as a download leaves it ([folder/]name): md5-named file, its name in the sidecar beside. */
    private static File download(String path, int size) throws Exception {
        // For "图纸/二层平面图.pdf" the name is "二层平面图.pdf". The file then becomes FILE_CACHE_PATH +
        // "1/图纸/" + md5 of the whole path + ".pdf", with the name written in its sidecar.
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(Constants.FILE_CACHE_PATH + "1/" + path.substring(0, path.length() - name.length())
                + md5(path) + name.substring(name.lastIndexOf('.')));
        // Parent folders are created first, since Files.write does not create them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        write(sidecar(file).getPath(), name);
        return file;
    }

    private static File sidecar(File file) {
        // Maps a cached file to the same relative path under the name cache plus ".txt":
        // FILE_CACHE_PATH + "1/x.pdf" becomes FILENAME_CACHE_PATH + "1/x.pdf.txt".
        return new File(Constants.FILENAME_CACHE_PATH + file.getPath().substring(Constants.FILE_CACHE_PATH.length()) + ".txt");
    }

    private static File write(String path, String text) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String md5(String text) throws Exception {
        // The BigInteger with sign 1 reads the digest as positive, and %032x pads leading zeros,
        // so the hash always has 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static List<String> names(RecyclerView list) {
        return column(list, R.id.tv_doc_item_name);
    }

    private static List<String> localNames(RecyclerView list) {
        // Runs pending main-looper work first, so the local list has finished any reload before it
        // is read.
        advance(100);
        List<String> names = column(list, R.id.tv_local_file_list_name);
        // Both sides are sorted, so checks do not depend on the order the screen lists files in.
        Collections.sort(names);
        return names;
    }

    private static List<String> sorted(String... names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        return rowOf(list, R.id.tv_doc_item_name, name);
    }

    private static View localRow(RecyclerView list, String name) {
        return rowOf(list, R.id.tv_local_file_list_name, name);
    }

    private static List<String> column(RecyclerView list, int id) {
        // Lays the screen out first, so the rows reflect the adapter's latest data; only rows laid
        // out as children are read.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), id));
        }
        return names;
    }

    private static View rowOf(RecyclerView list, int id, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the names that were shown.
        throw new AssertionError("no row " + name + " in " + column(list, id));
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Measures the root at its current size, exactly, so a relayout creates or rebinds the
        // rows without changing their place.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }
}
