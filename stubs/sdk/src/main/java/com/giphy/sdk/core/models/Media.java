package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

/**
 * Stand-in for the GIPHY SDK's media record, which can't be had here: one search result as the
 * picker hands it back (id, slug, page URL, type).
 */
public final class Media {
    private final String id;
    private final String slug;
    private final String url;
    private final MediaType type;

    public Media(String id, String slug, String url, MediaType type) {
        this.id = id;
        this.slug = slug;
        this.url = url;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getUrl() {
        return url;
    }

    public MediaType getType() {
        return type;
    }
}
