/*
 * Reacts to a remote-config fetch. Only a successful fetch is acted on: it activates the fetched
 * values and then copies them into the static AppConfig and AgoraConfig fields. When enabled, it
 * also starts notification badge updates and polling, requests a campaign popup at most once a
 * day, and marks the user as a superuser. The page supplies the config instance, the request
 * queue, the user context and the live fragment that are read and updated along the way.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.golive.viewmodel.LiveFragment;
import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;
import app.notify.NotificationApi;
import app.util.AppUtils;
import app.util.json.JsonUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class ConfigCompleteListener implements OnCompleteListener {
    public final TrendingFollowingPage page;

    public ConfigCompleteListener(TrendingFollowingPage trendingfollowingpage) {
        this.page = trendingfollowingpage;
    }

    @Override
    public final void onComplete(Task task) {
        TrendingFollowingPage page = this.page;
        // A failed fetch returns here, so none of the static config fields are changed.
        if (task.isSuccessful()) {
            // Values are read only after activation completes, so they come from the fetched config.
            page.remoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task activateTask) {
                    applyConfig(ConfigCompleteListener.this.page);
                }
            });
        }
    }

    /**
     * The sections run in a fixed order (notifications, static values, campaign, superusers), all
     * on the page passed in.
     */
    private static void applyConfig(TrendingFollowingPage page) {
            if (page.remoteConfig.getBoolean("is_notification_enabled")) {
                NotificationApi notificationApi = NotificationApi.getInstance();
                String tag = NotificationApi.TAG;
                Timber.tag(tag).i("getLiveNotifCount");
                // Passing the page as lifecycle owner ties the badge observer's lifetime to the
                // page.
                notificationApi.notificationHistory.observe(page, new TrendingBadgeObserver(page));
                NotificationApi notificationApi2 = NotificationApi.getInstance();
                Timber.tag(tag).i("setNotificationEnabled= %s", Boolean.TRUE);
                notificationApi2.notificationsEnabled = true;
                // The scheduled flag keeps repeated config loads from starting a second periodic
                // call.
                if (!notificationApi2.scheduled) {
                    notificationApi2.schedulePeriodicCall(page);
                }
            }
            AppConfig.knowMoreUrl = page.remoteConfig.getString("know_more_url");
            AppConfig.showIntroVideo = page.remoteConfig.getBoolean("show_beans_diamond_intro_video");
            AppConfig.introVideoUrl = page.remoteConfig.getString("beans_diamond_intro_video_url");
            AppConfig.remoteConfigLoaded = true;
            AppConfig.eventPriceLimit = page.remoteConfig.getLong("event_price_limit");
            AgoraConfig.encryptionKey = page.remoteConfig.getString("kick_out_go_live_code");
            AppConfig.popupCampaignEnabled = page.remoteConfig.getBoolean("popup_campaign_enabled");
            Timber.tag("TrendingLiveTest").i("checkCampaignData %s", AppConfig.popupCampaignEnabled);
            if (AppConfig.popupCampaignEnabled) {
                // Paper is initialised with the page before its default book is read.
                Paper.init(page);
                Date time = Calendar.getInstance().getTime();
                String lastShown = (String) Paper.book().read("last_campaign_popup_time");
                // the campaign popup is requested at most once per day
                boolean popupDue = true;
                // A missing or empty timestamp leaves popupDue true. An unparseable one is caught
                // below and also leaves it true, so the popup is requested and the stored value is
                // overwritten with a valid time.
                if (lastShown != null && !lastShown.isEmpty()) {
                    try {
                        long lastShownTime = Long.parseLong(lastShown);
                        // The elapsed milliseconds since the last popup are passed in; for
                        // example, a popup shown one hour ago gives 3600000, which blocks a new
                        // request when the helper finds it under a day.
                        if (!AppUtils.isOlderThanOneDay(time.getTime() - lastShownTime)) {
                            popupDue = false;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (popupDue) {
                    // The timestamp is stored before the request is sent, so a request that fails
                    // still counts as today's attempt.
                    Paper.book().write("last_campaign_popup_time", String.valueOf(time.getTime()));
                    Timber.tag("TrendingLiveTest").i("checkCampaignData not shown within 24 hours");
                    // The queue is created lazily on the page and reused by later calls.
                    if (page.requestQueue == null) {
                        page.requestQueue = Volley.newRequestQueue(page);
                    }
                    // Method 0 is Volley's GET; the response goes to CampaignResponse and errors
                    // to a shared listener.
                    Request<String> request = new AuthorizedRequest(page, 0, "https://www.videoapp.example/api/v1/popup_campaign",
                            new CampaignResponse(page), CampaignErrorListener.INSTANCE);
                    // Thirty-second timeout with zero retries, so the backoff multiplier has no
                    // effect.
                    request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
                    page.requestQueue.add(request);
                }
            }
            AppConfig.superuserAccessEnabled = page.remoteConfig.getBoolean("superuser_access_enabled");
            if (AppConfig.superuserAccessEnabled) {
                // Spaces are stripped before splitting, so "a, b ,c" becomes the list [a, b, c].
                AppConfig.superusers = Arrays.asList(page.remoteConfig.getString("superusers").replaceAll(" ", "").split(","));
                String userId = JsonUtils.getUserId(page);
                // An empty user id skips the check and leaves AppConfig.superuser unchanged.
                if (!userId.isEmpty()) {
                    boolean isSuperuser = AppConfig.superusers.contains(userId);
                    AppConfig.superuser = isSuperuser;
                    // The live list is refreshed only when the tab is ready, the fragment and its
                    // adapter exist, and the user is a superuser.
                    if (page.tabReady) {
                        LiveFragment liveListFragment = page.liveFragment;
                        if (liveListFragment != null && isSuperuser) {
                            RecyclerView.Adapter adapter = liveListFragment.adapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
    }
}
