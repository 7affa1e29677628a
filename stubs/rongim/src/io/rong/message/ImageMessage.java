// Stands in for the RongIM chat SDK (io.rong.message.ImageMessage), written from the app's callers.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri mediaUrl;

    public static ImageMessage obtain(Uri mediaUrl) {
        ImageMessage message = new ImageMessage();
        message.mediaUrl = mediaUrl;
        return message;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }
}
