// Stands in for the RongIM chat SDK (io.rong.imlib.model.UserInfo), written from the app's callers.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Name of a chat user, keyed by the IM user id ("userId-projectId-projectCode"); the stand-in's
 * screens show no avatars, so the portrait is not kept.
 */
public class UserInfo {
    private String userId;
    private String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
