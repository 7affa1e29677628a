// Stands in for the RongIM chat SDK (io.rong.imkit.RongIM), written from the app's callers. The chat
// server is not here: "connect" reads the user id from the token, and messages stay on the device
// (see MessageStore).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    private static final String TOKEN_PREFIX = "imtoken:";
    private static final RongIM INSTANCE = new RongIM();

    private MessageStore store;
    private String currentUserId;
    private UserInfoProvider userInfoProvider;
    private boolean cacheProvidedUserInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Set<String> askedUserIds = new HashSet<>();
    private final List<Runnable> changeObservers = new ArrayList<>();
    private OnSendMessageListener sendMessageListener;

    public interface UserInfoProvider {
        /**
         * @return the user's info, or null when it is not known yet (it may come later through
         * refreshUserInfoCache)
         */
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /**
         * Called before a message is kept and shown; the returned message is the one sent, null
         * drops it.
         */
        Message onSend(Message message);

        /**
         * Called after the message was kept and shown; the error code is null on success.
         */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    /**
     * Why a send failed. Sending to the device's store does not fail, so onSent gets null.
     */
    public enum SentMessageErrorCode {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the chat SDK in this process: opens the device's message store and forgets any
     * earlier connection, listeners and cached user info.
     */
    public static void init(Context context) {
        INSTANCE.store = new MessageStore(context.getApplicationContext());
        INSTANCE.currentUserId = null;
        INSTANCE.userInfoProvider = null;
        INSTANCE.userInfoCache.clear();
        INSTANCE.askedUserIds.clear();
        INSTANCE.changeObservers.clear();
        INSTANCE.sendMessageListener = null;
    }

    /**
     * Connects as the user named in the token "imtoken:&lt;imUserId&gt;:&lt;anything&gt;" (the
     * imUserId is everything between the prefix and the last ':'). The callback runs on the main
     * thread.
     */
    public static void connect(String token, final RongIMClient.ConnectCallback connectCallback) {
        final String userId = userIdOf(token);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (INSTANCE.store == null) {
                    connectCallback.onError(RongIMClient.ErrorCode.NOT_INIT);
                } else if (userId == null) {
                    connectCallback.onTokenIncorrect();
                } else {
                    INSTANCE.currentUserId = userId;
                    connectCallback.onSuccess(userId);
                }
            }
        });
    }

    private static String userIdOf(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        int end = token.lastIndexOf(':');
        if (end <= TOKEN_PREFIX.length()) {
            return null;
        }
        return token.substring(TOKEN_PREFIX.length(), end);
    }

    public static void setUserInfoProvider(UserInfoProvider userInfoProvider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = userInfoProvider;
        INSTANCE.cacheProvidedUserInfo = isCacheUserInfo;
        INSTANCE.askedUserIds.clear();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        notifyChanged();
    }

    /**
     * Ends the session; the messages stay on the device for the next connect of that user.
     */
    public void logout() {
        currentUserId = null;
        userInfoCache.clear();
        askedUserIds.clear();
        notifyChanged();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /**
     * Opens the app's conversation screen: ACTION_VIEW on
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. (the manifest routes it).
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        String packageName = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setSendMessageListener(OnSendMessageListener onSendMessageListener) {
        sendMessageListener = onSendMessageListener;
    }

    /**
     * For messages arriving from a server; with no server here none arrive, so the listener is
     * neither kept nor called.
     */
    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener onReceiveMessageListener) {
    }

    /**
     * The connected user's conversations, newest first, on the main thread; NOT_CONNECTED when no
     * user is connected.
     */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> resultCallback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (currentUserId == null) {
                    resultCallback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                    return;
                }
                List<Conversation> conversations = store.getConversations(currentUserId);
                for (Conversation conversation : conversations) {
                    UserInfo userInfo = getUserInfo(conversation.getTargetId());
                    if (userInfo != null && userInfo.getName() != null) {
                        conversation.setConversationTitle(userInfo.getName());
                    } else if (conversation.getConversationTitle() == null) {
                        conversation.setConversationTitle(conversation.getTargetId());
                    }
                }
                resultCallback.onSuccess(conversations);
            }
        });
    }

    // ---- used by the stand-in's fragments ----

    /**
     * The connected IM user id, or null.
     */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Cached info of the user; otherwise the provider is asked (once per user id and provider) and
     * what it returns is cached when the provider was set with caching on.
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo != null || userInfoProvider == null || !askedUserIds.add(userId)) {
            return userInfo;
        }
        userInfo = userInfoProvider.getUserInfo(userId);
        if (userInfo != null && cacheProvidedUserInfo) {
            userInfoCache.put(userId, userInfo);
        }
        return userInfo;
    }

    /**
     * The connected user's messages with the target, oldest first (empty when not connected).
     */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return Collections.emptyList();
        }
        return store.getMessages(currentUserId, type, targetId);
    }

    /**
     * Sends as the connected user: the send listener's onSend, then the message is kept (for the
     * sender and, on this device, for the target), observers are told, and onSent(message, null).
     *
     * @return the message sent, or null when no user is connected or onSend dropped it
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, String title, MessageContent content) {
        if (currentUserId == null) {
            return null;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        store.insert(message.getSenderUserId(), message.getTargetId(), title, message);
        if (!message.getTargetId().equals(message.getSenderUserId())) {
            store.insert(message.getTargetId(), message.getSenderUserId(), null, message);
        }
        notifyChanged();
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, null);
        }
        return message;
    }

    /**
     * The observer runs on the main thread whenever messages, the connection or cached user info
     * change.
     */
    public void addChangeObserver(Runnable observer) {
        changeObservers.add(observer);
    }

    public void removeChangeObserver(Runnable observer) {
        changeObservers.remove(observer);
    }

    private void notifyChanged() {
        for (final Runnable observer : new ArrayList<>(changeObservers)) {
            onMain(observer);
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
