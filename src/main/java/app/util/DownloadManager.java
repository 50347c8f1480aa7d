/*
 * Saves a downloaded response body to a file on external storage and mirrors the progress on a
 * full-screen image page. DownloadCallback creates a DownloadTask, stores it in task and executes
 * it with the body. doInBackground streams the bytes to fileName in a fixed folder and publishes
 * (bytesSoFar, contentLength) pairs, then (100, 100) when done or (-1, -1) on an IO error.
 * onProgressUpdate turns these pairs into progress bar, text and dialog changes on the listener.
 * fileName must be set before the task runs, and the listener must be a FullScreenImagePage for
 * the casts to hold.
 */
package app.util;

import android.os.AsyncTask;
import android.os.Environment;

import com.dorvovik.dorvovik.activity.FullScreenImagePage;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.ResponseBody;

import androidx.core.util.Pair;

public class DownloadManager {
    /**
     * Must point at the executing task, because doInBackground publishes through this field.
     */
    public DownloadTask task;
    public String fileName;
    /**
     * Cast to FullScreenImagePage in onProgressUpdate; while it is null, progress updates change
     * nothing on screen.
     */
    public DownloadListener listener;


    /**
     * Has no methods; only its type is used, as the declared type of listener.
     */
    public interface DownloadListener {
    }

    public class DownloadTask extends AsyncTask<ResponseBody,
            Pair<Integer, Long>, String> {
        /**
         * The callback argument is not stored.
         */
        public DownloadTask(DownloadCallback callback) {
        }


        public void reportProgress(Pair<Integer, Long> progress) {
            this.publishProgress(progress);
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public void onProgressUpdate(Pair<Integer, Long>... progress) {
            // The (100, 100) pair sent after the last write closes the progress dialog.
            if (progress[0].first == 100) {
                if (DownloadManager.this.listener != null) {
                    ((FullScreenImagePage) DownloadManager.this.listener).dialog.dismiss();
                }
            }
            // A first value of -1 is the error marker sent when writing fails; the user is told
            // and the dialog is closed.
            if (progress[0].first == -1) {
                if (DownloadManager.this.listener != null) {
                    FullScreenImagePage page = (FullScreenImagePage)DownloadManager.this.listener;
                    AppUtils.showShortToast(page, "Failed to save the file");
                    page.dialog.dismiss();
                }
            }
            // Percent is bytes / total * 100, so (2048, 8192) gives 25.0, shown as "25 %". The
            // error pair and an unknown length (contentLength -1) have no positive total and are
            // skipped.
            if (progress[0].second > 0L) {
                double currentProgress = ((double)progress[0].first / (double)progress[0].second *
                        100.0);
                if (DownloadManager.this.listener != null) {
                    FullScreenImagePage page = (FullScreenImagePage)DownloadManager.this.listener;
                    // Truncated, not rounded: 24.9 shows as 24.
                    int progress_ = (int) currentProgress;
                    page.progressBar.setProgress(progress_);
                    page.subtitleView.setText(progress_ + " %");
                    page.infoView.setText("Saving");
                }
            }
        }

        /**
         * Does no UI work; the dialog is closed from onProgressUpdate instead.
         */
        public void onPostExecute(String url) {


            Objects.requireNonNull(DownloadManager.this);
        }

        /**
         * Runs off the main thread, uses only the first body and returns null on every path.
         */
        public String doInBackground(ResponseBody... ODD_BODIES) {
            Pair<Integer, Long> progress;
            String fileName = DownloadManager.this.fileName;
            ResponseBody body = ODD_BODIES[0];
            try {
                try (InputStream is = body.byteStream()) {
                    File dir, destinationFile;
                    dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                           "/kathaa" +
                                           "/profile_image");

                    // The mkdirs result is ignored; if the folder is still missing, opening the
                    // output stream throws an IOException, which leads to the error pair below.
                    if (!dir.exists()) dir.mkdirs();
                    destinationFile = new File(dir, fileName);

                    try (OutputStream os = new FileOutputStream(destinationFile)) {
                        // Uses a 4 KB buffer and publishes one progress pair after each read that
                        // writes bytes.
                        byte[] data = new byte[4096];
                        // Can be -1 when the length is unknown, so no percentage is shown.
                        long fileSize = body.contentLength();
                        Timber.tag("FileDownload").d("File Size=%s", fileSize);

                        long totalBytes = 0;
                        int count;
                        while ((count = is.read(data)) != -1) {
                            os.write(data, 0, count);
                            totalBytes += count;
                            progress = new Pair<>((int) totalBytes, fileSize);
                            task.reportProgress(progress);
                        }

                        // The completion pair is only sent after every byte has been written and
                        // flushed.
                        os.flush();
                        Timber.tag("FileDownload").d(destinationFile.getParent());
                        progress = new Pair<>(100, 100L);
                        task.reportProgress(progress);
                    }
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                // On an IO failure (-1, -1) is published; onProgressUpdate reports it as an error.
                progress =
                        new Pair<Integer, Long>(-1, -1L);
                task.reportProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Timber.tag("FileDownload").d("Failed to save the file!");
            return null;//error
        }
    } // end download task
}
