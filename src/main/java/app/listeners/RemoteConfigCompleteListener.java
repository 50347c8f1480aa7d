package app.listeners;

import app.bookings.BookedShowsRepository;
import app.live.broadcast.host.config.LiveConfig;
import app.model.Constants;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import timber.log.Timber;

/**
 * Copies remote config values into global constants once the fetch finishes, then updates the
 * bookings menu.
 */
public final class RemoteConfigCompleteListener implements OnCompleteListener {
    public final CurrentUserProfilePage page;

    public RemoteConfigCompleteListener(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onComplete(Task task) {
        CurrentUserProfilePage currentUserProfilePage = this.page;
        Objects.requireNonNull(currentUserProfilePage);
        // On failure the constants keep their earlier values and REMOTE_CONFIG_FETCHED is not set.
        if (task.isSuccessful()) {
            // Runs before the reads below, which then see the values it leaves in place.
            currentUserProfilePage.remoteConfig.b();
            Constants.LIVE_BOOKINGS_ENABLED = currentUserProfilePage.remoteConfig.d("live_bookings_enabled");
            Constants.SHOW_BOOKINGS_TO_USERS = currentUserProfilePage.remoteConfig.g("show_bookings_to_users");
            Constants.EVENT_PRICE_LIMIT = currentUserProfilePage.remoteConfig.f("event_price_limit");
            LiveConfig.kickOutGoLiveCode = currentUserProfilePage.remoteConfig.g("kick_out_go_live_code");
            Constants.KNOW_MORE_URL = currentUserProfilePage.remoteConfig.g("know_more_url");
            Constants.SHOW_BEANS_DIAMOND_INTRO_VIDEO = currentUserProfilePage.remoteConfig.d("show_beans_diamond_intro_video");
            Constants.BEANS_DIAMOND_INTRO_VIDEO_URL = currentUserProfilePage.remoteConfig.g("beans_diamond_intro_video_url");
            // Set only after every value is copied, so readers that check this flag see a complete
            // set.
            Constants.REMOTE_CONFIG_FETCHED = true;
            Timber.tag("CurrentUser").d(AppHelpers.newBuilderWith("Constants.REMOTE_CONFIG_LIVE_BOOKINGS_ENABLED= live_bookings_enabled || Constants.LIVE_BOOKINGS_ENABLED= ").append(Constants.LIVE_BOOKINGS_ENABLED).append(" || Constants.REMOTE_CONFIG_SHOW_BOOKINGS_TO_USERS = ").append("show_bookings_to_users").append(" || Constants.SHOW_BOOKINGS_TO_USERS= ").append(Constants.SHOW_BOOKINGS_TO_USERS).toString());
            // The view is looked up again on each call rather than reusing a cached reference.
            currentUserProfilePage.navigationView = (NavigationView) currentUserProfilePage.findViewById(R.id.nav_view_dashboard);
            // This runs after the constants are set, so that isBookingsEnabled() sees the fresh
            // values.
            currentUserProfilePage.navigationView.getMenu().findItem(R.id.bookings).setVisible(BookedShowsRepository.isBookingsEnabled());
        }
    }
}
