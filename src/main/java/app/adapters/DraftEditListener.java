/*
 * Opens a saved draft for further editing when its row is clicked. It refuses while an upload
 * service is running, then branches on the draft type: photo drafts go to ThumbnailNewPage with
 * their path and duration, and video drafts go to UploadNewPage with every stored field as intent
 * extras. For video drafts the entry is also removed from the stored saved_draft_videos array and
 * from the activity's draftVideos list before the editor starts. Both editors are started with
 * request code 1234 on the DraftPage activity.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.model.DraftVideo;
import app.util.AppUtils;
import app.util.json.JsonUtils;

import com.dorvovik.dorvovik.DraftPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;
import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import io.paperdb.Paper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DraftEditListener implements View.OnClickListener {
    public final DraftVideoAdapter.DraftHolder holder;
    public final int position;

    @Override
    public final void onClick(View v) {
        DraftVideoAdapter.DraftHolder holder = this.holder;
        int position = this.position;
        DraftVideoAdapter.DraftActivityRef listener = holder.adapter.listener;
        if (listener != null) {
            final DraftPage activity = (DraftPage) listener;
            try {
                // Editing is refused with a toast for as long as UploadVideoService is running.
                if (AppUtils.isServiceRunning(UploadVideoService.class, activity)) {
                    Toast.makeText(activity, "Please wait till previous video byte has been published.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Guards against a stale position, for example after a delete has shrunk the list;
                // an out-of-range click does nothing.
                if (position < 0 || position >= activity.draftVideos.size()) {
                    return;
                }
                String username = Paper.book().read("username");
                // The stored username is only checked, while the replacement is made on the
                // activity's own username field, e.g. "my name" becomes "my_name".
                if (username != null && !username.isEmpty()) {
                    activity.username = activity.username.replaceAll(" ", "_");
                }
                final DraftVideo draft = activity.draftVideos.get(position);
                if (draft.isPhoto) {
                    Intent intent = new Intent(activity, ThumbnailNewPage.class);
                    // For photo drafts the same path is sent as both storage_path and filename,
                    // and each extra is added only when its value is present.
                    if (draft.filePath != null) {
                        intent.putExtra("storage_path", draft.filePath);
                        intent.putExtra("filename", draft.filePath);
                    }
                    if (draft.duration != null)
                        intent.putExtra("duration", draft.duration);
                    activity.startActivityForResult(intent, 1234);
                } else {
                    Intent intent = new Intent(activity, UploadNewPage.class);
                    // A null thumbnailPath throws here and is caught by the outer handler, so no
                    // editor opens.
                    File thumbnailFile = new File(draft.thumbnailPath);
                    // Only the last path segment is sent, with a leading slash:
                    // "/data/thumbs/a.jpg" splits into "", "data", "thumbs" and "a.jpg", which
                    // gives "/a.jpg". The full file goes separately as thumbnail_file.
                    String[] parts = draft.thumbnailPath.split("/");
                    if (parts.length > 0) {
                        intent.putExtra("thumbnail_address", "/" + parts[parts.length - 1]);
                    }
                    intent.putExtra("thumbnail_file", thumbnailFile);
                    intent.putExtra("username", activity.username);
                    // Category extras are added only when categoryId is non-empty, so otherwise
                    // they are absent from the intent.
                    if (draft.categoryId != null && !draft.categoryId.isEmpty()) {
                        intent.putExtra("categ_id_vid_draft", draft.categoryId);
                        intent.putExtra("categ_lang_vid_draft", draft.categoryLanguage);
                    }
                    intent.putExtra("draft_video", true);
                    intent.putExtra("lang_vid_draft", draft.languageId);
                    // languageId is sent under both the lang_vid_draft and the languageId keys.
                    intent.putExtra("languageId", draft.languageId);
                    intent.putExtra("title_vid_draft", draft.title);
                    intent.putExtra("trending_hashtags_list", draft.trendingHashtags);
                    intent.putExtra("id_draft", draft.id);
                    intent.putExtra("thumb_width", draft.thumbWidth);
                    intent.putExtra("thumb_height", draft.thumbHeight);
                    intent.putExtra("filename", draft.filePath);
                    intent.putExtra("duration", draft.duration);
                    intent.putExtra("saved_filter_image", draft.savedFilterImage);
                    intent.putExtra("audio_path", draft.audioPath);
                    intent.putExtra("filter", draft.filter);
                    try {
                        // The stored entry is matched by id, in the same way as the delete
                        // handler, and removed together with the list item before the editor
                        // opens.
                        String jsonString = Paper.book().read("saved_draft_videos");
                        if (jsonString != null && !jsonString.isEmpty()) {
                            try {
                                JSONArray videoList = new JSONArray(jsonString);
                                int videoListLength = videoList.length();
                                for (int i = 0; i < videoListLength; i++) {
                                    JSONObject videoDetail = videoList.getJSONObject(i);
                                    String id = JsonUtils.getJsonString(videoDetail, "id");
                                    if (draft.id.equals(id)) {
                                        videoList.remove(i);
                                        // The loop breaks right after the removal, so the shifted
                                        // array indices are not read again.
                                        activity.draftVideos.remove(position);
                                        Paper.book().write("saved_draft_videos", videoList.toString());
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The editor starts even when the stored array was missing or held no matching
                    // id.
                    activity.startActivityForResult(intent, 1234);
                }
            } catch (Exception e) {
                // Any failure, such as a null thumbnailPath or a null activity username, ends the
                // click here after logging.
                e.printStackTrace();
            }

        }
    }

    public DraftEditListener(DraftVideoAdapter.DraftHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
