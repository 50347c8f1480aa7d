/*
 * Holds one saved draft as public fields and builds it from its JSON entry. Each draft key maps to
 * one field, with its own default for when the key is absent.
 */
package app.model;

import org.json.JSONObject;

import app.util.json.JsonUtils;

/**
 * A saved draft, one entry of the "saved_draft_videos" list: a recording that still needs a
 * thumbnail (isPhoto), or a video with its upload details filled in.
 */
public class DraftVideo {
    public String id;
    public boolean isPhoto;
    public String filePath;
    public String thumbnailPath;
    public String duration;
    public String title;
    public String trendingHashtags;
    public String categoryId;
    public String categoryLanguage;
    public String languageId;
    public String savedFilterImage;
    public String audioPath;
    public String filter;
    public int thumbWidth;
    public int thumbHeight;

    /** Reads one entry as BaseCameraActivity.saveDraft and UploadNewPage.saveDraftJson write it. */
    public static DraftVideo fromJson(JSONObject json) {
        DraftVideo draft = new DraftVideo();
        draft.id = JsonUtils.getJsonString(json, "id");
        // isPhoto is read from is_from_recording and is false when that key is missing.
        draft.isPhoto = json.optBoolean("is_from_recording", false);
        // File paths, duration, the emoji image, audio and filter default to null, so a missing
        // key can be told apart. The title, hashtags, category and language default to empty text
        // instead.
        draft.filePath = json.optString("video_file_draft", null);
        draft.thumbnailPath = json.optString("thumbnail_file_draft", null);
        draft.duration = json.optString("duration", null);
        draft.title = json.optString("title_vid_draft", "");
        draft.trendingHashtags = json.optString("hashtags_vid_draft", "");
        draft.categoryId = json.optString("categ_id_vid_draft", "");
        draft.categoryLanguage = json.optString("categ_lang_vid_draft", "");
        draft.languageId = json.optString("lang_vid_draft", "");
        draft.savedFilterImage = json.optString("emoji_draft", null);
        draft.audioPath = json.optString("audio_path_draft", null);
        draft.filter = json.optString("filter_draft", null);
        // A draft saved without a thumbnail size falls back to 1280 by 800.
        draft.thumbWidth = json.optInt("thumb_width", 1280);
        draft.thumbHeight = json.optInt("thumb_height", 800);
        return draft;
    }
}
