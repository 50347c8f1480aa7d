/*
 * Click handler for a feed video's share control. It stores the video as the adapter's
 * selectedVideo, logs a share event and shows a ShareBottomSheet whose chosen option code is
 * forwarded to adapter.onOptionSelected.
 */
package app.feed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.WebEngageEvents;
import app.model.Video;

public final class ShareClickListener implements View.OnClickListener{
    public final FeedAdapter.VideoViewHolder holder;
    public final Video video;
    public ShareClickListener(final FeedAdapter.VideoViewHolder holder, final Video video){
        this.holder = holder;
        this.video = video;
    }
    @Override
    public final void onClick(View view) {
            FeedAdapter.VideoViewHolder currentHolder = this.holder;
            Video selected = this.video;
            FeedAdapter adapter = currentHolder.adapter;
            adapter.selectedVideo = selected;
            // With no activity, only selectedVideo changes. The activity must be an
            // AppCompatActivity, because the sheet is shown through its support fragment manager.
            if (adapter.activity != null) {
                new WebEngageEvents().logSharedVideo(selected);
                ShareBottomSheet shareSheet;
                shareSheet = new ShareBottomSheet();
                final FeedAdapter adapter1 = currentHolder.adapter;
                shareSheet.listener = optionCode -> adapter1.onOptionSelected(optionCode);
                shareSheet.show(((AppCompatActivity)adapter1.activity).getSupportFragmentManager(),"share_frag");

            }

    }
}
