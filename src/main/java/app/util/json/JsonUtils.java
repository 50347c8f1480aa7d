/*
 * Gathers stateless static helpers used across the app. The JSON reads never throw: a missing key,
 * JSON null or a null argument gives "", false, 0 or an empty array, and parseComment is built on
 * them. Stored values are read from and written to Paper's default book, and each accessor calls
 * Paper.init first. Comma-joined id lists go through readIdList, and getHeaders supplies the
 * bearer token both to callers and to logApiError's Volley request. The remaining helpers launch
 * share intents through startWithPackage, prepare upload keys and files, shorten counts and
 * animate views.
 */
package app.util.json;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.util.AppUtils;
import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Post;
import app.model.User2;
import app.util.ExpandToggleSpan;

import timber.log.Timber;

/**
 * Static helpers shared across the app: lenient JSON field reads, values kept in Paper (user id,
 * followed ids, dark mode, language), request headers, and a few view, share and logging helpers.
 * None of the JSON reads throws: a missing or JSON-null key gives the type's empty value.
 */
public final class JsonUtils {
    /**
     * Tag used for every Timber message these helpers write.
     */
    public static final String TAG = "JsonUtils";

    /** Endpoint that stores Android logs sent by logApiError. */
    public static final String LOG_URL = "https://www.app.example/api/v1/save_android_logs/";

    /**
     * Private so that the class, which has only static members, is never instantiated.
     */
    private JsonUtils() {
    }

    // ── JSON reads ───────────────────────────────────────────────────

    /**
     * The value as a string; numbers and booleans come back in their JSON text, and a missing or
     * JSON-null key gives "".
     */
    public static String getJsonString(JSONObject json, String key) {
        // isNull is true both for an absent key and for JSONObject.NULL. Either case returns ""
        // here, so a JSON null gives "" rather than the text "null" that optString would produce.
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * The value as a boolean; true or "true" (any case) gives true, anything else, a missing key
     * included, gives false.
     */
    public static boolean getJsonBoolean(JSONObject json, String key) {
        if (json == null || key == null) {
            return false;
        }
        return json.optBoolean(key, false);
    }

    /**
     * The value as an int; numeric strings are parsed, and a missing, null or non-numeric value
     * gives 0.
     */
    public static int getJsonInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    /**
     * The value as a Long, never null; numeric strings are parsed, and a missing, null or
     * non-numeric value gives 0.
     */
    public static Long getJsonLong(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0L;
        }
        // Autoboxed into a Long, so callers that unbox the result never meet null.
        return json.optLong(key, 0L);
    }

    /**
     * The array under key, or a new empty array when the key is missing, null or not an array.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        // optJSONArray gives null for a missing key or for a key that holds another type. The
        // fresh array returned in that case is not attached to json, so adding to it does not
        // change the object.
        JSONArray array = json == null || key == null ? null : json.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    /**
     * Builds a comment as a Post: id goes to likeCount, likes_count to commentCount, comment to
     * caption and date to location, and the author comes from user.userprofile. Missing fields
     * keep their defaults.
     */
    public static Post parseComment(JSONObject commentJson) {
        // A null commentJson still gives a Post, because every get* helper returns its empty value
        // for a null object.
        Post post = new Post();
        post.likeCount = getJsonInt(commentJson, "id");
        post.commentCount = getJsonInt(commentJson, "likes_count");
        post.caption = getJsonString(commentJson, "comment");
        post.location = getJsonString(commentJson, "date");
        // author is set only when both user and user.userprofile are JSON objects; otherwise it
        // keeps Post's default.
        JSONObject user = commentJson == null ? null : commentJson.optJSONObject("user");
        JSONObject profile = user == null ? null : user.optJSONObject("userprofile");
        if (profile != null) {
            // Arguments follow User2's constructor order; only the user field is read as an int,
            // and every count stays a string.
            post.author = new User2(getJsonString(profile, "profile_pic"), getJsonString(profile, "name"),
                    getJsonString(profile, "slug"), getJsonString(profile, "bio"),
                    getJsonString(profile, "about"), getJsonString(profile, "bolo_score"),
                    getJsonInt(profile, "user"), getJsonString(profile, "follow_count"),
                    getJsonString(profile, "follower_count"));
        }
        return post;
    }

