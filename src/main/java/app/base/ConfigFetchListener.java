package app.base;

import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;

import b.l.e.i0.FirebaseRemoteConfig;
import b.l.e.i0.p.ConfigGetParameterHandler;

import com.dorvovik.dorvovik.base.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

/**
 * Completion callback for a remote config fetch; copies fetched values into static AppConfig and
 * AgoraConfig fields, then lays out the activity.
 */
public final class ConfigFetchListener implements OnCompleteListener {
    public final BaseActivity activity;
    public final FirebaseRemoteConfig config;

    @Override
    public final void onComplete(Task task) {
        final BaseActivity activity = this.activity;
        final FirebaseRemoteConfig config = this.config;
        // On a failed fetch nothing is written and setupLayout is never called, so the static
        // fields keep their earlier values.
        if(task.isSuccessful()) {
            // Must run before the reads below so they see the newly fetched values.
            config.b();
            AppConfig.debugMode = config.d("live_bookings_enabled");
            AppConfig.greeting = config.g("show_bookings_to_users");
            AppConfig.timeoutMillis = config.f("event_price_limit");
            config.f("rupee_to_bolocoins");
            boolean bookingsEnabled = AppConfig.debugMode;
            AgoraConfig.encryptionKey = config.g("kick_out_go_live_code");
            boolean superuserAccess = config.d("superuser_access_enabled");
            AppConfig.premiumEnabled = superuserAccess;
            if(superuserAccess) {
                // Spaces are stripped before splitting, so "a, b" gives ["a","b"]; an empty string
                // gives a one-element list holding "".
                AppConfig.blockedWords = Arrays.asList(config.g("superusers").replaceAll(" ", "").split(","));
                // Runs only when the flag is on, after the list above has been set.
                activity.refreshTestUserFlag();
            }

            AppConfig.adsEnabled = config.d("gaana_signup");
            AppConfig.chatEnabled = config.d("live_test_users");
            config.g("beans_redemption_popup_title");
            config.g("beans_redemption_popup_message");
            // Read the double from the activated values, falling back to the defaults.
            ConfigGetParameterHandler handler = config.g;
            // The activated value is tried first, then the default; if neither holds the key, 0.0
            // is used.
            Double activatedValue = ConfigGetParameterHandler.c(handler.e, "bean_to_rupee");
            double beanToRupee;
            if(activatedValue != null) {
                handler.a("bean_to_rupee", ConfigGetParameterHandler.b(handler.e));
                beanToRupee = activatedValue;
            }
            else {
                Double defaultValue = ConfigGetParameterHandler.c(handler.f, "bean_to_rupee");
                if(defaultValue != null) {
                    beanToRupee = defaultValue;
                }
                else {
                    ConfigGetParameterHandler.g("bean_to_rupee", "Double");
                    beanToRupee = 0.0;
                }
            }
            AppConfig.threshold = beanToRupee;
            AppConfig.videoUrl = config.g("know_more_url");
            AppConfig.welcomeSent = config.d("show_beans_diamond_intro_video");
            AppConfig.defaultVideoUrl = config.g("beans_diamond_intro_video_url");
            AppConfig.welcomeMessage = config.g("promo_diamonds_added_text");
            // Always set to true on success, whatever the fetched values are.
            AppConfig.debugLogging = true;
            // Called last so the layout sees every value written above.
            activity.setupLayout();
        }
    }

    public ConfigFetchListener(BaseActivity activity, FirebaseRemoteConfig config) {
        super();
        this.activity = activity;
        this.config = config;
    }
}
