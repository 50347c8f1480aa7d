/*
 * Handles the end of a Firebase Remote Config fetch: on success it activates the fetched values,
 * and once activation completes it copies them into static AppConfig fields and a static
 * encryption key, then marks remote config as loaded and asks the activity to build its layout.
 * After a failed fetch nothing runs, so setupLayout is not reached from here.
 */
package app.base;

import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;

import com.dorvovik.dorvovik.base.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;

public final class ConfigFetchListener implements OnCompleteListener {
    public final BaseActivity activity;
    public final FirebaseRemoteConfig config;

    @Override
    public final void onComplete(Task task) {
        final BaseActivity activity = this.activity;
        final FirebaseRemoteConfig config = this.config;
        if(task.isSuccessful()) {
            // The reads below run whenever activation completes, whether or not it succeeded,
            // because activateTask is not checked.
            config.activate().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task activateTask) {
            AppConfig.liveBookingsEnabled = config.getBoolean("live_bookings_enabled");
            AppConfig.showBookingsToUsers = config.getString("show_bookings_to_users");
            AppConfig.eventPriceLimit = config.getLong("event_price_limit");
            config.getLong("rupee_to_bolocoins");
            boolean bookingsEnabled = AppConfig.liveBookingsEnabled;
            AgoraConfig.encryptionKey = config.getString("kick_out_go_live_code");
            boolean superuserAccess = config.getBoolean("superuser_access_enabled");
            AppConfig.superuserAccessEnabled = superuserAccess;
            if(superuserAccess) {
                // Spaces are removed before splitting on commas, so "a, b ,c" yields [a, b, c];
                // Arrays.asList gives a fixed-size list.
                AppConfig.superusers = Arrays.asList(config.getString("superusers").replaceAll(" ", "").split(","));
                // Runs after the new list is stored, and only when superuser access is enabled.
                activity.refreshTestUserFlag();
            }

            AppConfig.adsEnabled = config.getBoolean("gaana_signup");
            AppConfig.liveTestUsers = config.getBoolean("live_test_users");
            config.getString("beans_redemption_popup_title");
            config.getString("beans_redemption_popup_message");
            // The activated value is read; a key that was never set gives 0.0.
            AppConfig.beanToRupee = config.getDouble("bean_to_rupee");
            AppConfig.knowMoreUrl = config.getString("know_more_url");
            AppConfig.showIntroVideo = config.getBoolean("show_beans_diamond_intro_video");
            AppConfig.introVideoUrl = config.getString("beans_diamond_intro_video_url");
            AppConfig.welcomeMessage = config.getString("promo_diamonds_added_text");
            // setupLayout comes last, so every field above is already assigned when the layout is
            // built.
            AppConfig.remoteConfigLoaded = true;
            activity.setupLayout();
                }
            });
        }
    }

    public ConfigFetchListener(BaseActivity activity, FirebaseRemoteConfig config) {
        super();
        this.activity = activity;
        this.config = config;
    }
}
