// Stands in for the RongIM chat SDK (io.rong.message.VoiceMessage), written from the app's callers.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private Uri uri;

    public static VoiceMessage obtain(Uri uri) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        return message;
    }

    public Uri getUri() {
        return uri;
    }
}
