// Stands in for the RongIM chat SDK (io.rong.message.FileMessage), written from the app's callers.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
    private Uri mediaUrl;
    private String name;

    public static FileMessage obtain(Uri mediaUrl, String name) {
        FileMessage message = new FileMessage();
        message.mediaUrl = mediaUrl;
        message.name = name;
        return message;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }
}
