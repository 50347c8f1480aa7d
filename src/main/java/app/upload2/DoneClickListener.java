/*
 * Closes the gallery when at least one clip is selected, returning the clips, a fixed height of
 * 512, the trending hashtags list and the hashtag with an OK result; with no selection the click
 * does nothing.
 */
package app.upload2;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class DoneClickListener implements View.OnClickListener {

    public final VideoGalleryPage page;

    public DoneClickListener(VideoGalleryPage videoGalleryPage) {
        this.page = videoGalleryPage;
    }

    @Override
    public final void onClick(View v) {
        VideoGalleryPage page = this.page;
        if (page.selectedClips != null && page.selectedClips.size() > 0) {
            page.isClipping = true;
            // -1 is Activity.RESULT_OK.
            page.setResult(-1, new Intent().putExtra("clips", page.selectedClips)
                    .putExtra("height", 512).putExtra("trending_hashtags_list", page.trendingHashtags)
                    .putExtra("hash_tag", page.hashTag));
            page.finish();
        }
    }
}
