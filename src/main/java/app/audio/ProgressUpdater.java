/*
 * Ticks once a second to keep the audio page's seek bar and elapsed-time label in step with its
 * media player. The span always starts at zero and ends at the page's currentPage value, which is
 * clamped to the track length. Playback restarts from zero once it passes that end. The runnable
 * it cancels and reposts is the page's progressTask, so the loop lasts only while both handler and
 * progressTask are set.
 */
package app.audio;

import android.os.Handler;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import java.util.Locale;

public final class ProgressUpdater implements Runnable {
    public final UseAudioPage page;

    public ProgressUpdater(UseAudioPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        UseAudioPage page = this.page;
        if (page.handler != null) {
            if (page.progressTask != null) {
                page.handler.removeCallbacks(page.progressTask);
            }

            if (page.mediaPlayer != null) {
                // currentPage serves as the span's end in milliseconds, since it is compared with
                // the duration; clamping keeps the seek bar max within the track.
                if (page.currentPage > page.mediaPlayer.getDuration()) {
                    page.currentPage = page.mediaPlayer.getDuration();
                }

                page.progressSeekBar.setMax(page.currentPage - 0);
                page.progressSeekBar.setProgress(Math.abs(page.mediaPlayer.getCurrentPosition() - 0));

                timber.log.Timber.tag("UseAudioActivity").d(AppHelpers.newBuilderWith("updateProgressBar: ").append(page.mediaPlayer.getCurrentPosition()).append(" ").append(0).toString());
                // Past the end value, playback loops back to the start.
                if (page.currentPage < Math.abs(page.mediaPlayer.getCurrentPosition())) {
                    page.mediaPlayer.seekTo(0);
                    page.mediaPlayer.start();
                }

                // Example: a position of 125000 ms gives 125 seconds, shown as 02:05.
                int elapsedSeconds = Math.abs(Math.abs(page.mediaPlayer.getCurrentPosition() - 0)) / 1000;

                // Convert to minutes and seconds (00:00 format)
                String formattedTime = String.format(Locale.getDefault(), "%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60);

                // Set text to your TextView
                page.durationView.setText(formattedTime);
            }

            // Both fields must be non-null for the next tick to be posted; nulling either one ends
            // the loop.
            if (page.progressTask != null) {
                Handler handler = page.handler;
                if (handler != null) {
                    handler.postDelayed(page.progressTask, 1000L);
                }
            }

        }
    }
}
