/*
 * Wraps the Transcoder library. compress builds a DefaultVideoStrategy capped to the requested box
 * and bit rate, runs the transcode and waits for it to end. Progress and completion are forwarded
 * to the optional Listener, and the method then checks that a non-empty file was written.
 */
package app.video;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import java.io.File;

/**
 * Re-encodes a video to fit within a size before it is uploaded. compress blocks until the new
 * file is written and throws when it can't be made, so the caller can fall back to the original.
 */
public class VideoCompressor {

    /** Told how the compression goes; each step is optional. */
    public interface Listener {
        default void onProgress(double progress) {
        }

        default void onCompleted(File output) {
        }
    }

    /** Bit rate of the compressed video. */
    public static final long BIT_RATE = 2_000_000L;

    public Listener listener;

    /**
     * Writes input into output with its longer side at most max(width, height) and its shorter
     * side at most min(width, height); option is the key frame interval in seconds, 0 for the
     * default.
     */
    public void compress(File input, int width, int height, File output, int option) throws Exception {
        // A no-op listener stands in when none is set, so the callbacks below need no null checks.
        final Listener l = listener != null ? listener : new Listener() {};
        // A side that is 0 or negative falls back to 1280 by 720. Example: width 0 and height 1920
        // give a longSide of 1920 and a shortSide of 720.
        int longSide = Math.max(width, height) > 0 ? Math.max(width, height) : 1280;
        int shortSide = Math.min(width, height) > 0 ? Math.min(width, height) : 720;
        DefaultVideoStrategy.Builder video = DefaultVideoStrategy.atMost(shortSide, longSide).bitRate(BIT_RATE);
        // An option of 0 or less leaves the strategy's own key frame interval in place.
        if (option > 0) {
            video.keyFrameInterval(option);
        }
        // get() blocks the calling thread until transcoding ends, so compress should not run on
        // the main thread.
        Transcoder.into(output.getAbsolutePath())
                .addDataSource(input.getAbsolutePath())
                .setVideoTrackStrategy(video.build())
                .setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        l.onProgress(progress);
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        l.onCompleted(output);
                    }

                    @Override
                    public void onTranscodeCanceled() {
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                    }
                })
                .transcode()
                .get();
        // A missing or empty output, such as after a failed or canceled run, becomes an exception,
        // so the caller can fall back to the original.
        if (!output.exists() || output.length() == 0) {
            throw new IllegalStateException("Compressed video was not written: " + output);
        }
    }
}
