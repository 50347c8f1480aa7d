/*
 * OkHttp callback for a document upload to S3 driven by KycUploader. On a successful response, a
 * "body" value from JSON that has a "status" key becomes the owner's frontUrl. The flow then
 * either uploads the back file for two-sided documents or moves on through
 * KycUploader.startUpload. Transport failures, non-2xx codes and unparsable JSON are reported
 * through owner.notifyError.
 */
package app.kyc.flow;

import android.content.Context;
import android.util.Log;

import app.util.JarvisUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import timber.log.Timber;
import app.util.json.JsonUtils;

public class UploadCallback implements Callback {

    public final KycUploader owner;
    public final Context context;

    public UploadCallback(KycUploader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Timber.tag("KYC_UploadDocs").d("onError: Back side");
        e.printStackTrace();
        // The full stack trace goes to reportDeviceInfo. If that call throws, the second exception
        // is sent to the error log and to notifyError as well, so one failure can produce two
        // notifyError calls.
        try {
            String extra = Log.getStackTraceString(e);
            owner.reportDeviceInfo("Error In Uploading Documents To S3 : " + extra);
        } catch (Exception e2) {
            JarvisUtils.sendErrorLog(context, Log.getStackTraceString(e2), "kyc_error");
            owner.notifyError(Log.getStackTraceString(e2));
        }
        Timber.tag("KYC_UploadDocs").e("onError: Back side %s", e.toString());
        owner.notifyError(e.getMessage());
    }

    /**
     * Runs for any HTTP response; error status codes are reported to the owner and stop the flow.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // `data` contains the complete json body of the response
        final String data = response.body().string();
        // The body has already been read as a string. A code such as 403 reports "... HTTP 403"
        // and stops without uploading any further file.
        if (!response.isSuccessful()) {
            owner.notifyError("Error In Uploading Documents To S3 : HTTP " + response.code());
            return;
        }

        try {
            JSONObject parsedData = new JSONObject(data);
            // frontUrl changes only if the JSON has "status"; a parse failure is reported and
            // stops the flow.
            if (parsedData.has("status")) {
                owner.frontUrl = JsonUtils.getJsonString(parsedData, "body");
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.notifyError(e.getMessage());
            return;
        }

        try {
            // Exceptions from starting the next upload are only sent to the remote error log and
            // never reach notifyError.
            if (owner.twoSided) {
                owner.uploadBackFile(owner.backFile);
            } else {
                Timber.tag("KYC_UploadDocs").d("onStateChanged: Front file uploaded");
                KycUploader.startUpload(owner);
            }
        } catch (Exception e) {
            JarvisUtils.sendErrorLog(context, Log.getStackTraceString(e), "kyc_error");
        }
    }
}
