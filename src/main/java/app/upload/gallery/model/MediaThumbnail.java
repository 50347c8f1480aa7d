/*
 * Plain holder pairing a thumbnail bitmap with its path and list index.
 */
package app.upload.gallery.model;

import android.graphics.Bitmap;

public class MediaThumbnail {

    public int index;
    public Bitmap thumbnail;
    public String path;
}
