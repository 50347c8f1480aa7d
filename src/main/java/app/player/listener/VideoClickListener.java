package app.player.listener;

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
            adapter.hiddenProfileView = holder.profileView;
            adapter.hiddenMusicView = holder.musicView;
            adapter.hiddenCaptionView = holder.captionView;
            adapter.hiddenOptionsView = holder.optionsView;
            (adapter.hiddenActionsView = holder.actionsView).setVisibility(8);
            holder.captionView.setVisibility(8);
            holder.musicView.setVisibility(8);
            holder.optionsView.setVisibility(8);
            holder.profileView.setVisibility(8);
            ((LandingPage) holder.adapter.host).openVideo(item);
        }
    }

    public VideoClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}
