/*
 * Static helpers shared across the app: one lazily built Volley queue that loadHtmlContent and
 * sendErrorLog send through, a persisted per-install id, clickable and styled spans for TextViews,
 * device, network and content-URI lookups, duration and size formatting, a share dialog and custom
 * toasts. State that outlives a call sits in static fields: the request queue and the unique id
 * are created on first use and then reused, and the clipboard fields are written by
 * CopyLinkClickListener. Many helpers catch every exception, print the stack trace and return a
 * fallback such as "", false or true instead of throwing, so callers rarely see failures.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.bolo.R;

import timber.log.Timber;

import io.paperdb.Paper;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Keyword;
import app.model.Video;
import app.util.helpers.AppHelpers;

import pl.droidsonroids.gif.GifImageView;

public class AppUtils {
    /**
     * Cached per-install id; null until getUniqueId first runs, then reused for the rest of the
     * process.
     */
    public static String uniqueId = null;
    /**
     * Written by CopyLinkClickListener on each copy, together with lastClipData, which holds the
     * clip it placed on the clipboard.
     */
    public static ClipboardManager clipboardManager;
    public static ClipData lastClipData;
    /**
     * Only getSharedRequestQueue assigns this, once, on its first call.
     */
    private static RequestQueue sharedRequestQueue;

    /** One request queue on the application context, shared by every caller. */
    public static synchronized RequestQueue getSharedRequestQueue(Context context) {
        // Using the application context keeps this long-lived static queue from holding the first
        // caller's Activity; the synchronized method stops two threads from each creating a queue.
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Logs a failed request's response body, decoded as UTF-8, at error level; a null error or one
     * with no network response gets only a debug line.
     */
    public static void logVolleyError(VolleyError error) {
        try {
            if (error == null || error.networkResponse == null) {
                Timber.tag("AppUtils").d("error_message showVolleyError: no Response");
            } else {
                String data = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                Timber.tag("AppUtils").e("error_message showVolleyError: %s", data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Round-robin over the categories, alternating the direction on every round
    public static ArrayList<Video> interleaveByCategory(ArrayList<Video> videos) {
        // Maps each id to its position so the rounds below can pull the Video back by id; ids are
        // expected to be unique, since a repeated id resolves to its last position.
        HashMap<String, Integer> videoIdToIndex = new HashMap<>();
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            videoIdToIndex.put(video.id, i);
        }

        // Categories are the authors' language values in order of first appearance, and each
        // category keeps its ids in input order; a null language becomes a key of its own.
        ArrayList<String> categories = new ArrayList<>();
        HashMap<String, ArrayList<String>> categoryToVideoIds = new HashMap<>();
        for (Video v : videos) {
            String category = v.author.language;
            if (!categoryToVideoIds.containsKey(category)) {
                categories.add(category);
                categoryToVideoIds.put(category, new ArrayList<String>());
            }
            ArrayList<String> videoIds = categoryToVideoIds.get(category);
            videoIds.add(v.id);
        }

        // Round k takes the k-th video of every category that still has one, forward on even
        // rounds and backward on odd ones. With A: a1,a2,a3; B: b1; C: c1,c2 the rounds give
        // a1,b1,c1, then c2,a2, then a3, and a fourth round finds nothing and ends the loop; an
        // empty input ends after one empty round.
        ArrayList<Video> interleavedVideos = new ArrayList<>();
        boolean hasRemainingVideos = true;
        boolean increase = false;
        int index = 0;
        while (hasRemainingVideos) {
            if (!increase) {
                hasRemainingVideos = false;
                for (int i = 0; i < categories.size(); i++) {
                    String category = categories.get(i);
                    if (index < categoryToVideoIds.get(category).size()) {
                        String videoId = categoryToVideoIds.get(category).get(index);
                        int videoIndex = videoIdToIndex.get(videoId);
                        interleavedVideos.add(videos.get(videoIndex));
                        hasRemainingVideos = true;
                    }
                }
            } else {
                hasRemainingVideos = false;
                for (int i = categories.size() - 1; i >= 0; i--) {
                    String category = categories.get(i);
                    if (index < categoryToVideoIds.get(category).size()) {
                        String videoId = categoryToVideoIds.get(category).get(index);
                        int videoIndex = videoIdToIndex.get(videoId);
                        interleavedVideos.add(videos.get(videoIndex));
                        hasRemainingVideos = true;
                    }
                }
            }
            // Direction flips and depth advances after every round, so the loop exits only after a
            // round that added nothing.
            increase = !increase;
            index++;
        }
        return interleavedVideos;
    }

    /**
     * Null, the empty string and the literal strings "null" and "None" all count as absent; the
     * comparison is case-sensitive, so "NULL" passes.
     */
    public static boolean isMeaningful(String str) {
        return str != null && !str.isEmpty() && !str.equals("null") && !str.equals("None");
    }

    /**
     * Looks in memory, then in the PREF_UNIQUE_ID preferences file, and only when both are empty
     * generates a random UUID. commit writes synchronously, so the new id is stored before it is
     * returned, and synchronized keeps two concurrent first calls from producing different ids.
     */
    public synchronized static String getUniqueId(Context ctx) {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = ctx.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueId);
                editor.commit();
            }
        }
        return uniqueId;
    }

    /**
     * True only for an active, connected network; if the lookup throws, the method answers true.
     */
    public static boolean isNetworkAvailable(Activity act) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Upper-cases only the first character and leaves the rest as given: "hello world" gives
     * "Hello world", a string already starting with an upper-case letter comes back unchanged, and
     * null or empty gives "".
     */
    public static String capitalize(String s) {
        try {
            if (s == null || s.length() == 0) {
                return "";
            }
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Makes every occurrence of match in the TextView's current text tappable, colored and set in
     * the bold font, with cb run on a tap; when match does not occur the view is left untouched.
     */
    public static void linkifyText(final TextView tv, String match, final Callback2 cb, Context ctx) {
        try {
            CharSequence text = tv.getText();
            String aStr = text.toString();
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    cb.onCallback();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            // Hits do not overlap, because each search restarts at the end of the previous one:
            // "aa" in "aaa" is marked only at index 0.
            int startIndexOfLink = aStr.indexOf(match);
            if (startIndexOfLink == -1) return;
            while (startIndexOfLink >= 0) {
                final int start = startIndexOfLink, end = start + match.length();

                // Load the typeface that the CustomTypefaceSpan applies to the span range
                Typeface customTypeface = ResourcesCompat.getFont(ctx, R.font.proxima_nova_bold);
                // Spannable text is styled in place; other text is copied into a SpannableString
                // built from the original and set back on the view.
                if (text instanceof Spannable) {
                    ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((Spannable) text).setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((Spannable) text).setSpan(new CustomTypefaceSpan(customTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SpannableString str = SpannableString.valueOf(text);
                    str.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new CustomTypefaceSpan(customTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(str);
                }

                // ClickableSpan only receives taps when the view uses LinkMovementMethod, so it is
                // installed once if some other method is set.
                if (!(tv.getMovementMethod() instanceof LinkMovementMethod)) {
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                startIndexOfLink = aStr.indexOf(match, end);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches a named HTML fragment by GET through the shared queue; the answer goes to
     * DescriptionLoadListener along with the WebView, the theme's font color and the GIF view, and
     * a failure goes to GifErrorListener with the GIF view.
     */
    public static void loadHtmlContent(Context context, WebView webView, String htmlName, GifImageView gifImageView, boolean isDarkTheme) {
        String fontColor = "#000";
        if (isDarkTheme) {
            fontColor = "#fff";
        }
        try {
            // htmlName is appended to the query string as given, with no URL encoding.
            StringRequest postRequest = new StringRequest(Request.Method.GET, "https://www.app.example/get-html-content-app/?name=" + htmlName,
                    new DescriptionLoadListener(webView, fontColor, gifImageView),
                    new GifErrorListener(gifImageView));
            getSharedRequestQueue(context).add(postRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns a ConnectivityManager type and TelephonyManager subtype into a display label: the WIFI
     * type returns before the subtype is read, any other non-mobile type and any unlisted mobile
     * subtype give "Unknown", and each listed subtype maps to a fixed rough-speed string.
     */
    public static String describeNetworkSpeed(int networkType, int networkSubtype) {
        String networkSpeed = "Unknown";

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "Wifi";
        }
        if (networkType != ConnectivityManager.TYPE_MOBILE) {
            return networkSpeed;
        }

        switch (networkSubtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "~ 100 kbps";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "~ 50-100 kbps";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "~ 14-64 kbps";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "~ 400-1000 kbps";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "~ 600-1400 kbps";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "~ 2-14 Mbps";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "~ 700-1700 kbps";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "~ 1-23 Mbps";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "~ 50-100 kbps";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "~ 400-7000 kbps";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "~ 1-2 Mbps";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "~ 5 Mbps";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "~ 10-20 Mbps";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "~25 kbps";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            default:
                return networkSpeed;
        }
    }

    /**
     * Capitalized Build.MANUFACTURER, or "" on failure; getDeviceManufacture gives the raw value
     * instead.
     */
    public static String getManufacturer() {
        try {
            return capitalize(Build.MANUFACTURER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Capitalized Build.MODEL, or "" on failure; getDeviceModel gives the raw value instead.
     */
    public static String getModel() {
        try {
            return capitalize(Build.MODEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Avoids repeating the maker: manufacturer "maker" with model "Maker X1" gives "Maker X1",
     * because the model already starts with it when case is ignored, while model "X1" gives
     * "maker" capitalized plus " X1", also "Maker X1".
     */
    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    // Re-decodes text whose UTF-8 bytes were read as ISO-8859-1
    public static String fixUtf8(String text) {
        // text must be non-null; fixEncoding does the same conversion but returns "" for null.
        return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    public static String getRealPathFromUri(Uri contentUri, Context context) {
        // Fallback answer, kept only if neither query yields a path; replaceAll takes a regex, but
        // this pattern has no special characters.
        String path = contentUri.toString().replaceAll("file://", "");
        try {
            Cursor returnCursor = context.getContentResolver().query(contentUri, null, null, null, null);
            returnCursor.moveToFirst();
            // The first column of the first row is read as a document id, and only the part after
            // its last colon is kept, e.g. "video:42" becomes "42"; with no colon, lastIndexOf
            // gives -1 and the whole string is kept.
            String document_id = returnCursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            returnCursor.close();
            returnCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, (MediaStore.Video.Media._ID + " = ? "), new String[]{document_id}, null);
            returnCursor.moveToFirst();
            path = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            returnCursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Whole seconds are truncated and minutes are not capped at 60: 125000 ms gives "02:05", and
     * 3700000 ms gives "61:40".
     */
    public static String formatDuration(long totalMilliseconds) {
        long seconds = (totalMilliseconds / 1000);
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Picks the first unit whose value stays below 1024, shown with two decimals: 512 bytes gives
     * "0.50 Kb", 1536 gives "1.50 Kb", 5000000 gives "4.77 Mb". Sizes of 1024 Gb or more fall
     * through to "".
     */
    public static String formatFileSize(long size) {
        try {
            float k = size / 1024.0f;
            float m = ((size / 1024.0f) / 1024.0f);
            float g = (((size / 1024.0f) / 1024.0f) / 1024.0f);
            DecimalFormat dec = new DecimalFormat("0.00");
            if (k < 1024) {
                return dec.format(k) + " Kb";
            } else if (m < 1024) {
                return dec.format(m) + " Mb";
            } else if (g < 1024) {
                return dec.format(g) + " Gb";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * A missing key and a JSON null both give ""; non-string values come back in string form
     * through getString.
     */
    public static String getJsonStringOrEmpty(JSONObject jObj, String str) {
        try {
            return jObj.isNull(str) ? "" : jObj.getString(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Logs the error body under debugTag at error level and also returns it; with no network
     * response the exception is printed and "" is returned.
     */
    public static String logVolleyResponse(VolleyError volleyError, String debugTag) {
        String response = "";
        try {
            response = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
            Timber.tag(debugTag).e(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Hiding needs the focused view's window token, so with no focused view nothing happens;
     * HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            Timber.tag("AppUtils").e("hideKeyboard currentFocusedView %s", currentFocusedView);
            if (currentFocusedView != null) {
                imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            Timber.tag("AppUtils").e("hideKeyboard %s", ex.toString());
        }
    }

    /**
     * Compares the fully qualified class name against each entry in the system's running-service
     * list; any failure reports false.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Activity ctx) {
        try {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * flags 0 asks for no extra package detail; only NameNotFoundException means absent, and any
     * other exception propagates to the caller.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Truncates the span to whole days: 86400000 ms gives 1 and true, 86399999 ms gives 0 and
     * false; a negative span of a day or more also gives true.
     */
    public static boolean isOlderThanOneDay(long timeMilliSeconds) {
        long days = TimeUnit.MILLISECONDS.toDays(timeMilliSeconds);
        return days != 0;
    }

    /**
     * Flattens the array under dataKey into element strings joined by commas, with a trailing
     * comma and no brackets, e.g. [1,{"a":2}] becomes 1,{"a":2}, and stores that under key with
     * Paper. If dataKey is missing or not an array, an empty string is still written, replacing
     * any earlier value.
     */
    public static void cacheJsonArray(Context ctx, String key, JSONObject response, String dataKey) {
        StringBuilder jsonArrayStr = new StringBuilder();
        try {
            JSONArray jArray = response.getJSONArray(dataKey);
            for (int i = 0; i < jArray.length(); i++) {
                jsonArrayStr.append(jArray.get(i).toString()).append(",");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Paper.init runs before every write, so callers need no separate setup step.
        Paper.init(ctx);
        Paper.book().write(key, jsonArrayStr.toString());
    }

    /**
     * Compares key with each Keyword's word field and returns at the first match; an empty list
     * gives false.
     */
    public static boolean containsById(ArrayList<Keyword> terms, String key) {
        for (Keyword keyword : terms) {
            if (keyword.word.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a log report: the error text is prefixed with device name, SDK level and a fixed app
     * version string, and both the response and any error go to the shared no-op listeners, so
     * nothing reports back to the caller.
     */
    public static void sendErrorLog(final Context context, String error, final String log_type) {
        String sdkInt = "";
        try {
            sdkInt = Build.VERSION.SDK_INT + "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String prefixReport = AppHelpers.newBuilderWith("\nDevice name : ")
                .append(AppUtils.getDeviceName())
                .append("\nAndroid Version : ").append(sdkInt)
                .append("\nCurrent Apk Version : ").append("6.0.15")
                .append("\n").toString();
        try {
            String URL = "https://www.app.example/api/v1/save_android_logs/";
            RequestQueue queue = getSharedRequestQueue(context);
            StringRequest putRequest = new StringRequest(Request.Method.POST, URL,
                    NoOpResponseListener.INSTANCE, NoOpErrorListener2.INSTANCE) {
                @Override
                public Map<String, String> getHeaders() {
                    // Volley asks for headers only when it sends the request, so the stored access
                    // token is read at that point rather than when the log was queued; with no
                    // token, no Authorization header is added.
                    String token = (String) AppHelpers.readPaperValue(context, "access_token");
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (token != null && !token.isEmpty()) {
                        AppHelpers.putConcatenated("Bearer ", token, params, "Authorization");
                    }
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    // StringRequest encodes these parameters as a form body for the POST.
                    Map<String, String> params = new HashMap<>();
                    params.put("error_log", prefixReport + error);
                    params.put("log_type", log_type);
                    return params;
                }
            };
            int socketTimeout = 30000; // 30 seconds
            try {
                // 30 s timeout with zero retries, so each report is attempted once; with no
                // retries the backoff multiplier has no effect.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 2.0f);
                putRequest.setRetryPolicy(policy);
                queue.add(putRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the recognizer language from a display name. Matching is exact and case-sensitive, and
     * any unlisted name takes the default branch. A null language throws inside the switch, is
     * caught, and leaves the intent unchanged.
     */
    public static void setSpeechLanguage(Intent intent, String language) {
        try {
            switch (language) {
                case "English":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
                    break;
                case "Kannada":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "kn");
                    break;
                case "Tamil":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta");
                    break;
                case "Telugu":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te");
                    break;
                case "Bengali":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn");
                    break;
                case "Malayalam":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ml");
                    break;
                case "Marathi":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr");
                    break;
                case "Oriya":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "or");
                    break;
                case "Gujrati":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gu");
                    break;
                case "Punjabi":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pa");
                    break;
                case "Sinhala":
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "si");
                    break;
                default:
                    // Only this default branch also sets EXTRA_LANGUAGE_PREFERENCE; the named
                    // cases set EXTRA_LANGUAGE alone.
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi");
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "hi");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a dialog over dialog_share with no title and a transparent window background, and
     * gives each button a listener holding the link, the context and the dialog, so each listener
     * can close the dialog itself.
     */
    public static void showShareDialog(Context context, String videolink) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_share);
            RelativeLayout whatsapp_layout = (RelativeLayout) dialog.findViewById(R.id.whatsapp_layout);
            whatsapp_layout.setVisibility(View.VISIBLE);
            Button whatsapp = (Button) dialog.findViewById(R.id.whatsapp);
            whatsapp.setOnClickListener(new DialogShareClickListener(videolink, context, dialog));
            Button facebook = (Button) dialog.findViewById(R.id.facebook);
            // The facebook button uses ShareClickListener, which passes the link to
            // FeedJsonParser.shareToFacebook and then dismisses the dialog.
            facebook.setOnClickListener(new ShareClickListener(videolink, context, dialog));
            Button twitter = (Button) dialog.findViewById(R.id.twitter);
            twitter.setOnClickListener(new DialogCopyClickListener(videolink, context, dialog));
            final Button linkedin = (Button) dialog.findViewById(R.id.linkedin);
            linkedin.setOnClickListener(new DismissClickListener(videolink, context, dialog));
            final Button share_on_time_line = (Button) dialog.findViewById(R.id.share_on_time_line);
            // CopyLinkClickListener takes context before the link, unlike the other listeners
            // here; it copies the link, shows a toast and dismisses the dialog.
            share_on_time_line.setOnClickListener(new CopyLinkClickListener(context, videolink, dialog));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * context must be an Activity: the cast and the lookup of R.id.toast_root both need one, and
     * any other Context throws, is caught and shows nothing. The custom layout is inflated without
     * attaching, and the toast is centered vertically with no offset.
     */
    public static void showLongToast(Context context, String text) {
        try {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) ((Activity) context).findViewById(R.id.toast_root), false);
            TextView text_toast1 = (TextView) layout.findViewById(R.id.text);
            text_toast1.setText(text);
            Toast toast = new Toast(context);
            int offsetXValue = 0;
            int offsetYValue = 0;
            toast.setGravity(Gravity.CENTER_VERTICAL, offsetXValue, offsetYValue);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps and the same Activity requirement as showLongToast, only with LENGTH_SHORT.
     */
    public static void showShortToast(Context context, String text) {
        try {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) ((Activity) context).findViewById(R.id.toast_root), false);
            TextView text_toast1 = (TextView) layout.findViewById(R.id.text);
            text_toast1.setText(text);
            Toast toast = new Toast(context);
            int offsetXValue = 0;
            int offsetYValue = 0;
            toast.setGravity(Gravity.CENTER_VERTICAL, offsetXValue, offsetYValue);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the typeface both when text is measured and when it is drawn, so line layout matches
     * the glyphs on screen; linkifyText applies it with the bold font.
     */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        public final Typeface typeFace;

        public CustomTypefaceSpan(Typeface typeFace) {
            this.typeFace = typeFace;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setTypeface(typeFace);
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.setTypeface(typeFace);
        }
    }

    /**
     * Raw Build.MODEL without the capitalization getModel applies.
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Raw Build.MANUFACTURER without the capitalization getManufacturer applies.
     */
    public static String getDeviceManufacture() {
        return android.os.Build.MANUFACTURER;
    }

    /** Reads a Volley string answer, decoded as ISO-8859-1 by default, as the UTF-8 it was sent in. */
    public static String fixEncoding(String response) {
        // Null gives "" here, while fixUtf8 needs a non-null argument.
        if (response == null) {
            return "";
        }
        return new String(response.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Shows a short message to the user. */
    public static void showMessage(android.content.Context context, String message) {
        // Built on the platform toast, so unlike showShortToast it works with any Context.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
