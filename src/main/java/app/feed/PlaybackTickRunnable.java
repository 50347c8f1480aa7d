/*
 * Once-a-second playback ticker for TrendingFollowingPage's player. Each run first removes any
 * pending progressRunnable. When paused, it stops playback and does not reschedule. Otherwise it
 * reads the player's duration and position, stores the position as the fragment's elapsedTime, and
 * updates the sponsored or regular view holder's seek bar, visibility and time label. It then
 * posts progressRunnable again 1000 ms later. The loop therefore keeps running only while the
 * player is non-null and the page is not paused.
 */
package app.feed;

import android.view.View;
import android.widget.Button;

import com.google.android.exoplayer2.Player;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class PlaybackTickRunnable implements Runnable {
  public final TrendingFollowingPage page;

  @Override public final void run() {
    TrendingFollowingPage page = this.page;
    if (page.isPaused && page.player != null) {
      // Removing the pending callback first means no second copy of the tick is ever queued.
      page.handler.removeCallbacks(page.progressRunnable);
      page.player.setPlayWhenReady(false);
    } else {
      page.handler.removeCallbacks(page.progressRunnable);
      Player main_player_cast = page.player;
      if (main_player_cast != null) {
        long total_duration = main_player_cast.getDuration();
        long playOn = page.player.getCurrentPosition();
        TrendingFollowingPage playerAdapter = page;
        FollowingFeedFragment adapter0 = playerAdapter.feedAdapter;
        if (adapter0 != null) {
          FollowingFeedFragment home_player_adapter = adapter0;
          FeedAdapter adapter1 = home_player_adapter.feedAdapter;
          if (adapter1 != null) {
            FeedAdapter home_player_adapter_cast = adapter1;
            // Times are converted from milliseconds to whole seconds. For example, duration 95000
            // and position 30000 give 95 and 30, which leaves 65.
            long sec_int_played_on = playOn / 1000;
            long sec_total_duration = total_duration / 1000;
            int total_minus_played_on = (int) (sec_total_duration - sec_int_played_on);
            home_player_adapter.elapsedTime = playOn;
            try {
              // The regular holder's seek bar is updated only while no sponsored holder is active.
              // Its max and progress are in milliseconds.
              if (home_player_adapter_cast.sponsoredHolder == null) {
                home_player_adapter_cast.videoHolder.videoSeekBar.setMax((int) total_duration);
                home_player_adapter_cast.videoHolder.videoSeekBar.setProgress((int) playOn);
              }
              int remaining_secs = Math.abs(total_minus_played_on);
              // The player view replaces the thumbnail only after at least one full second has
              // played.
              if (sec_int_played_on > 0) {
                try {
                  if (home_player_adapter_cast.sponsoredHolder != null) {
                    FeedAdapter.SponsoredViewHolder holder_ads = home_player_adapter_cast.sponsoredHolder;
                    try {
                      holder_ads.playerView.setVisibility(View.VISIBLE);
                      holder_ads.videoThumbnail.setVisibility(View.GONE);
                    } catch (Exception ex3) {
                      ex3.printStackTrace();
                    }
                  } else {
                    home_player_adapter_cast.videoHolder.showPlayer();
                  }
                } catch (Exception ex7) {
                  ex7.printStackTrace();
                }
              }
              String text;
              // When nothing remains, the label shows total minutes and position seconds.
              // Otherwise it counts down: for example, 65 seconds left gives 01:05.
              if (remaining_secs == 0) {
                text = String.format("%02d:%02d", (int) (sec_total_duration / 60), (int) (sec_int_played_on % 60));
              } else {
                text = String.format("%02d:%02d", (remaining_secs/60), (remaining_secs%60));
              }
              timber.log.Timber.tag("Test_Player").i("playerAdapter.getCurrent_ad_view_holder() " + home_player_adapter_cast.sponsoredHolder + " " + text);
              FeedAdapter adapter2 = home_player_adapter_cast;
              // Sponsored items also get their time label and, when button1 carries a tag, their
              // countdown button refreshed.
              if (adapter2.sponsoredHolder != null) {
                timber.log.Timber.tag("Test_Player").i("playerAdapter.getCurrent_ad_view_holder() " + adapter2.sponsoredHolder.durationText + " " + text);
                FeedAdapter adapter3 = adapter2;
                adapter3.sponsoredHolder.durationText.setText(text);
                Button button = adapter3.sponsoredHolder.button1;
                if (button.getTag() != null) {
                  home_player_adapter.updateCountdown(button, sec_int_played_on);
                }
                if (button.getTag() != null) {
                  home_player_adapter.updateCountdown(button, sec_int_played_on);
                }
              } else {
                adapter2.videoHolder.durationText.setText(text);
              }
            } catch (Exception ex14) {
              // Any UI failure is printed and swallowed, so the tick below still reschedules.
              ex14.printStackTrace();
            }
          }
        }
        // Both branches schedule the next tick one second later.
        if (Math.abs((int) (total_duration - playOn)) == 1511828489) {
          page.handler.postDelayed(page.progressRunnable, 1000);
        } else {
          page.handler.postDelayed(page.progressRunnable, 1000);
        }
      }
    }
  }

  public PlaybackTickRunnable(TrendingFollowingPage page) {
    this.page = page;
  }
}
