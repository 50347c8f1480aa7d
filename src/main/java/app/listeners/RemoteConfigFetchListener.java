/*
 * Applies Firebase Remote Config values to the static AppConfig fields after a fetch. It also
 * refreshes the profile page's ban menu when superuser access is enabled.
 */
package app.listeners;

import app.model.AppConfig;

import com.dorvovik.dorvovik.ProfilePage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;

public final class RemoteConfigFetchListener implements OnCompleteListener {
    public final ProfilePage page;
    public final FirebaseRemoteConfig remoteConfig;

    @Override
    public final void onComplete(Task task) {
        // When the fetch fails, nothing is activated and every AppConfig field keeps its previous
        // value.
        if (task.isSuccessful()) {
            // The values are read only after activate completes, so the getters return the newly
            // fetched values.
            remoteConfig.activate().addOnCompleteListener(t -> {
            AppConfig.knowMoreUrl = remoteConfig.getString("know_more_url");
            AppConfig.showIntroVideo = remoteConfig.getBoolean("show_beans_diamond_intro_video");
            AppConfig.introVideoUrl = remoteConfig.getString("beans_diamond_intro_video_url");

            // remoteConfigLoaded is set before the superuser fields are read.
            AppConfig.remoteConfigLoaded = true;
            AppConfig.superuserAccessEnabled = remoteConfig.getBoolean("superuser_access_enabled");
            if (AppConfig.superuserAccessEnabled) {
                // Spaces are removed before splitting on commas. For example, "12, 34,56" becomes
                // ["12", "34", "56"].
                AppConfig.superusers = Arrays.asList(remoteConfig.getString("superusers").replaceAll(" ", "").split(","));
                // The menu is refreshed only when access is enabled. If access is turned off,
                // superusers keeps its old list and the menu is not refreshed here.
                page.updateBanMenuVisibility();
            }
            });
        }
    }

    public RemoteConfigFetchListener(ProfilePage page, FirebaseRemoteConfig remoteConfig) {
        this.page = page;
        this.remoteConfig = remoteConfig;
    }
}
