/*
 * Pairs a display label with the PhotoFilter it applies; FilterAdapter creates one per filter and
 * hands it to the selection listener.
 */
package app.video.edit.text.picker;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/** One entry of the editor's filter strip: its label and the photo editor's filter. */
public class FilterItem {
    public final String name;
    public final PhotoFilter filter;

    public FilterItem(String name, PhotoFilter filter) {
        this.name = name;
        this.filter = filter;
    }
}
