/*
 * Keeps one process-wide UserActions record and syncs it to a server, alongside standalone profile
 * and error-log helpers. getUserActions lazily builds the record from the locally stored dump.
 * syncJarvis posts that dump through DumpRequest, and JarvisSyncListener clears the store and
 * resets the record when the server confirms. Failures are reported through sendErrorLog, a POST
 * whose reply is ignored. readStreamToString, getUserName and parseUserProfile are independent
 * conversions.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.model.User2;
import app.util.helpers.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.data.UserActions;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public class JarvisUtils {
    /**
     * Read and replaced under the JarvisUtils.class lock by getUserActions and JarvisSyncListener.
     */
    public static UserActions userActions;
    /**
     * Builds the record on first use: an empty stored dump gives a new UserActions, and any other
     * dump is parsed with fromJson. Later calls return the same object until it is replaced.
     */
    public static synchronized UserActions getUserActions(Context context) {
        if (userActions == null) {
            try {
                String dumpUserActions = JsonUtils.getStoredUserActions(context);
                if (dumpUserActions.isEmpty()) {
                    userActions = new UserActions(context.getApplicationContext());
                } else {
                    userActions = UserActions.fromJson(dumpUserActions);
                }
            } catch (OutOfMemoryError e) {
                Timber.tag("Jarvis").e("getInstance: %s", e.toString());
                syncJarvis(context);
                String error = Log.getStackTraceString(e);
                sendErrorLog(context, error, "jarvis_error");
            } catch (Exception e) {
                userActions = new UserActions(context.getApplicationContext());
                String error = Log.getStackTraceString(e);
                sendErrorLog(context, error, "jarvis_error");
            }
        }

        return userActions;
    }

    /**
     * Posts only when something is stored, and creates a new request queue on each call. The local
     * copy is deleted only when JarvisSyncListener sees a reply containing "success".
     */
    public static void syncJarvis(Context context) {
        String dumpUserActions = JsonUtils.getStoredUserActions(context.getApplicationContext());
        if (!dumpUserActions.isEmpty()) {
            Context localContext = context.getApplicationContext();
            RequestQueue queue = Volley.newRequestQueue(localContext);
            JarvisSyncListener onSync = new JarvisSyncListener(context);
            // Method 1 is Volley's Request.Method.POST.
            DumpRequest request = new DumpRequest(1, "https://www.kathaa.example/api/v1/sync/dump/",
                    onSync, JarvisErrorListener.INSTANCE
                    , context, dumpUserActions);
            queue.add(request);
        } else {
            Timber.tag("Jarvis").d("syncJarvisToServer: JARVIS DATA IS EMPTY");
        }
    }

    /**
     * Reads line by line and adds "\n" after each line, so "a\r\nb" becomes "a\nb\n". The reader
     * uses the platform default charset. On an IO error, the text read so far is returned.
     */
    public static String readStreamToString(InputStream inputStream) {
        StringBuilder resultStringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                resultStringBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            Timber.tag("UserUtils").e("------ getStringFromInputStream %s", e.getMessage());
        }
        return resultStringBuilder.toString();
    }

    /**
     * Uses the display name unless it is empty, then falls back to username. Any exception, such
     * as a null user or null display name, yields "".
     */
    public static String getUserName(User2 user) {
        String userName = "";
        try {
            userName = user.getDisplayName().isEmpty() ? user.username : user.getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userName;
    }

    /**
     * Copies profile JSON fields into a new User2 through the JsonUtils getters. Question and
     * answer counts are fixed at "0", and the two social links at "".
     */
    public static User2 parseUserProfile(JSONObject apiResponse) {
        User2 user = new User2();
        user.profilePic = JsonUtils.getJsonString(apiResponse, "profile_pic");
        user.name = JsonUtils.getJsonString(apiResponse, "name");
        user.username = JsonUtils.getJsonString(apiResponse, "slug");
        user.bio = JsonUtils.getJsonString(apiResponse, "bio");
        // Read only when the key exists, so an absent "about" leaves the User2 default.
        if (apiResponse.has("about")) {
            user.about = JsonUtils.getJsonString(apiResponse, "about");
        }
        user.boloScore = JsonUtils.getJsonString(apiResponse, "bolo_score");
        user.userId = JsonUtils.getJsonInt(apiResponse, "user");
        user.followerCount = JsonUtils.getJsonString(apiResponse, "follower_count");
        user.followCount = JsonUtils.getJsonString(apiResponse, "follow_count");
        user.expert = JsonUtils.getJsonBoolean(apiResponse, "is_popular");
        user.questionCount = "" + 0;
        user.answerCount = "" + 0;
        user.viewsCount = JsonUtils.getJsonString(apiResponse, "view_count");
        user.instaLink = "";
        user.twitterLink = "";
        user.vbCount = JsonUtils.getJsonInt(apiResponse, "vb_count");
        user.superStar = JsonUtils.getJsonBoolean(apiResponse, "is_superstar");
        user.business = JsonUtils.getJsonBoolean(apiResponse, "is_business");
        user.coverPic = JsonUtils.getJsonString(apiResponse, "cover_pic");
        user.totalViewsCount = JsonUtils.getJsonString(apiResponse, "own_vb_view_count");
        user.mobileNo = JsonUtils.getJsonString(apiResponse, "mobile_no");
        user.paytmNo = JsonUtils.getJsonString(apiResponse, "paytm_number");
        user.genderCode = JsonUtils.getJsonString(apiResponse, "gender");
        user.language = JsonUtils.getJsonString(apiResponse, "income");
        JsonUtils.getJsonString(apiResponse, "country_code");
        return user;
    }

    /**
     * Posts errorLog with a header block in front, for example "\nDevice name : X\nAndroid Version
     * : 33\nCurrent Apk Version : <fixed>\n". The log type goes in a separate field.
     */
    public static void sendErrorLog(Context context, final String errorLog,
                                    final String logType) {
        String androidVersion = "";
        try {
            androidVersion = Build.VERSION.SDK_INT + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String deviceName = AppUtils.getDeviceName();

        final String device_and_version_info = "\nDevice name : " + deviceName + "\nAndroid " +
                "Version" +
                " : " + androidVersion + "\n" + "Current Apk Version : " + "6.0.15" + "\n";
        try {
            // Creates a new request queue on each call.
            RequestQueue sendLogQueue = Volley.newRequestQueue(context);

            Request<String> sendLogRequest = new StringRequest(Request.Method.POST,
                    "https://www.kathaa.example/api/v1/save_android_logs/", NoOpResponseListener.INSTANCE,
                    NoOpErrorListener.INSTANCE) {
                @Override
                public Map<String, String> getHeaders() {
                    // The token is read when Volley builds the headers, not when this method runs.
                    String accessToken = ((String) AppHelpers.readPaperValue(context, "access_token"));
                    HashMap<String, String> params = new HashMap<>();
                    if (accessToken != null && !accessToken.isEmpty()) {
                        AppHelpers.putConcatenated("Bearer ", accessToken, params, "Authorization");
                    }
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    String errorInfo = errorLog;
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("error_log", device_and_version_info + errorInfo);
                    parameters.put("log_type", logType);
                    return parameters;
                }
            };
            try {
                // 30 s timeout, 0 retries and a backoff of 2.0, so the request is attempted once.
                RetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 0, 2.0F);
                sendLogRequest.setRetryPolicy(retryPolicy);
                sendLogQueue.add(sendLogRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
