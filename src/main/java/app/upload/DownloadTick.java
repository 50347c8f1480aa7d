package app.upload;

import com.dorvovik.dorvovik.servies.DwonloadVideoService;

/**
 * Advances the download progress by one step each time it is run, then redraws the progress.
 */
public final class DownloadTick implements Runnable {

    public final DwonloadVideoService downloadService;

    @Override
    public final void run() {
        DwonloadVideoService dwonloadVideoService = this.downloadService;
        dwonloadVideoService.progressBase++;
        dwonloadVideoService.updateProgress();
    }

    public DownloadTick(DwonloadVideoService dwonloadVideoService) {
        this.downloadService = dwonloadVideoService;
    }
}
