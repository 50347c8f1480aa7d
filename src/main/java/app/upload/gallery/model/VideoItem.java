/*
 * Plain holder for one gallery video. VideoGalleryAdapter reads id to match the selection,
 * thumbnail for Glide and durationText for the label.
 */
package app.upload.gallery.model;

import android.graphics.Bitmap;

public class VideoItem {

    public String id;

    public Bitmap thumbnail;

    public String title;

    public String data;

    public String displayName;

    /**
     * Both duration fields are strings. Only durationText is shown by the adapter, while toString
     * prints duration.
     */
    public String duration;
    public String durationText;

    @Override
    public String toString() {
        return "VideoItem{" +
                "_ID='" +
                this.id + '\'' +
                ", ARTIST=" + this.thumbnail +
                ", TITLE='" +
                this.title + '\'' +
                ", DATA='" +
                this.data + '\'' +
                ", DISPLAY_NAME='" +
                this.displayName + '\'' +
                ", DURATION='" +
                this.duration + '\'' +
                '}';
    }
}
