/*
 * Shared, stateless progress listener that only logs upload progress under the FeedbackActivity
 * tag. Its one INSTANCE is built in the static initializer.
 */
package app.feedback;

import app.upload.ProgressRequestBody;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class UploadProgressListener implements ProgressRequestBody.ProgressListener {
  public static final UploadProgressListener INSTANCE;

  @Override public final void onProgress(long written, long total) {
    int anUseless = FeedbackPage.DEFAULT_CODE;
    // Reaching or passing the total logs a finish message. When the total is zero or negative and
    // written is still below it, nothing is logged.
    if (written >= total) {
      timber.log.Timber.tag("FeedbackActivity").d("onRequestProgress finish: ");
    } else if (total > 0L) {
      double writtenBytes = written;
      double totalBytes = total;
      // The percentage is computed in doubles and truncated: for example, 512 of 2048 bytes gives
      // 25.
      int percent = (int) (writtenBytes / totalBytes * 100.0);
      if (percent >= 100) {
        timber.log.Timber.tag("FeedbackActivity").d("onRequestProgress finish: ");
      }
      timber.log.Timber.tag("FeedbackActivity").d("uploadProgress called%s", percent);
    }
  }

  static {
    UploadProgressListener cClass = new UploadProgressListener();
    INSTANCE = cClass;
  }
}