    // ── Stored values (Paper) ────────────────────────────────────────

    /**
     * The logged-in user's id as stored under "user_id", or "" when none is stored.
     */
    public static String getUserId(Context context) {
        // Paper needs init before book(), so calling it here lets these helpers run from any
        // context without depending on earlier setup.
        Paper.init(context);
        String userId = Paper.book().read("user_id");
        return userId != null ? userId : "";
    }

    /**
     * Ids of the users the current user follows, from the comma-joined "follow_user" value; empty
     * when nothing is stored.
     */
    public static ArrayList<String> getFollowedUserIds(Context context) {
        return readIdList(context, "follow_user");
    }

    /**
     * Ids of the users who follow the current user, from the comma-joined "follower_user" value;
     * empty when nothing is stored.
     */
    public static ArrayList<String> getFollowerUserIds(Context context) {
        return readIdList(context, "follower_user");
    }

    /**
     * True only when the stored "dark_mode" setting is exactly "yes".
     */
    public static boolean isDarkModeEnabled(Context context) {
        Paper.init(context);
        String darkMode = Paper.book().read("dark_mode");
        // The constant comes first, so a missing value (null) compares false instead of throwing.
        return "yes".equals(darkMode);
    }

    /**
     * The chosen language name, such as "Hindi" or "Bengali", stored under "language"; "Hindi" when
     * none is stored.
     */
    public static String getLanguageName(Context context) {
        Paper.init(context);
        String language = Paper.book().read("language");
        // An empty stored string also falls back to "Hindi".
        return language == null || language.isEmpty() ? "Hindi" : language;
    }

    /**
     * The JSON key of a hashtag description in the given language, for example "ta_descpription"
     * for Tamil. English, Punjabi and Oriya use English, and unlisted languages use Hindi.
     */
    public static String getDescriptionKey(String languageName) {
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (languageName == null) {
            return "hi_descpription";
        }
        switch (languageName) {
            case "English":
            case "Punjabi":
            case "Oriya":
                return "en_descpription";
            case "Tamil":
                return "ta_descpription";
            case "Telugu":
                return "te_descpription";
            case "Bengali":
                return "bn_descpription";
            case "Kannada":
                return "kn_descpription";
            case "Sinhala":
                return "si_descpription";
            default:
                return "hi_descpription";
        }
    }

    /**
     * The user-actions dump kept under "stored_user_actions", or "" when none is stored.
     */
    public static String getStoredUserActions(Context context) {
        Paper.init(context);
        String dump = Paper.book().read("stored_user_actions");
        return dump != null ? dump : "";
    }

    /**
     * Adds the topic id to the comma-joined "like_topic" list, or removes it when it is already
     * there, so the stored list follows the like toggle sent to the server.
     */
    public static void toggleLikedTopic(Context context, String topicId) {
        // readIdList also runs Paper.init, and the write at the end of this method relies on that.
        ArrayList<String> liked = readIdList(context, "like_topic");
        // remove drops only the first matching entry, and when it finds none the id is appended.
        // Example: stored "3,7," with topicId "7" leaves [3] and writes "3,", while topicId "9"
        // writes "3,7,9,".
        if (!liked.remove(topicId)) {
            liked.add(topicId);
        }
        StringBuilder joined = new StringBuilder();
        for (String id : liked) {
            // Empty entries, such as the leading one from ",3," or an empty topicId, are not
            // written back. Each kept id gets a trailing comma, which readIdList's split later
            // drops.
            if (!id.isEmpty()) {
                joined.append(id).append(",");
            }
        }
        Paper.book().write("like_topic", joined.toString());
    }

