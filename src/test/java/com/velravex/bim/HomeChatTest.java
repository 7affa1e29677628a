/*
 * Robolectric tests that drive the app's Home tab and the screens reached from it: the embedded
 * chat page and its bridge calls, the page's file input, QR scanning, the IM conversation list and
 * conversation screen, the contacts list with its picker and delete popup, the friend detail
 * screen, the Mine tab and logout. Before each test, signedInAndConnected sets up a session. Each
 * test then launches activities, clicks views, hands activity results back by hand, and checks
 * both the screens and the stub server's state, which tests also change directly through
 * StubServer.state(). Results that arrive asynchronously are awaited with waitFor rather than
 * asserted at once. The private helpers at the end wrap the recurring steps: switching IM
 * identity, calling the page bridge, opening the file chooser, scanning a generated image and
 * reading row names out of list adapters.
 */
package com.velravex.bim;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hjq.bar.TitleBar;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velravex.bim.common.Constants;
import com.velravex.bim.presenter.home.ChatDetailPresenter;
import com.velravex.bim.presenter.home.ChatListPresenter;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.view.activity.bim.LocalFileActivity;
import com.velravex.bim.view.activity.home.CodeDetailActivity;
import com.velravex.bim.view.activity.home.ConversationActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.activity.mine.MineAboutActivity;
import com.velravex.bim.view.activity.mine.PersonFriendDetailActivity;
import com.velravex.bim.view.activity.mine.PersonMineDetailActivity;
import com.velravex.bim.view.fragment.home.ChatDetailFragment;
import com.velravex.bim.view.fragment.home.ChatListFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import stubserver.ChatRoutes;
import stubserver.StubServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's chat page and conversations, QR scan, contacts, friend detail, Mine. */
public class HomeChatTest extends AppTestCase {
    /**
     * IM id of the signed-in user; it carries the same userId, projectId and projectCode that the
     * chat page URL in the first test carries.
     */
    private static final String ME = "10001-1-BJHY-02";
    private static final String LISI = "10002-1-BJHY-02";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Unread-message file for project 1 and user 10001; tests read it to see which message ids are
     * still pending, and logout expects it deleted.
     */
    private final String unreadFile = Constants.UNREAD_MESSAGE_PATH + "1" + "10001";

    /**
     * Runs before every test, so each one starts signed in to project 1 and connected to IM as ME;
     * tests that need another project or IM identity switch afterwards.
     */
    @Before
    public void signedInAndConnected() {
        signIn("zhangsan", 1);
        connect(ME);
    }

