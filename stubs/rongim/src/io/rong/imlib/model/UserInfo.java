// Stands in for the RongIM chat SDK (io.rong.imlib.model.UserInfo), written from the app's callers.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Name and avatar of a chat user, keyed by the IM user id ("userId-projectId-projectCode").
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