    /**
     * Appends one playback event to the JSON array kept under "player_time"; the pings array is
     * stored with it as ping_speed.
     */
    public static void recordPlayerEvent(Context context, String videoId, String milliseconds, String state,
                                         String netSpeed, JSONArray pings) {
        // Passing null for startingTime makes the longer form leave the starting_time key out.
        recordPlayerEvent(context, videoId, milliseconds, state, netSpeed, pings, null);
    }

    /**
     * Same as the six-argument form, with the playback start time added as starting_time.
     */
    public static void recordPlayerEvent(Context context, String videoId, String milliseconds, String state,
                                         String netSpeed, JSONArray pings, String startingTime) {
        try {
            Paper.init(context);
            String stored = Paper.book().read("player_time");
            // The whole stored array is parsed, extended by one event and written back. If the
            // stored value isn't a JSON array, JSONException is thrown, and the event is dropped
            // and only logged.
            JSONArray events = stored == null || stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
            JSONObject event = new JSONObject();
            event.put("video_byte_id", videoId);
            event.put("manufacturer", Build.MANUFACTURER);
            event.put("device_model", Build.MODEL);
            event.put("miliseconds", milliseconds);
            event.put("state", state);
            event.put("net_speed", netSpeed);
            if (startingTime != null) {
                event.put("starting_time", startingTime);
            }
            // An empty array is stored in place of null, so every event has a ping_speed key.
            event.put("ping_speed", pings != null ? pings : new JSONArray());
            events.put(event);
            // Stored as text rather than as a JSONArray, matching how it is parsed back above.
            Paper.book().write("player_time", events.toString());
        } catch (JSONException e) {
            Timber.tag(TAG).e("recordPlayerEvent %s", e.toString());
        }
    }

    // ── Requests ─────────────────────────────────────────────────────

    /**
     * Request headers: a Bearer Authorization header when a non-empty access token is stored,
     * otherwise an empty map.
     */
    public static Map<String, String> getHeaders(Context context) {
        Paper.init(context);
        String token = Paper.book().read("access_token");
        // Returns an empty map rather than null, so a Volley request can hand it back from
        // getHeaders directly, as logApiError does.
        HashMap<String, String> headers = new HashMap<>();
        // An empty token is treated like a missing one, so no bare "Bearer " header is sent.
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    /**
     * Posts a log text of the given type, prefixed with device, Android version and android id, to
     * the log endpoint. It is sent once, and a failure is only logged.
     */
    public static void logApiError(Context context, String log, String logType, String androidId) {
        // The request's callbacks capture the application context, so a queued request doesn't
        // keep an activity alive.
        final Context appContext = context.getApplicationContext();
        // Built once, before the request exists; a null androidId appears as the text "null"
        // through string concatenation.
        final String prefix = "\nDevice name : " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid Version : " + Build.VERSION.SDK_INT
                + "\nAndroid id : " + androidId + "\n";
        try {
            StringRequest request = new StringRequest(Request.Method.POST, LOG_URL,
                    response -> Timber.tag(TAG).d("logApiError sent: %s", logType),
                    error -> Timber.tag(TAG).e("logApiError %s", error.toString())) {
                // Volley reads the headers when it sends the request, so a token stored after
                // queuing is still used.
                @Override
                public Map<String, String> getHeaders() {
                    return JsonUtils.getHeaders(appContext);
                }

                // Through getParams, Volley sends these pairs as a form-encoded POST body.
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("error_log", prefix + log);
                    params.put("log_type", logType);
                    return params;
                }
            };
            // A 30000 ms timeout with 0 retries means one attempt, so a timed-out log is not
            // resent. With no retries, the 2.0 backoff multiplier has no effect.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0f));
            // Added to the queue from AppUtils.getSharedRequestQueue; the callbacks above only log
            // the outcome.
            AppUtils.getSharedRequestQueue(appContext).add(request);
        } catch (Exception e) {
            // Any failure while building or queuing the request is logged and swallowed, so
            // logging an error never crashes the caller.
            Timber.tag(TAG).e("logApiError %s", e.toString());
        }
    }

    // ── Analytics ────────────────────────────────────────────────────

