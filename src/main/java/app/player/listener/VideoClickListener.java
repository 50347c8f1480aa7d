package app.player.listener;

import android.view.View;
import app.model.Video;

import com.dorvovik.dorvovik.landing.LandingPage;

// When a video is clicked, hides the overlay views of the holder and lets the landing page open the video
public final class VideoClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View v) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        PlayerAdapter adapter = holder.adapter;
        // Without a host nothing is hidden, so the views never stay hidden with no one to open the
        // video.
        if (adapter.host != null) {
            // remember the hidden views so the adapter can show them again
            adapter.userDetailsLayout = holder.userDetailsLayout;
            adapter.bottomLayout = holder.bottomLayout;
            adapter.captionView = holder.captionView;
            adapter.shareDetailsLayout = holder.shareDetailsLayout;
            (adapter.shareLayout = holder.shareLayout).setVisibility(View.GONE);
            holder.captionView.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.shareDetailsLayout.setVisibility(View.GONE);
            holder.userDetailsLayout.setVisibility(View.GONE);
            ((LandingPage) holder.adapter.host).openTopic(item);
        }
    }

    public VideoClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}
