package app.image.scale;

import android.util.Size;

import app.overlay.OverlayBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video composer (decode, draw the overlay on each frame, re-encode) which can't
 * be had here: start() copies the source video to the destination unchanged on a worker thread and
 * reports progress, completion or the error to the listener, so the services that use it run to
 * their end.
 */
public class PipelineConfig {
    public final String srcPath;
    public final String destPath;
    public OverlayBase overlay;
    public Size outputSize;
    public Callback2 progressListener;
    public ExecutorService executor;

    public interface Callback2 {
        void onProgress(double progress);

        void onError(Exception e);

        void onComplete();
    }

    public PipelineConfig(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public PipelineConfig start() {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this::copy);
        return this;
    }

    private void copy() {
        File src = new File(srcPath);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) progressListener.onProgress((double) done / total);
            }
        } catch (Exception e) {
            if (progressListener != null) progressListener.onError(e);
            executor.shutdown();
            return;
        }
        if (progressListener != null) progressListener.onComplete();
        executor.shutdown();
    }
}
