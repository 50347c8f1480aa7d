package com.webengage.sdk.android;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for WebEngage's user (see {@link WebEngage}): the logged-in id and its attributes. */
public final class User {
    public String userId;
    public UserProfile profile;
    public final Map<String, Object> attributes = new HashMap<>();

    public void login(String id) {
        userId = id;
    }

    public void logout() {
        userId = null;
        profile = null;
        attributes.clear();
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void setUserProfile(UserProfile profile) {
        this.profile = profile;
    }
}
