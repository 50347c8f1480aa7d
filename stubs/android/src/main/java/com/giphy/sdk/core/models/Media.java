package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

/** Stand-in for a GIPHY SDK media item, which can't be had here: its id, slug, type and URL. */
public class Media {
    private final String id;
    private final String slug;
    private final MediaType type;
    private final String url;

    public Media(String id, String slug, MediaType type, String url) {
        this.id = id;
        this.slug = slug;
        this.type = type;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public MediaType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
