/*
 * Reports an IOException from the profile flow. It turns the exception into a stack-trace string
 * and gathers the device name, SDK level and a fixed app version. It posts both to a remote log
 * endpoint through Volley, with listeners that ignore the outcome. It then hides the page's
 * progress dialog if one is showing and shows a generic error toast. The page is reached through
 * the callback holder, and the Android ID lookup also stores the ID on the page.
 */
package app.editprofile;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.io.IOException;
import java.util.Objects;

import app.util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class ErrorLogReporter implements Runnable {
    public final EditProfileNewPage.ProfileCallback holder;
    public final IOException exception;

    @Override
    public final void run() {
        EditProfileNewPage.ProfileCallback holder = this.holder;
        IOException exception = this.exception;
        Objects.requireNonNull(holder);
        String errorLog = Log.getStackTraceString(exception);
        EditProfileNewPage page = holder.page;
        // Reads a static field of EditProfileNewPage; the value is not used.
        int marker = EditProfileNewPage.NO_ACTION;
        Objects.requireNonNull(page);

        String CURRENTAPKVERSION = "6.0.15";

        // Stays empty if reading the SDK level fails, so the report is still sent.
        String sdkVersion = "";
        try {
            sdkVersion = "" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            page.androidId = Settings.Secure.getString(page.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String infoString = "\nDevice name : " + AppUtils.getDeviceName() +
                "\nAndroid Version : " + sdkVersion +
                "\nCurrent Apk Version : " + CURRENTAPKVERSION +
                "\n";
        try {
            RequestQueue queue = Volley.newRequestQueue(page);
            // method 1 is POST
            Request<String> request =
                    new ProfilePicErrorLogRequest(page, 1, "https://www.shortclips.example/api/v1/save_android_logs/", NoOpResponseListener.INSTANCE, NoOpErrorListener.INSTANCE, infoString, errorLog);
            // A 30-second timeout with zero retries, so each failure is posted at most once.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (holder.page.progressDialog != null &&
                holder.page.progressDialog.isShowing()) {
            holder.page.progressDialog.hide();
        }

        // Runs right after the request is queued, not after the upload finishes, because the
        // request is asynchronous.
        Toast.makeText(holder.page.context, holder.page.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    public ErrorLogReporter(final EditProfileNewPage.ProfileCallback holder, final IOException exception) {
        this.holder = holder;
        this.exception = exception;
    }
}
