/*
 * Serializable feed video holding its sound, categories, author and many string display fields.
 * getText and getSubtitle turn null into empty strings, and as a PositionProvider each instance
 * reports one fixed position.
 */
package app.model;

import app.feed.PositionProvider;

import java.io.Serializable;
import java.util.ArrayList;

public class Video implements Serializable, PositionProvider {
    public Sound sound;
    public Category category;
    public ArrayList<Category> categories;
    public User2 author;
   public String username,avatarUrl;
    public boolean verified;
    public String id, caption, videoUrl, coverUrl, shareCount,thumbnailUrl, shareUrl, hashtags, createdAt, viewCount, duration, musicTitle, status, mood, location,note,language,region,text,subtitle,source;
    public String likeCount;
    public int rank;
    public boolean liked;

    public Video() {
    }

    public String getText(){
        return text==null?"":text;
    }
    public String getSubtitle(){
        return subtitle==null?"":subtitle;
    }

    /**
     * Parses likeCount, adds or subtracts one and stores the result back as a string: "41" with up
     * true becomes "42". A null or non-numeric value throws inside the try, the error is printed
     * and likeCount stays unchanged.
     */
    public void adjustLikeCount(boolean up){
        try {
            likeCount =up? String.valueOf(Integer.parseInt(likeCount)+1):String.valueOf(Integer.parseInt(likeCount)-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The coverUrl argument is saved in thumbnailUrl, categories starts as an empty list, liked as
     * false and likeCount as "0", so adjustLikeCount can parse it.
     */
    public Video(String id, String caption, String hashtags, String videoUrl, String coverUrl, String musicTitle, String status, String shareUrl, String createdAt, String viewCount, String duration, String location, Category category) {
        this.id = id;
        this.caption = caption;
        this.videoUrl = videoUrl;
        this.thumbnailUrl=coverUrl;
        this.shareUrl = shareUrl;
        this.createdAt = createdAt;
        this.viewCount = viewCount;
        this.duration = duration;
        this.location = location;
        this.category = category;
        this.categories = new ArrayList<>();
        liked = false;
        likeCount = "0";
    }



    @Override
    public int getPosition() {
        return 102;
    }
}