    /**
     * Logs an action on a booking event, such as "event_view", with the event id.
     */
    public static void logBookingEvent(Context context, String action, long eventId) {
        // Only writes a Timber debug line.
        Timber.tag(TAG).d("Event: action=%s, event_id=%d", action, eventId);
    }

    // ── Sharing and files ────────────────────────────────────────────

    /**
     * Sends the video to the app with the given package; when that app is missing, a chooser is
     * shown. The platform code only tells the caller which target was picked.
     */
    public static void shareVideoToApp(Context context, Uri videoUri, int platformCode, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // Grants the receiving app read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startWithPackage(context, intent, packageName);
    }

    /**
     * Sends the link as text to the app with the given package, or through a chooser when that
     * app is missing.
     */
    public static void shareLinkToApp(String link, Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        startWithPackage(context, intent, packageName);
    }

    /**
     * Storage key of a KYC image: kyc/USER_ID/DOCUMENT_front_TIME.jpg, or _back_ for the back
     * side. Spaces in the document name become underscores.
     */
    public static String buildUploadKey(boolean frontSide, String userId, String documentName) {
        // The name is trimmed before spaces are replaced, so "Voter id " gives "Voter_id", and a
        // null name becomes "document". Example: frontSide true and userId "42" give
        // kyc/42/Voter_id_front_, then the current millis, then .jpg.
        String document = documentName == null ? "document" : documentName.trim().replace(' ', '_');
        return "kyc/" + userId + "/" + document + (frontSide ? "_front_" : "_back_")
                + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The image at path re-encoded as a JPEG (quality 80) in the cache folder, ready to upload; the
     * original file when it cannot be decoded or written.
     */
    public static File getUploadFile(String path, Context context) {
        File original = new File(path);
        try {
            // decodeFile returns null for a path that isn't a decodable image, and the original
            // file is then uploaded unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return original;
            }
            // A millisecond timestamp in the name keeps successive re-encodes in the cache folder
            // apart.
            File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream before the bitmap is recycled and the file is
            // returned.
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            // Frees the decoded pixels at once instead of waiting for garbage collection.
            bitmap.recycle();
            return out;
        } catch (Exception e) {
            Timber.tag(TAG).e("getUploadFile %s", e.toString());
            // Any decode or write failure falls back to the original path rather than failing the
            // upload.
            return original;
        }
    }

    // ── Text and views ───────────────────────────────────────────────

