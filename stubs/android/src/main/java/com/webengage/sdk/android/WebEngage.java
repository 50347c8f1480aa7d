package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WebEngage analytics SDK, which can't be had here: it keeps what the app hands
 * it (events, the user, push payloads, the push registration id) in memory and sends nothing.
 */
public final class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();

    private final Analytics analytics = new Analytics();
    private final User user = new User();
    public final List<Map<String, ?>> receivedPushes = new ArrayList<>();
    public String registrationId;

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void receive(Map<String, ?> data) {
        receivedPushes.add(data);
    }

    public void setRegistrationID(String id) {
        registrationId = id;
    }
}
