/*
 * Completion callback for a remote-config fetch on the current user's profile. On success it
 * activates the fetched values. When activation completes, it copies the settings into static
 * fields of AppConfig and AgoraConfig, marks the config as loaded and logs the bookings flags.
 * Last, it shows or hides the bookings menu item according to
 * BookedShowsRepository.isBookingsEnabled(). The statics are process-wide, so later readers
 * anywhere see these values.
 */
package app.listeners;

import app.bookings.BookedShowsRepository;
import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import timber.log.Timber;

public final class RemoteConfigCompleteListener implements OnCompleteListener {
    public final CurrentUserProfilePage page;

    public RemoteConfigCompleteListener(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onComplete(Task task) {
        CurrentUserProfilePage currentUserProfilePage = this.page;
        Objects.requireNonNull(currentUserProfilePage);
        // On failure the settings keep their earlier values and debugLogging is not set.
        if (task.isSuccessful()) {
            // The reads below run once activation has finished, so they see the values it leaves in place.
            currentUserProfilePage.remoteConfig.activate().addOnCompleteListener(activateTask -> {
            AppConfig.liveBookingsEnabled = currentUserProfilePage.remoteConfig.getBoolean("live_bookings_enabled");
            AppConfig.showBookingsToUsers = currentUserProfilePage.remoteConfig.getString("show_bookings_to_users");
            // eventPriceLimit is read as a long, and the remaining settings as booleans or strings
            // matching their fields.
            AppConfig.eventPriceLimit = currentUserProfilePage.remoteConfig.getLong("event_price_limit");
            AgoraConfig.encryptionKey = currentUserProfilePage.remoteConfig.getString("kick_out_go_live_code");
            AppConfig.knowMoreUrl = currentUserProfilePage.remoteConfig.getString("know_more_url");
            AppConfig.showIntroVideo = currentUserProfilePage.remoteConfig.getBoolean("show_beans_diamond_intro_video");
            AppConfig.introVideoUrl = currentUserProfilePage.remoteConfig.getString("beans_diamond_intro_video_url");
            // Set only after every value above is copied, so code that checks remoteConfigLoaded
            // finds all of them filled in.
            AppConfig.remoteConfigLoaded = true;
            // The log prints the key name "show_bookings_to_users" itself between the two flag
            // values, not a second value.
            Timber.tag("CurrentUser").d(AppHelpers.newBuilderWith("Constants.REMOTE_CONFIG_LIVE_BOOKINGS_ENABLED= live_bookings_enabled || Constants.LIVE_BOOKINGS_ENABLED= ").append(AppConfig.liveBookingsEnabled).append(" || Constants.REMOTE_CONFIG_SHOW_BOOKINGS_TO_USERS = ").append("show_bookings_to_users").append(" || Constants.SHOW_BOOKINGS_TO_USERS= ").append(AppConfig.showBookingsToUsers).toString());
            // Assigned from the layout here, so the field is set even if nothing set it before
            // this callback.
            currentUserProfilePage.navigationView = (NavigationView) currentUserProfilePage.findViewById(R.id.nav_view_dashboard);
            // Runs after the new values are in place, so the bookings entry reflects the freshly
            // activated config.
            currentUserProfilePage.navigationView.getMenu().findItem(R.id.bookings).setVisible(BookedShowsRepository.isBookingsEnabled());
            });
        }
    }
}