    /**
     * Short form of a count: 999 stays "999", 1500 gives "1.5K", 2000000 gives "2M" and larger
     * values use "B". Text that is not a whole number is returned as it is, and null as "".
     */
    public static String formatCount(String count) {
        if (count == null) {
            return "";
        }
        long value;
        try {
            // Only a whole number parses. Input such as "1.5", "12k" or a value too large for a
            // long makes parseLong throw, and the text is returned unchanged.
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        // Values from -999 to 999 need no suffix; trim above already dropped any surrounding
        // spaces.
        if (Math.abs(value) < 1000) {
            return String.valueOf(value);
        }
        String[] units = {"K", "M", "B"};
        double shortValue = value;
        int unit = -1;
        // Divides by 1000 until the value is below 1000 or the last unit is reached. Example:
        // 2000000 gives 2000 and then 2.0 with unit 1, while 5000000000000 stops at 5000 with unit
        // 2 and prints "5000B".
        while (Math.abs(shortValue) >= 1000 && unit < units.length - 1) {
            shortValue /= 1000;
            unit++;
        }
        // Locale.US fixes the decimal separator as ".", which the ".0" check below depends on;
        // other locales could print a comma.
        String text = String.format(Locale.US, "%.1f", shortValue);
        // Strips a zero decimal, so 2.0 prints as "2M" while 1.5 keeps "1.5K".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + units[unit];
    }

    /**
     * Cuts the text view to maxLine lines followed by expandText as a link, or, with a negative
     * maxLine, shows the whole text followed by it. The full text is kept in the view's tag.
     * Tapping the link toggles the view through ExpandToggleSpan, which uses viewMoreText as the
     * link text when it collapses the view again.
     */
    public static void makeTextViewResizable(final TextView textView, final int maxLine, final String expandText,
                                             final boolean viewMore, final String viewMoreText) {
        // Only the first call stores the text, so later calls still cut from the full original
        // text rather than from text already shortened.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        // Line count and layout exist only once the view is laid out, so the work waits for the
        // next global layout pass.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs only once; otherwise each setText below
                // would trigger another layout and run it again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String fullText = textView.getTag().toString();
                Layout layout = textView.getLayout();
                String shown;
                if (maxLine > 0) {
                    // Text that already fits in maxLine lines, or a view not yet laid out, is left
                    // untouched.
                    if (layout == null || textView.getLineCount() <= maxLine) {
                        return;
                    }
                    // Leaves room for a space and expandText inside the last kept line. Example:
                    // if line maxLine ends at offset 120 and expandText is "more", end is 115, and
                    // the shown text is 115 characters plus " more", 120 in all.
                    int end = layout.getLineEnd(maxLine - 1) - expandText.length() - 1;
                    // Clamped to the range 0 to fullText.length, so a short full text or a long
                    // expandText can't make substring throw.
                    end = Math.max(0, Math.min(end, fullText.length()));
                    shown = fullText.substring(0, end) + " " + expandText;
                } else {
                    // A maxLine of 0 also takes this branch and shows the whole text.
                    shown = fullText + " " + expandText;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(shown);
                // The span covers exactly the trailing expandText, so only that part of the text
                // reacts to taps.
                builder.setSpan(new ExpandToggleSpan(textView, viewMore, viewMoreText),
                        shown.length() - expandText.length(), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what lets the clickable span receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * Rotates a floating button to 135 degrees when open is true, and back to 0 otherwise.
     */
    public static void rotateFab(View view, boolean open) {
        // The rotation target is absolute, so repeated calls with the same flag don't add up.
        view.animate().setDuration(200).rotation(open ? 135f : 0f);
    }

    /**
     * Makes the view visible and slides it up into place while fading it in.
     */
    public static void showIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        // Before layout the view's height is 0, so in that case it only fades in and does not
        // slide.
        view.setTranslationY(view.getHeight());
        view.animate().setDuration(200).translationY(0f).alpha(1f);
    }

    /**
     * Slides the view down while fading it out, then hides it.
     */
    public static void showOut(final View view) {
        // withEndAction hides the view only after the slide and fade finish, so it stays visible
        // while it animates.
        view.animate().setDuration(200).translationY(view.getHeight()).alpha(0f)
                .withEndAction(() -> view.setVisibility(View.GONE));
    }

    /**
     * Starting state for showIn: hidden, transparent and moved down by its own height.
     */
    public static void hideInitially(View view) {
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

    // ── Internal ─────────────────────────────────────────────────────

    /**
     * Splits a comma-joined id list stored in Paper; the trailing empty entry of "a,b," is dropped
     * by split.
     */
    private static ArrayList<String> readIdList(Context context, String key) {
        Paper.init(context);
        String joined = Paper.book().read(key);
        if (joined == null || joined.isEmpty()) {
            return new ArrayList<>();
        }
        // split drops only trailing empty strings, so ",3,,7," gives ["", "3", "", "7"].
        // Arrays.asList is fixed-size, so the result is copied into an ArrayList that callers such
        // as toggleLikedTopic can add to and remove from.
        return new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    /**
     * Starts the intent in the given package, or through a chooser when no such app can take it.
     */
    private static void startWithPackage(Context context, Intent intent, String packageName) {
        // Restricts the intent to that one app; startActivity throws ActivityNotFoundException
        // when that app isn't installed or can't take this intent.
        intent.setPackage(packageName);
        // A context that isn't an Activity has no task to start into, so NEW_TASK is required
        // there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the chooser list every app that can take the intent.
            intent.setPackage(null);
            Intent chooser = Intent.createChooser(intent, null);
            // The chooser is a separate intent, so it needs its own NEW_TASK flag.
            if (!(context instanceof android.app.Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }
}
