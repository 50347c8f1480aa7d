package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Callback for the retrofit download call.
// Writes the response body to the download file and reports the result to the task.
public class DownloadCallback implements Callback<ResponseBody> {
    public final TrendingFollowingPage.DownloadTsTask task;
    public final File file;

    public DownloadCallback(TrendingFollowingPage.DownloadTsTask task, File f) {
        this.task = task;
        this.file = f;
    }

    /**
     * A failed call reports false through publishFirst.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        TrendingFollowingPage.DownloadTsTask.publishFirst(task, new Boolean[]{false});
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Any error while writing, including a null body, reports false through publishThird.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Write the body bytes to the file
            IOUtils.write(response.body().bytes(), fileOutputStream);
            Timber.tag("TrendingLiveTest").d("doInBackground: ");
            // Success is reported only after the bytes have been written.
            TrendingFollowingPage.DownloadTsTask.publishSecond(task, new Boolean[]{true});
        } catch (Exception e) {
            TrendingFollowingPage.DownloadTsTask.publishThird(task, new Boolean[]{false});
            e.printStackTrace();
        }
    }
}
