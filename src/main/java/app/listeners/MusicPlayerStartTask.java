/*
 * Applies a picked track to the camera page. It takes the pending music id and path, shows the
 * name, and replaces the page's media player with one prepared on that path. From the track length
 * and the playback speed it derives the recording limit and the progress scale. It then toasts the
 * limit and dismisses the audio crop sheet if one is set. A failure during player setup skips
 * everything after it, while the fields assigned before it stay set.
 */
package app.listeners;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.util.AppUtils;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.PortraitCameraPage;

import timber.log.Timber;

import java.util.ArrayList;

/**
 * Sets the picked music on the {@link PortraitCameraPage}, prepares its player and fits the
 * capture limit to the length of the track.
 */
public final class MusicPlayerStartTask implements Runnable {
  public final PortraitCameraPage page;

  public final String musicName;

  public MusicPlayerStartTask(PortraitCameraPage page, String musicName) {
    this.page = page;
    this.musicName = musicName;
  }

  @Override public final void run() {
    PortraitCameraPage page = this.page;
    String musicName = this.musicName;
    Timber.tag(page.logTag).i("music name = %s", musicName);
    // pendingMusicPath and pendingMusicId must be set before this runs. They are copied into
    // audioPath and musicId even if the player later fails.
    String path = page.pendingMusicPath;
    page.musicId = page.pendingMusicId;
    page.durationText.setText(musicName);
    page.audioPath = path;
    try {
      // The old player is released before it is replaced, so its native resources are freed rather
      // than left behind with each pick.
      if (page.mediaPlayer != null) {
        page.mediaPlayer.release();
      }
      (page.mediaPlayer = new MediaPlayer()).setAudioStreamType(AudioManager.STREAM_MUSIC);
      page.mediaPlayer.setDataSource(path);
      page.mediaPlayer.setOnCompletionListener(new CameraCompletionListener(page));
      // prepare is synchronous, so getDuration below returns the track length in milliseconds.
      page.mediaPlayer.prepare();
      Timber.tag(BaseCameraActivity.TAG)
          .i("captureLimit= " + page.recordingLimitMs + " || mediaPlayer.getDuration()= "
              + page.mediaPlayer.getDuration() + " || getTimesFromRate(rate)= "
              + page.getPlaybackSpeed(page.speedSetting));
      // capture is limited to at most 120 seconds of the track
      page.recordingLimitMs = (long) (page.getPlaybackSpeed(page.speedSetting)
          * Math.min(Math.abs(page.mediaPlayer.getDuration()), 120000L));
      // maxProgress is the same limit as recordingLimitMs, in seconds. At speed 1.0 a 90000 ms
      // track gives 90. A 300000 ms track is capped at 120000 ms, giving 120, or 240 at speed 2.0.
      try {
        int max = page.maxProgress = (int) (page.getPlaybackSpeed(page.speedSetting)
            * Math.min(Math.abs(page.mediaPlayer.getDuration()), 120000L) / 1000.0F);
        // The weight sum and the last bar's max both use maxProgress, so the newest clip bar spans
        // the full limit. An empty progressBars list throws here; the inner catch keeps the toast
        // and sheet dismissal running.
        page.clipProgressLayout.setWeightSum(max);
        ArrayList<ProgressBar> progressBars = page.progressBars;
        progressBars.get(progressBars.size() - 1).setMax(page.maxProgress);
      } catch (Exception e) {
        e.printStackTrace();
      }
      Toast toast = Toast.makeText(page, "Shoot up to " + AppUtils.formatDuration(page.recordingLimitMs), 0);
      toast.setGravity(17, 0, 0);
      toast.show();
      com.google.android.material.bottomsheet.BottomSheetDialogFragment musicSheet = page.audioCropDialog;
      if (musicSheet != null) {
        // isAudioCropVisible is reset together with the dismiss, so the page treats the crop sheet
        // as closed.
        page.isAudioCropVisible = false;
        musicSheet.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
