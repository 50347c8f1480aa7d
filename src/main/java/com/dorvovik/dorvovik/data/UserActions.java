/*
 * Keeps an in-memory log of user activity that Gson turns into JSON and back. Each record method
 * creates its list on first use and appends a string array of the given values plus the current
 * time in milliseconds, so a category that was never recorded stays null. updateTimeRecord adds up
 * active time per name between STARTED and PAUSED calls. On a pause, it also starts a new session
 * id once the current one is more than two hours old. toString and fromJson carry the object
 * through a default Gson instance.
 */
package com.dorvovik.dorvovik.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.internal.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import app.util.json.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UserActions implements JsonSerializer {
    /**
     * Creation time in epoch milliseconds, stored as a decimal string. If a value restored from
     * JSON cannot be parsed, updateTimeRecord only logs the NumberFormatException and never rolls
     * this id over.
     */
    public String sessionId;
    public ArrayList<String> deviceIds;
    /**
     * Each row is {value, epoch-millis string}. Rows in namedEvents and pairEvents hold three
     * entries, with the time last.
     */
    public ArrayList<String[]> events;
    public ArrayList<String[]> downloads;
    public ArrayList<String[]> uploads;
    /**
     * Keyed by the name passed to updateTimeRecord; only totalMillis of each record reaches the
     * JSON.
     */
    public HashMap<String, UserActions.TimeRecord> timeRecords;
    public ArrayList<String[]> launches;
    public ArrayList<String[]> logins;
    public ArrayList<String[]> logouts;
    public ArrayList<String[]> clicks;
    public ArrayList<String[]> inputs;
    public ArrayList<String[]> shares;
    public ArrayList<String[]> views;
    public ArrayList<String[]> namedEvents;
    public ArrayList<String[]> pairEvents;
    public ArrayList<String[]> taps;
    public ArrayList<String[]> errors;
    /** {profile user id, time} for each opening of a viewed profile's follower list. */
    public ArrayList<String[]> followerClicks;
    /** {profile user id, time} for each opening of a viewed profile's following list. */
    public ArrayList<String[]> followingListOpens;

    /**
     * Takes the session id from the clock and seeds deviceIds with the one value
     * JsonUtils.getLanguageName returns. The device description, the app version and android_id go
     * only to the Timber log; no field keeps them.
     */
    public UserActions(Context context) {
        JsonUtils.getUserId(context);
        this.sessionId = Long.toString(System.currentTimeMillis());
        Long.toString(0L);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(Build.MANUFACTURER);
        infoBuilder.append(" ");
        infoBuilder.append(Build.MODEL);
        infoBuilder.append(" ");
        String release = Build.VERSION.RELEASE;
        infoBuilder.append(release);
        infoBuilder.append(", Android v");
        infoBuilder.append(release);
        infoBuilder.append(", SDK ");
        String phoneBasicInfo = infoBuilder.append(Build.VERSION.SDK_INT).toString();
        timber.log.Timber.tag("UserUtils").d("getPhoneBasicInfo: %s", new Object[]{phoneBasicInfo});
        timber.log.Timber.tag("UserUtils").d("getAppVersion: %s", new Object[]{"6.0.15"});
        this.deviceIds = new ArrayList();
        this.deviceIds.add(JsonUtils.getLanguageName(context));
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        timber.log.Timber.tag("Jarvis").d("UserActions: android_id = %s", new Object[]{androidId});
    }

    public JsonElement toJsonElement() {
        return null;
    }

    public String toString() {
        // A default Gson leaves out null fields, so categories that were never recorded are absent
        // from the output; it also skips the transient timing stamps in TimeRecord.
        Gson gsonExposeAll = new Gson();
        return gsonExposeAll.toJson(this);
    }

    /**
     * Gson builds the instance without running the Context constructor, so any field absent from
     * the JSON stays null. The record methods recreate a list on first use when they need it.
     */
    public static UserActions fromJson(String ua_str) {
        Gson gsonExposeAll = new Gson();
        return (UserActions)Primitives.wrap(UserActions.class).cast(gsonExposeAll.fromJson(ua_str, UserActions.class));
    }

    public void recordEvent(String event) {
        if(this.events == null) {
            this.events = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.events.add(new String[]{event, timestamp});
    }

    public void recordClick(String action) {
        if(this.clicks == null) {
            this.clicks = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.clicks.add(new String[]{action, timestamp});
    }

    public void recordNamedEvent(String name, String id) {
        if(this.namedEvents == null) {
            this.namedEvents = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.namedEvents.add(new String[]{name, id, timestamp});
    }

    public void recordView(String name) {
        if(this.views == null) {
            this.views = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.views.add(new String[]{name, timestamp});
    }

    /** A video shown in a profile's grid, recorded as a view of that video id. */
    public void logUserAction(String videoId) {
        recordView(videoId);
    }

    /** A comment liked; recorded among the id events, as comment posts and deletes are. */
    public void addLike(String commentId) {
        recordEvent(commentId);
    }

    /** A comment like taken back; recorded among the id events, as addLike is. */
    public void removeLike(String commentId) {
        recordEvent(commentId);
    }

    public void recordShare(String network) {
        if(this.shares == null) {
            this.shares = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.shares.add(new String[]{network, timestamp});
    }

    public void logTimestamp() {
        Long.toString(System.currentTimeMillis());
    }

    /**
     * Creates the named record on first use; a null status throws NullPointerException at the
     * equals check. STARTED stamps startMillis, and any status other than STARTED or PAUSED leaves
     * the record unchanged. Example: STARTED at 10,000 followed by PAUSED at 13,500 adds 3,500 to
     * totalMillis.
     */
    public void updateTimeRecord(String name, String status) {
        if(this.timeRecords == null) {
            this.timeRecords = new HashMap();
        }

        UserActions.TimeRecord tr;
        if(!this.timeRecords.containsKey(name)) {
            tr = new UserActions.TimeRecord();
            this.timeRecords.put(name, tr);
        }

        tr = (UserActions.TimeRecord)this.timeRecords.get(name);
        boolean diff;
        if(status.equals("STARTED")) {
            tr.startMillis = System.currentTimeMillis();
        } else if(status.equals("PAUSED")) {
            // The pause time is turned into text and parsed back so it can replace sessionId as a
            // string. Example: with sessionId 1000000, a pause at 8300000 is 7,300,000 ms later,
            // which is above 7,200,000, so sessionId becomes "8300000".
            String unit = Long.toString(System.currentTimeMillis());

            try {
                long unit1 = Long.parseLong(unit);
                long sessionId = Long.parseLong(this.sessionId);
                // start a new session after two hours
                diff = unit1 - sessionId > 7200000L;
                if(diff) {
                    this.sessionId = unit;
                }
            } catch (NumberFormatException ex) {
                timber.log.Timber.tag("Jarvis").i("setTimeRecord %s", new Object[]{ex.toString()});
            }

            tr.pausedMillis = System.currentTimeMillis();
            // A startMillis of 0 means the timer is not running, which is also true of records
            // restored from JSON because the field is transient. A pause in that state only
            // updates pausedMillis, so a second PAUSED with no STARTED in between adds nothing.
            if(tr.startMillis != 0L) {
                tr.totalMillis += (int)(tr.pausedMillis - tr.startMillis);
                tr.startMillis = 0L;
            }
        }

        this.timeRecords.put(name, tr);
        StringBuilder msgsb = new StringBuilder();
        Iterator unit2 = this.timeRecords.keySet().iterator();

        while(unit2.hasNext()) {
            String key = (String)unit2.next();
            msgsb.append(key);
            msgsb.append(": ");
            msgsb.append(((UserActions.TimeRecord)this.timeRecords.get(key)).totalMillis);
            msgsb.append(", ");
        }
    }

    public void recordInput(String text) {
        if(this.inputs == null) {
            this.inputs = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.inputs.add(new String[]{text, timestamp});
    }

    public void recordTap(String text) {
        if(this.taps == null) {
            this.taps = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.taps.add(new String[]{text, timestamp});
    }

    public void recordPairEvent(String name, String value) {
        if(this.pairEvents == null) {
            this.pairEvents = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.pairEvents.add(new String[]{name, value, timestamp});
    }

    public void recordLaunch(String text) {
        if(this.launches == null) {
            this.launches = new ArrayList();
        }

        String timestamp = Long.toString(System.currentTimeMillis());
        this.launches.add(new String[]{text, timestamp});
    }

    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        UserActions ua = (UserActions)src;
        return toJsonElement();
    }

    public static class TimeRecord {
        /**
         * Accumulated active milliseconds, and the only field here that Gson serializes; the two
         * transient stamps live only in memory.
         */
        public int totalMillis = 0;
        public transient long startMillis = 0L;
        public transient long pausedMillis = 0L;
    }
}
