// Stands in for the RongIM chat SDK's local message storage (part of io.rong.imkit); the chat server
// is not here, so conversations and messages are kept in a small SQLite database on the device.
package io.rong.imkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations and messages per owner (the IM user id whose view they are). A message sent from
 * A to B is kept once under A (conversation with B) and once under B (conversation with A).
 */
public class MessageStore extends SQLiteOpenHelper {

    private static final String MESSAGE_COLUMNS = "m.sender_id, m.target_id, m.kind, m.text, m.uri, m.name, m.sent_time";

    public MessageStore(Context context) {
        super(context, "rongim.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversation (owner TEXT NOT NULL, type TEXT NOT NULL, target_id TEXT NOT NULL,"
                + " title TEXT, PRIMARY KEY (owner, type, target_id))");
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT NOT NULL, type TEXT NOT NULL,"
                + " conversation_target TEXT NOT NULL, sender_id TEXT, target_id TEXT, kind TEXT, text TEXT, uri TEXT,"
                + " name TEXT, sent_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the message in the owner's conversation with conversationTarget; a non-null title
     * becomes the conversation's title.
     */
    public void insert(String owner, String conversationTarget, String title, Message message) {
        SQLiteDatabase db = getWritableDatabase();
        String type = message.getConversationType().getName();
        ContentValues conversation = new ContentValues();
        conversation.put("owner", owner);
        conversation.put("type", type);
        conversation.put("target_id", conversationTarget);
        db.insertWithOnConflict("conversation", null, conversation, SQLiteDatabase.CONFLICT_IGNORE);
        if (title != null) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            db.update("conversation", values, "owner = ? AND type = ? AND target_id = ?",
                    new String[]{owner, type, conversationTarget});
        }
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("type", type);
        values.put("conversation_target", conversationTarget);
        values.put("sender_id", message.getSenderUserId());
        values.put("target_id", message.getTargetId());
        values.put("sent_time", message.getSentTime());
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            values.put("kind", "text");
            values.put("text", ((TextMessage) content).getContent());
        } else if (content instanceof ImageMessage) {
            values.put("kind", "image");
            values.put("uri", String.valueOf(((ImageMessage) content).getMediaUrl()));
        } else if (content instanceof FileMessage) {
            values.put("kind", "file");
            values.put("uri", String.valueOf(((FileMessage) content).getMediaUrl()));
            values.put("name", ((FileMessage) content).getName());
        } else if (content instanceof VoiceMessage) {
            values.put("kind", "voice");
            values.put("uri", String.valueOf(((VoiceMessage) content).getUri()));
        }
        db.insert("message", null, values);
    }

    /**
     * The owner's messages with the target, oldest first.
     */
    public List<Message> getMessages(String owner, Conversation.ConversationType type, String conversationTarget) {
        List<Message> messages = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM message m"
                        + " WHERE m.owner = ? AND m.type = ? AND m.conversation_target = ? ORDER BY m.sent_time, m.id",
                new String[]{owner, type.getName(), conversationTarget});
        try {
            while (cursor.moveToNext()) {
                messages.add(readMessage(cursor, 0, type));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * The owner's conversations, the one with the newest message first; the title is the stored
     * one (may be null).
     */
    public List<Conversation> getConversations(String owner) {
        List<Conversation> conversations = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT c.type, c.target_id, c.title, " + MESSAGE_COLUMNS
                        + " FROM conversation c JOIN message m ON m.id = (SELECT id FROM message WHERE owner = c.owner"
                        + " AND type = c.type AND conversation_target = c.target_id ORDER BY sent_time DESC, id DESC LIMIT 1)"
                        + " WHERE c.owner = ? ORDER BY m.sent_time DESC, m.id DESC",
                new String[]{owner});
        try {
            while (cursor.moveToNext()) {
                Conversation.ConversationType type = typeOf(cursor.getString(0));
                Message latest = readMessage(cursor, 3, type);
                conversations.add(new Conversation(type, cursor.getString(1), cursor.getString(2),
                        latest.getContent(), latest.getSentTime()));
            }
        } finally {
            cursor.close();
        }
        return conversations;
    }

    /**
     * A message body as one line of text.
     */
    public static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof FileMessage) {
            return "[文件] " + ((FileMessage) content).getName();
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        }
        return "";
    }

    public static Conversation.ConversationType typeOf(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    private static Message readMessage(Cursor cursor, int first, Conversation.ConversationType type) {
        String kind = cursor.getString(first + 2);
        MessageContent content = null;
        if ("text".equals(kind)) {
            content = TextMessage.obtain(cursor.getString(first + 3));
        } else if ("image".equals(kind)) {
            content = ImageMessage.obtain(Uri.parse(cursor.getString(first + 4)));
        } else if ("file".equals(kind)) {
            content = FileMessage.obtain(Uri.parse(cursor.getString(first + 4)), cursor.getString(first + 5));
        } else if ("voice".equals(kind)) {
            content = VoiceMessage.obtain(Uri.parse(cursor.getString(first + 4)));
        }
        Message message = Message.obtain(cursor.getString(first + 1), type, content);
        message.setSenderUserId(cursor.getString(first));
        message.setSentTime(cursor.getLong(first + 6));
        return message;
    }
}