    @Test
    public void chatPageLoadsForTheSessionAndItsPushesDriveTheHomeBadge() {
        // The page URL must carry the bearer token and the project and user ids; the badge stays
        // hidden until the page pushes a message.
        MainActivity main = main();
        WebView page = main.findViewById(R.id.rl_home_webView);
        assertEquals("http://127.0.0.1:8765/chat/index.html?token=Bearer test-10001&projectId=1&userId=10001&projectCode=BJHY-02",
                shadowOf(page).getLastLoadedUrl());
        View badge = main.findViewById(R.id.tv_msg_count);
        assertEquals(View.GONE, badge.getVisibility());

        page("receiveMessage", "{\"id\":\"m1\",\"content\":\"李四：图纸已更新\"}", main);
        page("receiveMessage", "{\"id\":\"m2\",\"content\":\"王五：明天开会\"}", main);
        // Both pushed ids must be written to the unread file; read is called twice so each check
        // sees the file as it is on disk.
        assertTrue(read(unreadFile).contains("m1") && read(unreadFile).contains("m2"));
        List<String> shown = new ArrayList<>();
        // Collects the text of every notification posted so far; only the presence of the second
        // message's text is asserted, so the order or replacement of notifications is not pinned
        // down.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(shown.toString(), shown.contains("王五：明天开会"));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Clearing one id removes it from the file, but the badge stays visible because the other
        // id is still unread.
        page("clearMessageById", "{\"id\":\"m1\"}", main);
        assertFalse(read(unreadFile).contains("m1"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // With the last pending id cleared, the badge hides again.
        page("clearMessageById", "{\"id\":\"m2\"}", main);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void pageFileInputGetsTheCameraPicture() throws Exception {
        // The permission is granted first so that the camera item starts the capture straight away
        // instead of asking; the refused case in the next test relies on the opposite.
        grant(Manifest.permission.CAMERA);
        MainActivity main = main();
        List<Uri[]> answers = chooseFile(main);
        assertTrue(popup().isShowing());
        popupView(R.id.tv_pop_camera).performClick();
        // Runs work posted to the main looper so the capture intent has been started before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent camera = nextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content URI under the app's FileProvider authority, not a raw
        // file path.
        assertEquals("com.velravex.bim.FileProvider", output.getAuthority());
        // Puts a picture file in the external cache (two JPEG start-of-image bytes) before the
        // result arrives.
        Files.write(new File(main.getExternalCacheDir(), "image.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        // The result carries no data intent, so the callback must get the EXTRA_OUTPUT URI the app
        // chose itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(output), Arrays.asList(answers.get(0)));
    }

    @Test
    public void pageFileInputGetsThePickedPictureOrNothingOnCancelOrARefusedCamera() {
        MainActivity main = main();
        List<Uri[]> picked = chooseFile(main);
        popupView(R.id.tv_pop_pic).performClick();
        Intent album = nextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // For the album, the URI comes from the result intent's data and is passed to the page
        // unchanged.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(Arrays.asList(photo), Arrays.asList(picked.get(0)));
        List<Uri[]> backedOut = chooseFile(main);
        popupView(R.id.tv_pop_pic).performClick();
        // A cancelled pick still answers the callback exactly once, with null rather than an empty
        // array.
        shadowOf(main).receiveResult(nextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, backedOut.size());
        assertNull(backedOut.get(0));

        List<Uri[]> cancelled = chooseFile(main);
        // The popup's cancel item answers null and also dismisses the popup.
        popupView(R.id.tv_pop_cancel).performClick();
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0));
        assertFalse(popup().isShowing());

        List<Uri[]> refused = chooseFile(main);
        // Camera permission is not granted in this test, so the camera item asks for it; denying
        // it must answer the pending callback with null.
        popupView(R.id.tv_pop_camera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, refused.size());
        assertNull(refused.get(0));
    }

    /**
     * Native graphics mode makes Bitmap pixels and PNG compression real, which the QR decoding
     * inside the capture screen needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCodeOpensItsPageWithTheTokenScriptsAndLinksOnlyForTheAppsServer() throws Exception {
        // A code holding an address on the app's own server opens CodeDetailActivity, which loads
        // it with the bearer token header and JavaScript on.
        Activity detail = scan(qrImage("http://127.0.0.1:8765/files/cover_1.png"));
        assertEquals(CodeDetailActivity.class, detail.getClass());
        WebView web = detail.findViewById(R.id.tb_bim_qrcode_web);
        assertEquals("http://127.0.0.1:8765/files/cover_1.png", shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer test-10001", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // its links are followed on the app's server only
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/site/plan");
        assertEquals("http://127.0.0.1:8765/files/cover_1.png", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/files/cover_2.png");
        assertEquals("http://127.0.0.1:8765/files/cover_2.png", shadowOf(web).getLastLoadedUrl());
        // a code pointing at another host opens its page without the token and without JavaScript
        WebView outside = scan(qrImage("http://www.example.com/site/plan")).findViewById(R.id.tb_bim_qrcode_web);
        assertEquals("http://www.example.com/site/plan", shadowOf(outside).getLastLoadedUrl());
        assertNull(shadowOf(outside).getLastAdditionalHttpHeaders().get("Authorization"));
        assertFalse(outside.getSettings().getJavaScriptEnabled());
        // a code that is no web address opens nothing
        assertNull(scan(qrImage("file:///data/data/com.velravex.bim/shared_prefs/config.xml")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageWithoutACodeToastsTheScanError() throws Exception {
        // A plain white 200x200 picture holds no code; scan returns null and the app shows the
        // qr_code_error toast.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(scan(blank));
        assertEquals(app.getString(R.string.qr_code_error), latestToast());
    }

    @Test
    public void homeListsTheConversationsAndARowOpensOne() {
        // Two conversations are seeded in order, so the one with user 10002 has the newest
        // message.
        say("10003-1-BJHY-02", "周五验收");
        say(LISI, "图纸收到");
        MainActivity main = main();
        // The conversation list is found by tag inside the IM layout, since it has no app resource
        // id.
        ListView list = main.findViewById(R.id.fl_rongIM_layout).findViewWithTag("rc_conversation_list");
        // Display names come from the chat server asynchronously, so rows are checked only once
        // both names appear.
        waitFor("names from the chat server", () -> texts(list).toString().contains("李四")
                && texts(list).toString().contains("王五"));
        // Row 0 is the conversation with the newest message, showing the sender's name and that
        // message's text.
        assertTrue(texts(list.getChildAt(0)).get(0).startsWith("李四"));
        assertEquals("图纸收到", texts(list.getChildAt(0)).get(1));
        // Row 1 is the older conversation, with user 10003; tapping it starts an implicit intent
        // whose targetId names that user.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = nextStartedActivity();
        assertEquals("10003-1-BJHY-02", opened.getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class, open(opened).getClass());
    }

    @Test
    public void conversationKeepsShowsAndCopiesEachSentMessage() {
        // Sending as user 10002 and then reconnecting as ME leaves one received message in the
        // conversation before the screen opens.
        connect(LISI);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ME, "张三", TextMessage.obtain("在吗"));
        connect(ME);
        RongIM.getInstance().startPrivateChat(app, LISI, "李四");
        ConversationActivity chat = (ConversationActivity) open(nextStartedActivity());
        View screen = chat.getWindow().getDecorView();
        ((EditText) screen.findViewWithTag("rc_input")).setText("你好");
        screen.findViewWithTag("rc_send").performClick();
        // The conversation screen's first fragment is its ConversationFragment, used here to send
        // an image message directly.
        ConversationFragment fragment = (ConversationFragment) chat.getSupportFragmentManager().getFragments().get(0);
        fragment.sendMessage(ImageMessage.obtain(Uri.parse("http://127.0.0.1:8765/files/cover_1.png")));
        // The server is expected to hold a copy of the two messages sent from this screen, one
        // text and one image.
        waitFor("both copies", () -> ChatRoutes.messages().size() == 2);
        ListView rows = screen.findViewWithTag("rc_message_list");
        waitFor("names", () -> texts(rows).toString().contains("李四") && texts(rows).toString().contains("张三"));
        // Rows are in conversation order: the earlier received message first, then the typed
        // reply, each prefixed by its sender's name.
        assertTrue(texts(rows).get(0).startsWith("李四") && texts(rows).get(0).endsWith("在吗"));
        assertTrue(texts(rows).get(1).startsWith("张三") && texts(rows).get(1).endsWith("你好"));
        // The server copy records the sender and receiver IM ids and the text as content.
        JsonObject text = ChatRoutes.messages().get(0);
        assertEquals(ME, text.get("sendId").getAsString());
        assertEquals(LISI, text.get("receiveId").getAsString());
        assertEquals("你好", text.get("content").getAsString());
        // An image message is copied with content img[...] wrapping the image URI.
        assertEquals("img[http://127.0.0.1:8765/files/cover_1.png]", ChatRoutes.messages().get(1).get("content").getAsString());
    }

    @Test
    public void contactsAreSortedByPinyinAndSearchedByNameOrPinyin() {
        // The controller is kept so that pause and resume can make the screen reload its contacts
        // later in the test.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        ListView list = contacts(main);
        // The header shows the member count in brackets.
        assertEquals("项目成员(3)", text(main, R.id.address_list_number));
        // Names are sorted by their pinyin spelling, not by character code.
        assertEquals(Arrays.asList("李四", "王五", "张三"), names(list));
        EditText search = main.findViewById(R.id.address_list_search);
        // A pinyin prefix narrows the list to the one member whose spelling starts with it; a
        // Chinese character matches by name.
        search.setText("zh");
        assertEquals(Arrays.asList("张三"), names(list));
        search.setText("王");
        assertEquals(Arrays.asList("王五"), names(list));

        // back on the screen: a member without a nickname comes last (under "#"); then no members at all
        StubServer.state().project(1).members.add("10004");
        StubServer.state().user("10004").nickName = "";
        controller.pause().resume();
        waitFor("4 contacts", () -> names(list).equals(Arrays.asList("李四", "王五", "张三", "")));
        stubserver.State.Project project = StubServer.state().project(1);
        // Clearing the creator, the managers and the members leaves the project with nobody, so
        // the list empties.
        project.createUser = "";
        project.managers.clear();
        project.members.clear();
        controller.pause().resume();
        waitFor("no contacts", () -> list.getAdapter().getCount() == 0);
        // With no members the header becomes empty text rather than a zero count.
        assertEquals("", text(main, R.id.address_list_number));
    }

    @Test
    public void membersAreAddedThroughThePickerAndRemovedAfterConfirming() {
        // Signing in to project 2, which starts with two members.
        signIn("zhangsan", 2);
        MainActivity main = main();
        ListView list = contacts(main);
        ((TitleBar) main.findViewById(R.id.address_list_title)).getRightView().performClick();
        Intent pick = nextStartedActivity();
        Activity picker = open(pick);
        ListView people = picker.findViewById(R.id.principal_select_frame_person);
        // The picker loads its users asynchronously, so its rows are read only once all three are
        // present.
        waitFor("users", () -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
        // The picker row is chosen by name through names(), which reads the picker's name view;
        // this assumes the row is laid out so that child index equals adapter position.
        people.getChildAt(names(people).indexOf("王五")).findViewById(R.id.ll_member_select_item_panel).performClick();
        picker.findViewById(R.id.principal_select_confirm).performClick();
        // Robolectric does not return the picker's result by itself, so its result code and intent
        // are handed to the Home screen here.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("3 members", () -> names(list).equals(Arrays.asList("李四", "王五", "张三")));
        // Picking adds user 10003 to project 2 on the server, not just on screen.
        assertTrue(StubServer.state().project(2).members.contains("10003"));

        // After the delete is confirmed, both the row and the server membership go away and the
        // header count drops to 2.
        delete(list, "王五");
        waitFor("2 members", () -> !names(list).contains("王五"));
        assertEquals("项目成员(2)", text(main, R.id.address_list_number));
        assertFalse(StubServer.state().project(2).members.contains("10003"));

        // Deleting the project creator is refused with a toast, and the list keeps both rows.
        delete(list, "张三");
        waitFor("the refusal", () -> "不能删除项目创建人".equals(latestToast()));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void contactRowOpensTheFriendDetailWithTheServersData() {
        MainActivity main = main();
        ListView list = contacts(main);
        // The server data is changed after the list has loaded, so the detail screen can show
        // these values only if it fetches them itself.
        StubServer.state().user("10002").mobile = "13900000002";
        StubServer.state().user("10002").email = "li.si@velravex.example";
        list.getChildAt(0).findViewById(R.id.ll_address_list_item_panel).performClick();
        Activity detail = followStartedActivity();
        waitFor("the friend's info", () -> screenTexts(detail).contains("13900000002"));
        assertTrue(screenTexts(detail).containsAll(Arrays.asList("lisi", "li.si@velravex.example")));
        // The mail button builds a mailto URI from the fetched email, not from one passed in by
        // the list.
        detail.findViewById(R.id.friend_person_detail_make_mail).performClick();
        assertEquals("mailto:li.si@velravex.example", nextStartedActivity().getDataString());
    }

    @Test
    public void friendDetailCallsAndMailsTheFriend() {
        // With the permission granted, the call button dials at once with ACTION_CALL and a tel:
        // URI of the friend's mobile.
        grant(Manifest.permission.CALL_PHONE);
        Activity detail = friend("10002", "李四");
        detail.findViewById(R.id.friend_person_detail_make_call).performClick();
        Intent call = nextStartedActivity();
        // Action and data are joined so that a single assertion checks both.
        assertEquals(Intent.ACTION_CALL + " tel:13800138002", call.getAction() + " " + call.getDataString());
        detail.findViewById(R.id.friend_person_detail_make_mail).performClick();
        assertEquals("mailto:lisi@velravex.example", nextStartedActivity().getDataString());
    }

    @Test
    public void refusedCallPermissionDialsNothing() {
        Activity detail = friend("10002", "李四");
        // Without a grant, the call image asks for CALL_PHONE; after the refusal and 100 ms of
        // posted work, only the permission tip toast appears.
        detail.findViewById(R.id.friend_person_detail_call_image).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        advance(100);
        assertEquals(app.getString(R.string.sd_permission_tip), latestToast());
        // startedScreens skips permission-request intents, so an empty list means no dialer or
        // other screen was started.
        assertTrue(startedScreens().isEmpty());
    }

    @Test
    public void messageFromFriendDetailOpensThePrivateChatAndTellsThePage() {
        // Home is launched first so that its web view exists to receive the script the friend
        // detail sends.
        MainActivity main = main();
        Activity detail = friend("10002", "李四");
        detail.findViewById(R.id.friend_person_detail_make_meg).performClick();
        assertTrue(detail.isFinishing());
        Intent chat = nextStartedActivity();
        assertEquals("rong://com.velravex.bim/conversation/private?targetId=10002-1-BJHY-02&title=%E6%9D%8E%E5%9B%9B",
                chat.getDataString());
        // The page is also told about the new chat through evaluated JavaScript naming createChat,
        // the IM id and the friend's name.
        String script = shadowOf((WebView) main.findViewById(R.id.rl_home_webView)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"createChat\"") && script.contains("10002-1-BJHY-02") && script.contains("李四"));

        // Messaging one's own profile (user 10001) shows the chat_self_tip toast and keeps the
        // screen open.
        Activity self = friend("10001", "张三");
        self.findViewById(R.id.friend_person_detail_make_meg).performClick();
        advance(100);
        assertEquals(app.getString(R.string.chat_self_tip), latestToast());
        assertFalse(self.isFinishing());
    }

    @Test
    public void mineTabShowsTheUserAndOpensDetailAboutAndCache() {
        MainActivity main = main();
        // The Mine tab sits in the view pager and shows the user's name and account.
        assertTrue(texts(main.findViewById(R.id.viewpager)).containsAll(Arrays.asList("张三", "账号：10001")));
        main.findViewById(R.id.mine_person_edit).performClick();
        Activity mine = followStartedActivity();
        assertEquals(PersonMineDetailActivity.class, mine.getClass());
        // The detail screen shows the server profile, including real name, mobile and email.
        assertTrue(screenTexts(mine).containsAll(Arrays.asList("张三", "张建国", "13800138001", "zhangsan@velravex.example")));
        main.findViewById(R.id.mine_about).performClick();
        Activity about = followStartedActivity();
        assertEquals(MineAboutActivity.class, about.getClass());
        assertTrue(screenTexts(about).contains("ScrumBIM xCloud 1.0"));
        main.findViewById(R.id.mine_clear_cache).performClick();
        // Clear cache opens LocalFileActivity instead of clearing anything in place.
        assertEquals(LocalFileActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHere() {
        // A refresh token is stored both locally and on the server, so the test can check that
        // logout revokes it.
        SharedUtil.getInstance(app).putString("refreshToken", "refresh-10001");
        StubServer.state().refreshTokens.put("refresh-10001", "10001");
        // Saved credentials are written so the test can check that the password gets blanked.
        app.getSharedPreferences("userInfo", 0).edit().putString("loginName", "zhangsan").putString("passWord", "123456").commit();
        MainActivity main = main();
        // A pushed message creates the unread file, so its deletion on logout can be checked.
        page("receiveMessage", "{\"id\":\"m1\",\"content\":\"hi\"}", main);
        main.findViewById(R.id.mine_back).performClick();
        // Logout finishes Home asynchronously; after that, LoginActivity must be the only screen
        // started.
        waitFor("the login screen", () -> main.isFinishing());
        assertEquals(Arrays.asList(LoginActivity.class.getName()), startedScreens());
        // The saved password is set to an empty string, not removed.
        assertEquals("", app.getSharedPreferences("userInfo", 0).getString("passWord", null));
        // Both the access token and the refresh token are gone on the server, the HTTP token is
        // emptied, the unread file is deleted and IM has no current user.
        assertFalse(StubServer.state().tokens.containsKey("test-10001"));
        assertFalse(StubServer.state().refreshTokens.containsKey("refresh-10001"));
        assertEquals("", HttpManager.getToken());
        assertFalse(new File(unreadFile).exists());
        assertNull(RongIM.getInstance().getCurrentUserId());
    }

    @Test
    public void hostedChatListOpensTheTappedConversation() {
        say("10003-1-BJHY-02", "周五验收");
        say(LISI, "图纸收到");
        // MineAboutActivity only serves as a host for the fragment under test.
        MineAboutActivity host = launch(MineAboutActivity.class, new Intent());
        ChatListFragment list = ChatListFragment.newInstance();
        // The presenter instance is not stored; the test relies on its construction alone.
        new ChatListPresenter(host, list);
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.chat_list_content);
        // Rows load asynchronously; row 1 is the older conversation, with user 10003.
        waitFor("rows", () -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(1)).contains("周五验收"));
        rows.getChildAt(1).performClick();
        Intent opened = nextStartedActivity();
        assertEquals("10003-1-BJHY-02", opened.getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class, open(opened).getClass());
    }

    @Test
    public void hostedChatDetailTogglesVoiceAndSend() {
        MineAboutActivity host = launch(MineAboutActivity.class, new Intent());
        ChatDetailFragment detail = ChatDetailFragment.newInstance();
        new ChatDetailPresenter(host, detail);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        View root = detail.getView();
        EditText input = root.findViewById(R.id.chat_detail_input_edit);
        View voice = root.findViewById(R.id.chat_detail_input_voice_btn);
        // Each tap on the voice toggle swaps which of the text input and the voice button is
        // visible.
        root.findViewById(R.id.chat_detail_btn_change_voice).performClick();
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), shown(input, voice));
        root.findViewById(R.id.chat_detail_btn_change_voice).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), shown(input, voice));
        View add = root.findViewById(R.id.chat_detail_message_add);
        View send = root.findViewById(R.id.chat_detail_message_send);
        // Typing text shows send and hides add; clearing the input reverses it.
        input.setText("收到");
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), shown(add, send));
        input.setText("");
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), shown(add, send));
        RecyclerView menu = root.findViewById(R.id.chat_detail_menu);
        // The extra menu is a four-column grid.
        assertEquals(4, ((GridLayoutManager) menu.getLayoutManager()).getSpanCount());
    }

    // ---- helpers ----

    private static void connect(String imUserId) {
        // The token is built from the IM id in the form imtoken:<id>:t; all three callbacks are
        // empty, so the outcome is never checked and tests switch identity just by calling this
        // again.
        RongIM.connect("imtoken:" + imUserId + ":t", new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** A message from that user to me, kept by the RongIM stand-in. */
    private static void say(String from, String text) {
        // Connects as the sender, sends to ME, then reconnects as ME so that later steps run as
        // the signed-in user again.
        connect(from);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ME, "张三", TextMessage.obtain(text));
        connect(ME);
    }

    /** The chat page calls the Java object registered on the Home tab's DWebView. */
    private static void page(String method, String json, MainActivity main) {
        // Gets the bridge object registered under DWebView.BRIDGE_NAME and invokes the method with
        // the JSON directly, with no JavaScript run.
        DWebView web = main.findViewById(R.id.rl_home_webView);
        ((DWebView.Bridge) shadowOf(web).getJavascriptInterface(DWebView.BRIDGE_NAME)).call(method, json);
    }

    /** The page's file input: what its callback receives goes into the returned list. */
    private static List<Uri[]> chooseFile(MainActivity main) {
        WebView web = main.findViewById(R.id.rl_home_webView);
        List<Uri[]> answers = new ArrayList<>();
        // The method reference records whatever the app passes to the callback, so tests can check
        // that it answered exactly once and with what; the file chooser params are null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        return answers;
    }

    private static ListView contacts(MainActivity main) {
        ListView list = main.findViewById(R.id.address_list_frame_person);
        // The adapter is set only after the contacts load, so callers wait until it exists.
        waitFor("contacts", () -> list.getAdapter() != null);
        return list;
    }

    private static MainActivity main() {
        // Each call launches a new MainActivity with an empty intent.
        return launch(MainActivity.class, new Intent());
    }

    private static List<Integer> shown(View first, View second) {
        // Returns the visibilities in argument order, matched against lists such as [INVISIBLE,
        // VISIBLE].
        return Arrays.asList(first.getVisibility(), second.getVisibility());
    }

    private static void grant(String permission) {
        // The grant is made on the application, so any activity's later permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private static android.widget.PopupWindow popup() {
        // The most recent popup window opened anywhere in the app; popupView reads its content.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popupView(int id) {
        return popup().getContentView().findViewById(id);
    }

    private static Activity friend(String id, String name) {
        stubserver.State.User friend = StubServer.state().user(id);
        // Launches the detail screen straight from the server's user record instead of going
        // through the contacts list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonFriendDetailActivity.class)
                .putExtra("friendId", id).putExtra("friendName", name).putExtra("friendMobile", friend.mobile)
                .putExtra("friendEmail", friend.email).putExtra("avatar", friend.avatar);
        Activity detail = launch(PersonFriendDetailActivity.class, intent);
        // The username arrives from the server, so the screen counts as loaded once it appears.
        waitFor("the friend's info", () -> screenTexts(detail).contains(friend.username));
        return detail;
    }

    /** Home title left (scan) -> CaptureActivity, which is given the picture; null when nothing opens. */
    private Activity scan(Bitmap picture) throws Exception {
        // The grant is needed so that the scan button starts the capture screen instead of asking
        // for permission.
        grant(Manifest.permission.CAMERA);
        MainActivity main = main();
        ((TitleBar) main.findViewById(R.id.tb_home_message)).getLeftView().performClick();
        Intent scanIntent = nextStartedActivity();
        // The capture screen is built from the intent Home started and then left to start its own
        // image-pick request.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        File file = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 is ignored for PNG, which is lossless, so the decoded
            // code matches the generated one.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the capture screen's pick request with the PNG file, then hands its result back
        // to Home by hand.
        shadowOf(capture).receiveResult(nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(main).receiveResult(scanIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Runs 100 ms of posted work so Home can react to the scan result.
        advance(100);
        // Peeks without consuming; an intent with no component counts as nothing opened and yields
        // null, otherwise the screen is launched.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next.getComponent() == null ? null : followStartedActivity();
    }

    private static Bitmap qrImage(String text) throws Exception {
        // Encodes the text as a 300x300 QR matrix, and the loops copy each module into a black or
        // white pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Starts the activity an implicit intent (rong://...) resolves to. */
    private static Activity open(Intent intent) {
        try {
            // Resolves the implicit intent through the package manager and launches the matching
            // activity class with the same intent.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            return launch(Class.forName(name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // A resolved class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** The screens started since the last look (not the permission requests), oldest first. */
    private static List<String> startedScreens() {
        List<String> screens = new ArrayList<>();
        // Drains every started intent; prepending reverses the drain order so the list ends up
        // oldest first, and intents without a component are listed by action.
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                screens.add(0, next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            }
        }
        return screens;
    }

    /** Swipe-delete on the contact's row, then confirm in the popup. */
    private static void delete(ListView list, String name) {
        // The row is found by the index from names(), so the contact's row must be laid out on
        // screen.
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.btn_address_list_item_delete).performClick();
        // The delete needs confirming in the popup before anything is sent.
        popupView(R.id.delete_person_window_delete).performClick();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView builds a fresh row for each position, so names can be
            // read even for rows that are off screen.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_address_list_item_name);
            // Contacts rows use one name view and picker rows another, so one helper serves both
            // lists.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.tv_member_select_item_name)).getText().toString());
        }
        return names;
    }
}
