package app.audio;

import java.io.Serializable;

/**
 * Serializable data holder; any field added must also be serializable.
 */
public class VideoClip implements Serializable {
    public String path;
    public String name;
    public long size;
    public int startOffset;
    public int endOffset;
    /** Length in ms. */
    public long durationMs;
    /** Recording speed setting: -2 slowest to 2 fastest, 0 normal. */
    public int speed;
    /** 0 for a clip recorded here, 1 for one picked from the gallery (its file is not ours to delete). */
    public int kind;
    /** The speed-changed copy, once made. */
    public String processedPath;
}
