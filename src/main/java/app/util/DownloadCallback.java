/*
 * Retrofit callback that hands a successful download response to a new DownloadTask of its
 * DownloadManager, which saves the body in the background. On a network failure or an unsuccessful
 * HTTP status, it calls onProgressUpdate on a fresh DownloadTask directly, without executing that
 * task, and passes the (-1, -1) error pair.
 */
package app.util;

import timber.log.Timber;

import java.util.Objects;

import okhttp3.ResponseBody;

import androidx.core.util.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadCallback
implements Callback<ResponseBody> {

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // The failure goes out as the task's error marker: the user is told and the dialog closes.
        Objects.requireNonNull(this.task);
        this.task.new DownloadTask(this).onProgressUpdate(new Pair<>(-1, -1L));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // The task is stored in the manager's task field before execute because doInBackground
            // publishes progress through that field, not through its own reference.
            this.task.task = this.task.new DownloadTask(null);
            this.task.task.execute(new ResponseBody[]{response.body()});
        } else {
            // An unsuccessful status is treated like a network failure: it is logged, then
            // reported with the same error pair.
            Timber.tag("FileDownload").d("Connection failed");
            Objects.requireNonNull(this.task);
            this.task.new DownloadTask(this).onProgressUpdate(new Pair<>(-1, -1L));
        }
    }

    public DownloadCallback(DownloadManager downloadManager) {
        this.task = downloadManager;
    }

    public final DownloadManager task;
}
