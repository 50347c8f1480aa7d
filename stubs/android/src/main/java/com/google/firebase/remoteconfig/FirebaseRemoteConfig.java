package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config, which can't be had here. fetch() asks the project's
 * stand-in server for the current values (POST .../namespaces/firebase:fetch, answer
 * {"entries": {key: value}}); activate() makes the last fetched values the ones the getters read.
 * A key that was never set reads as "", false, 0 or 0.0, as in Firebase.
 */
public class FirebaseRemoteConfig {
    static final String FETCH_URL =
            "https://firebaseremoteconfig.googleapis.com/v1/projects/dorvovik/namespaces/firebase:fetch";
    private static FirebaseRemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private Map<String, String> fetched;
    /**
     * Kept in memory only, so it starts empty in each process, where Firebase keeps activated
     * values on disk across restarts.
     */
    private Map<String, String> active = new HashMap<>();
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches the values, unless the last fetch is younger than the given interval. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                if (lastFetchMillis == 0L
                        || System.currentTimeMillis() - lastFetchMillis >= minimumFetchIntervalInSeconds * 1000L) {
                    Map<String, String> values = download();
                    synchronized (this) {
                        fetched = values;
                        lastFetchMillis = System.currentTimeMillis();
                    }
                }
                source.setResult(null);
            } catch (Exception e) {
                // Fails with whatever download threw, such as a plain Exception for a non-200
                // answer, not a FirebaseRemoteConfigException subclass as Firebase uses.
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Makes the last fetched values active; the task's result tells whether anything changed. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        return value.equals("1") || value.equals("true") || value.equals("t") || value.equals("yes")
                || value.equals("y") || value.equals("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static Map<String, String> download() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(FETCH_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new Exception("Remote config fetch failed: HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject entries = new JSONObject(body.toString("UTF-8")).optJSONObject("entries");
        Map<String, String> values = new HashMap<>();
        if (entries != null) {
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, entries.optString(key));
            }
        }
        return values;
    }
}
