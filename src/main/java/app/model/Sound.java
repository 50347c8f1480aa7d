/*
 * Serializable sound track metadata, filled through one constructor, with a caption helper for
 * display.
 */
package app.model;

import java.io.Serializable;

public class Sound implements Serializable {
    public String soundId;
    public String title;
    public String authorName;
    public String coverUrl;
    public String url;
    public String duration;
    public boolean original;

    public Sound(String soundId, String title, String authorName, String duration, String coverUrl, boolean original) {
        this.soundId = soundId;
        this.title = title;
        this.authorName = authorName;
        this.duration = duration;
        this.coverUrl = coverUrl;
        this.original = original;
    }

    /**
     * Adds the prefix "Original sound by " only when original is true: author "Band" gives
     * "Original sound by Band", otherwise just "Band".
     */
    public String getCaption() {
        return (original ? "Original sound by " : "")+authorName;
    }
}
