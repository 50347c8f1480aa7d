/*
 * Runs one KYC step as a chain of network calls. The constructor reads every input from the
 * intent, and startFrontUpload posts the front image as an OkHttp multipart request handled by
 * UploadCallback. uploadBackFile posts the back image and stores its address in backUrl.
 * startUpload then sends a Volley form post with frontUrl and backUrl. The OkHttp callbacks run
 * off the main thread, so outcomes are passed on through notifyError and notifySuccess, which post
 * to the main looper. The listener must be set before the chain starts.
 */
package app.kyc.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.JarvisUtils;
import app.util.json.JsonUtils;
import io.paperdb.Paper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import timber.log.Timber;

/**
 * Uploads the images of one KYC step, named in an intent (aws_front_key and aws_front_file, and for
 * a two-sided document aws_back_key and aws_back_file), then saves the step on the server with the
 * uploaded images' addresses, and tells the listener on the main thread how it went. Step 3 is the
 * selfie; any other step saves a document of type kyc_doc_type.
 */
public class KycUploader {
    public static final String UPLOAD_URL = "https://www.app.example/api/v1/upload_kyc_image/";
    public static final String DOCUMENT_URL = "https://www.app.example/api/v1/save_kyc_document_info/";
    public static final String SELFIE_URL = "https://www.app.example/api/v1/save_kyc_selfie_info/";

    /** Hears how the upload of a step ended. */
    public interface UploadListener {
        void onUploadSuccess(String message);

        void onUploadError(String message);
    }

    /**
     * Read on the main thread when a result is posted. While it is null, results are dropped.
     */
    public UploadListener listener;
    public final Context context;
    public final int step;
    public final boolean twoSided;
    public final int documentType;
    public final String userId;
    public final String frontKey;
    public final String backKey;
    public final File frontFile;
    public final File backFile;
    /**
     * backUrl is set by uploadBackFile from the response's body field. startUpload reads both
     * addresses when Volley builds the form, so it sends whatever they hold at that moment.
     */
    public String frontUrl = "";
    public String backUrl = "";

    public KycUploader(Intent intent, Context context, int step) {
        // Keeps the application context, which stays valid after the screen that started the
        // upload is gone.
        this.context = context.getApplicationContext();
        this.step = step;
        // Missing extras give false, -1 and null. A null key is later sent as an empty string.
        twoSided = intent.getBooleanExtra("kyc_two_side", false);
        documentType = intent.getIntExtra("kyc_doc_type", -1);
        userId = intent.getStringExtra("kyc_user_id");
        frontKey = intent.getStringExtra("aws_front_key");
        backKey = intent.getStringExtra("aws_back_key");
        // Read as Serializable, so the intent must carry File objects, not paths. A missing extra
        // gives null.
        frontFile = (File) intent.getSerializableExtra("aws_front_file");
        backFile = (File) intent.getSerializableExtra("aws_back_file");
    }

    /** Uploads the front image; UploadCallback goes on with the back image or the save. */
    public void startFrontUpload(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(new UploadProgressListener(this)))
                .build();
        // enqueue returns at once, and the callback runs on an OkHttp worker thread.
        client.newCall(uploadRequest(frontKey, frontFile)).enqueue(new UploadCallback(this, context));
    }

    /** Uploads the back image, then saves the document. */
    public void uploadBackFile(File file) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor2(new UploadProgressLogger(this)))
                .build();
        client.newCall(uploadRequest(backKey, file)).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Covers failures before any response arrives. The failure is logged, sent to the
                // error log with its stack trace and reported to the listener, and no save
                // follows.
                Timber.tag("KYC_UploadDocs").e("onError: Back side %s", e.toString());
                reportDeviceInfo("Error In Uploading Documents To S3 : " + Log.getStackTraceString(e));
                notifyError(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                // string() reads the whole body and closes it. A body that is not JSON makes the
                // JSONObject constructor throw, and the catch below reports that error.
                String data = response.body().string();
                try {
                    JSONObject parsedData = new JSONObject(data);
                    // A response is accepted when its HTTP code is 200 to 299 and the JSON has a
                    // status key, whatever that key's value is. Otherwise the chain stops with an
                    // error.
                    if (!response.isSuccessful() || !parsedData.has("status")) {
                        Timber.tag("KYC_UploadDocs").e("onError: Back side response %s", data);
                        notifyError("Back image upload failed");
                        return;
                    }
                    // The uploaded back image's address is taken from the body field.
                    backUrl = JsonUtils.getJsonString(parsedData, "body");
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(e.getMessage());
                    return;
                }
                Timber.tag("KYC_UploadDocs").d("onStateChanged: Back file uploaded");
                // The save starts from the OkHttp worker thread. Volley queues it and delivers its
                // response on the main thread.
                startUpload(KycUploader.this);
            }
        });
    }

    /** Saves the step on the server with the addresses of its uploaded images. */
    public static void startUpload(KycUploader owner) {
        // The selfie-or-document choice sets both the listener pair and the URL, so they always
        // match.
        boolean selfie = owner.step == 3;
        Response.Listener<String> onSaved = selfie ? new UploadResponseListener2(owner) : new UploadResponseListener(owner);
        Response.ErrorListener onFailed = selfie ? new UploadErrorListener2(owner) : new UploadErrorListener(owner);
        StringRequest request = new StringRequest(Request.Method.POST, selfie ? SELFIE_URL : DOCUMENT_URL, onSaved, onFailed) {
            @Override
            public Map<String, String> getHeaders() {
                return owner.authHeaders();
            }

            // Volley calls getParams when it builds the request body, so the addresses are read at
            // send time. A null userId is sent as an empty string.
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", owner.userId == null ? "" : owner.userId);
                // A selfie sends only user_id and selfie_url, taken from frontUrl. A two-sided
                // document of type 2, for example, sends user_id, kyc_document_type "2",
                // front_image_url and back_image_url.
                if (selfie) {
                    params.put("selfie_url", owner.frontUrl);
                } else {
                    params.put("kyc_document_type", String.valueOf(owner.documentType));
                    params.put("front_image_url", owner.frontUrl);
                    if (owner.twoSided) {
                        params.put("back_image_url", owner.backUrl);
                    }
                }
                return params;
            }
        };
        Volley.newRequestQueue(owner.context).add(request);
    }

    /** Sends the failure to the error log, with the device's details. */
    public void reportDeviceInfo(String error) {
        JarvisUtils.sendErrorLog(context, error, "kyc_error");
    }

    public void notifyError(String message) {
        // Posted to the main looper so listeners can update views. The listener is read when the
        // post runs, so one cleared in between gets nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUploadError(message);
            }
        });
    }

    public void notifySuccess(String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUploadSuccess(message);
            }
        });
    }

    /**
     * Builds a multipart form with the storage key (null becomes empty) and the file as media,
     * always typed image/jpeg whatever its contents. The same auth headers as the Volley save are
     * then set on the builder one by one.
     */
    private okhttp3.Request uploadRequest(String key, File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key == null ? "" : key)
                .addFormDataPart("media", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(UPLOAD_URL).post(body);
        for (Map.Entry<String, String> header : authHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /**
     * The token is read from the Paper book on every call. A missing or empty token gives no
     * Authorization header, and the request is sent without one.
     */
    private Map<String, String> authHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String token = Paper.book().read("access_token");
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
