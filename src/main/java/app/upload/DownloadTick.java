/*
 * Each run adds one to the download service's shared progress_base counter, then passes 0 and the
 * new value to the static updateProgress.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.DwonloadVideoService;

public final class DownloadTick implements Runnable {

    public final DwonloadVideoService downloadService;

    @Override
    public final void run() {
        DwonloadVideoService dwonloadVideoService = this.downloadService;
        dwonloadVideoService.progress_base++;
        DwonloadVideoService.updateProgress(dwonloadVideoService, 0, dwonloadVideoService.progress_base);
    }

    public DownloadTick(DwonloadVideoService dwonloadVideoService) {
        this.downloadService = dwonloadVideoService;
    }
}
