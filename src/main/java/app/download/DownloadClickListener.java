/*
 * Click handler on the full-screen image page that downloads the shown image and opens a progress
 * dialog. It names the file after the page's user and builds a Retrofit client rooted at the S3
 * host. It enqueues the download with a DownloadCallback wrapping the page's DownloadManager. It
 * then creates a non-cancelable dialog and stores the dialog's progress bar and text views on the
 * page.
 */
package app.download;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.upload3.FileDownloadApi;
import app.util.DownloadCallback;
import app.util.DownloadManager;
import app.util.JarvisUtils;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.activity.FullScreenImagePage;

import okhttp3.OkHttpClient;

public final class DownloadClickListener implements View.OnClickListener {
    public final FullScreenImagePage page;

    @Override
    public final void onClick(View view) {
        FullScreenImagePage page = this.page;
        DownloadManager downloadManager = page.imageLoader;
        String imageUrl = page.imageUrl;
        downloadManager.fileName = JarvisUtils.getUserName(page.user) + ".jpeg";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        retrofit2.Retrofit.Builder b = new retrofit2.Retrofit.Builder();
        b.baseUrl("https://s3.amazonaws.com/");
        b.client(builder.build());
        b.build().create(FileDownloadApi.class).download(imageUrl.replaceAll("https://s3.amazonaws.com/", "")).enqueue(new DownloadCallback(downloadManager));
        page.dialog = new Dialog(page);
        // Feature id 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
        page.dialog.requestWindowFeature(1);
        page.dialog.setContentView(R.layout.dialog_download);
        // Back presses and outside taps do not dismiss the dialog, so it stays open until code
        // closes it.
        page.dialog.setCancelable(false);
        page.progressBar = (ProgressBar) page.dialog.findViewById(R.id.progress_bar_uploading);
        page.subtitleView = (TextView) page.dialog.findViewById(R.id.progress_bar_uploading_precent);
        page.infoView = (TextView) page.dialog.findViewById(R.id.saving);
        page.dialog.show();
    }

    public DownloadClickListener(FullScreenImagePage page) {
        this.page = page;
    }
}
