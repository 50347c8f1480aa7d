/*
 * Reports progress of a PipelineConfig processing run for DwonloadVideoService. Progress updates
 * notification 1 with a percentage. Completion calls makeVideoReady unless videoSaved is already
 * set. Errors tell the static listener that the download failed. Both completion and error stop
 * the service.
 */
package app.upload;

import app.image.scale.pipeline.PipelineConfig;

import com.dorvovik.dorvovik.servies.DwonloadVideoService;

public class DownloadProgressListener implements PipelineConfig.Callback2 {
    public final DwonloadVideoService service;
    public final String videoPath;

    public DownloadProgressListener(DwonloadVideoService service, String videoPath) {
        this.service = service;
        this.videoPath = videoPath;
    }

    @Override
    public void onError(Exception e) {
        // Exceptions thrown by the listener are caught so that stopSelf below still runs.
        try {
            if (DwonloadVideoService.listener != null) {
                DwonloadVideoService.listener.onDownloadFailed();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        service.stopSelf();
    }

    @Override
    public void onProgress(double progress) {
        // progress is a fraction, so 0.42 shows as 42%.
        service.notificationBuilder.setContentTitle("Processing Video Byte " + (int) (progress * 100) + "%");
        service.notificationBuilder.setContentText("");
        service.notificationBuilder.setProgress(100, (int) (progress * 100), false);
        service.notificationManager.notify(1, service.notificationBuilder.build());
    }

    @Override
    public void onComplete() {
        if (!service.videoSaved) {
            service.makeVideoReady(videoPath);
        }
        service.stopSelf();
    }
}
