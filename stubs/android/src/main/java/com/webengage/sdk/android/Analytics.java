package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for WebEngage's event tracker (see {@link WebEngage}): keeps each tracked event. */
public final class Analytics {
    public final List<Map.Entry<String, Map<String, ?>>> events = new ArrayList<>();

    public void track(String name, Map<String, ?> properties) {
        events.add(Map.entry(name, new LinkedHashMap<>(properties)));
    }
}
