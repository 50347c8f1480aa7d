/*
 * Opens the video gallery for a result and passes on the hashtag, the trending hashtag list, and
 * how much recording time is left.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class GalleryClick implements View.OnClickListener {
    public final BaseCameraActivity activity;

    public GalleryClick(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        // capture_limit is the remaining budget in milliseconds, for example a limit of 60000 with
        // 15000 recorded gives 45000, and the result comes back under request code 1235.
        activity.startActivityForResult(new Intent(activity, VideoGalleryPage.class).putExtra("hash", activity.hashTag)
                .putExtra("trending_hashtags_list", activity.trendingHashtags)
                .putExtra("capture_limit", activity.recordingLimitMs - activity.recordedTime), 1235);
    }
}
