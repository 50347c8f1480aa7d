/*
 * Process-wide poller for the user's notification count. When the user is logged in and polling is
 * enabled, schedulePeriodicCall starts a Timer that sends a GET count request every 30 seconds.
 * NotificationCountListener stores each result in lastCount, publishes it through
 * notificationHistory, and calls cancelSchedule once the count reaches the limit. The scheduled
 * flag stops a second call from starting another timer.
 */
package app.notify;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.paperdb.Paper;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import androidx.lifecycle.MutableLiveData;
import timber.log.Timber;

public class NotificationApi {
    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, exactly once, under the JVM's class initialisation lock.
     */
    public static class InstanceHolder {
        public static final NotificationApi INSTANCE = new NotificationApi();
    }
    public static final String TAG = "d";
    public RequestQueue requestQueue;
    public NotificationCount lastCount;

    public final MutableLiveData<NotificationCount> notificationHistory;

    public boolean notificationsEnabled;
    public boolean scheduled;
    public boolean loggedIn;
    public Timer timer;

    /**
     * Session state is read once here; later changes take effect only after another loadSession
     * call.
     */
    private NotificationApi() {
        this.notificationsEnabled = false;
        this.scheduled = false;
        this.loggedIn = false;
        Timber.tag(TAG).d("NoificationApi");
        this.notificationHistory = new MutableLiveData<>();
        this.loadSession();
    }

    public static NotificationApi getInstance() {
        Timber.tag(TAG).d("getInstance");
        return NotificationApi.InstanceHolder.INSTANCE;
    }

    public void cancelSchedule() {
        this.scheduled = false;
        Timer timer = this.timer;
        if (timer != null) {
            // A cancelled Timer can't be reused, which is why scheduling always builds a new one.
            timer.cancel();
        }

    }

    // A user counts as logged in when an access token exists and the session is not a guest one
    public final void loadSession() {
        String accessToken = (String) Paper.book().read("access_token");
        String guestUser = (String) Paper.book().read("guest_user");
        boolean loggedIn = true;
        // For example, a token with guest_user "1" gives false, while a token with no guest_user
        // gives true.
        if (accessToken == null || (accessToken.isEmpty())) {
            loggedIn = false;
        }
        else if (guestUser != null) {
            if(!guestUser.isEmpty()) {
                if(guestUser.equals("1")) {
                    loggedIn = false;
                }
            }
        }
        this.loggedIn = loggedIn;
    }

    public void schedulePeriodicCall(Context context) {
        Timber.tag(TAG).d("schedulePeriodicCall is_notification_enabled: %s", this.notificationsEnabled);
        if(this.loggedIn && this.notificationsEnabled && !this.scheduled) {
            NotificationCount lastCount = this.lastCount;
            // With no count yet, polling starts. With a count, it starts only while limit > count:
            // limit 10 with count 4 starts it, and count 10 doesn't.
            if (lastCount == null || lastCount.limit > lastCount.count) {
                this.scheduled = true;
                this.timer = new Timer();
                // The first run is immediate, then every 30000 ms at a fixed rate on the Timer's
                // own background thread.
                this.timer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        Timber.tag(NotificationApi.TAG).d("schedulePeriodicCall: run");
                        NotificationApi api = NotificationApi.this;
                        Context requestContext = context;
                        Objects.requireNonNull(api);
                        Timber.tag(NotificationApi.TAG).d("getNotificationCount %s", requestContext);
                        if(api.loggedIn) {
                            // The queue is created on the first run and reused after that.
                            if (api.requestQueue == null) {
                                api.requestQueue = Volley.newRequestQueue(requestContext);
                            }
                            NotificationCountRequest request = new NotificationCountRequest(api, 0, "https://www.app.example/api/v1/get_user_notification_count/", new NotificationCountListener(api), ErrorLogger.INSTANCE, requestContext);
                            api.requestQueue.add(request);
                        }
                    }
                }, 0, 30000);
            }
        }

    }
}
