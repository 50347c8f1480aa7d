/*
 * Shared upload progress listener that only writes to the log: a finish line once all bytes are
 * written, and otherwise the whole-number percentage.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import timber.log.Timber;

public final class LoggingProgressListener implements ProgressRequestBody.ProgressListener {

    public static final LoggingProgressListener INSTANCE = new LoggingProgressListener();

    @Override
    public final void onProgress(long bytesWritten, long contentLength) {
        String str = UploadVideoService.progressMessage;
        // A length of zero or less never reaches the division, so it cannot divide by zero.
        if (bytesWritten >= contentLength) {
            Timber.tag("UploadVideo").d("onRequestProgress finish: ");
        } else if (contentLength > 0) {
            double d = (double) bytesWritten;
            double d2 = (double) contentLength;
            // The cast truncates, so 999 of 1000 bytes gives 99, not 100.
            int i = (int) ((d / d2) * 100.0d);
            if (i >= 100) {
                Timber.tag("UploadVideo").d("onRequestProgress finish: ");
            }
            Timber.tag("UploadVideo").d("uploadProgress called%s", i);
        }
    }
}
