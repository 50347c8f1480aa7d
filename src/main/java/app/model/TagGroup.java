/*
 * Pairs one tag with the list of videos shown under it.
 */
package app.model;

import java.util.ArrayList;

public class TagGroup {
    public Tag tag;
    public ArrayList<Video> videos;

    public TagGroup(Tag tag, ArrayList<Video> videos) {
        this.tag = tag;
        this.videos = videos;
    }
}
