/*
 * Runs when the remote-config fetch completes. On success it activates the fetched values and,
 * once activation finishes, copies five settings into static fields of AppConfig and AgoraConfig
 * and marks the config as loaded. The inner listener runs whether or not activation succeeded, so
 * the values read are whatever is active at that moment.
 */
package app.onboarding;

import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;

import com.dorvovik.dorvovik.splash_screen.SplashPage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class OnCompleteRemoteConfigListener implements OnCompleteListener {
    public final SplashPage page;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Called before any values are read. A failed task leaves every setting unchanged and
            // the loaded flag (AppConfig.remoteConfigLoaded) unset.
            page.remoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task activateTask) {
                    // For keys with no value, the getters fall back to the library's static
                    // defaults: 0, an empty string or false.
                    AppConfig.eventPriceLimit = page.remoteConfig.getLong("event_price_limit");
                    AgoraConfig.encryptionKey = page.remoteConfig.getString("kick_out_go_live_code");
                    AppConfig.knowMoreUrl = page.remoteConfig.getString("know_more_url");
                    AppConfig.showIntroVideo = page.remoteConfig.getBoolean("show_beans_diamond_intro_video");
                    AppConfig.introVideoUrl = page.remoteConfig.getString("beans_diamond_intro_video_url");
                    AppConfig.remoteConfigLoaded = true;
                }
            });
        }
    }

    public OnCompleteRemoteConfigListener(SplashPage page) {
        this.page = page;
    }
}
