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
}
