package app.image.scale.pipeline;

import android.util.Size;

import app.overlay.OverlayBase;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video compositor (GL filters and overlays drawn on each frame while the video
 * is re-encoded), which can't be had here: the re-encoding, to outputSize when one is set, is
 * handed to the Transcoder library; filter and overlay are kept but not drawn.
 */
public class PipelineConfig {

    /** Told how the processing goes. */
    public interface Callback2 {
        void onProgress(double progress);

        void onComplete();

        void onError(Exception e);
    }

    public final String sourcePath;
    public final String destinationPath;
    public Size outputSize;
    public OverlayBase overlay;
    public Object filter;
    public Callback2 listener;
    public ExecutorService executor;

    public PipelineConfig(String sourcePath, String destinationPath) {
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
    }

    /** Starts processing on its own thread; the listener hears the result. */
    public void start() {
        executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            com.otaliastudios.transcoder.TranscoderOptions.Builder builder = Transcoder.into(destinationPath)
                    .addDataSource(sourcePath)
                    .setListener(new TranscoderListener() {
                        @Override
                        public void onTranscodeProgress(double progress) {
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                        }

                        @Override
                        public void onTranscodeCompleted(int successCode) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                            executor.shutdown();
                        }

                        @Override
                        public void onTranscodeCanceled() {
                            executor.shutdown();
                        }

                        @Override
                        public void onTranscodeFailed(Throwable exception) {
                            if (listener != null) {
                                listener.onError(exception instanceof Exception ? (Exception) exception : new Exception(exception));
                            }
                            executor.shutdown();
                        }
                    });
            if (outputSize != null) {
                builder.setVideoTrackStrategy(DefaultVideoStrategy.exact(outputSize.getWidth(), outputSize.getHeight()).build());
            }
            builder.transcode();
        });
    }
}
