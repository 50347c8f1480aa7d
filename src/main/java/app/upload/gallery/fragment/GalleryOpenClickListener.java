/*
 * Opens VideoGalleryPage from a VideoRecordFragment, passing its hashtag and trending hashtags as
 * extras, then finishes the host activity if the fragment is still attached.
 */
package app.upload.gallery.fragment;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

import java.util.Objects;

public final class GalleryOpenClickListener implements View.OnClickListener {

    public final VideoRecordFragment fragment;

    @Override
    public final void onClick(View it) {
        VideoRecordFragment fragment = this.fragment;
        // Fails fast with NullPointerException when built with a null fragment.
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.hostContext, VideoGalleryPage.class)
                .putExtra("hash", fragment.hashTag)
                .putExtra("trending_hashtags_list", fragment.trendingHashtags));
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    public GalleryOpenClickListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }
}
