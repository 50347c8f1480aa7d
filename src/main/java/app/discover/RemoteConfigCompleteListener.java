/*
 * Runs when the DiscoverPage's remote config fetch completes. On success it activates the fetched
 * values. Once activation finishes, it copies them into static config fields, logs the booking
 * settings, shows or hides the coins views, and lets the home fragment load shows. A failed fetch
 * changes nothing here, so those fields keep their earlier values.
 */
package app.discover;

import android.view.View;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import app.model.AppConfig;
import app.live.agora.config.AgoraConfig;
import app.util.helpers.AppHelpers;

public final class RemoteConfigCompleteListener implements OnCompleteListener {
    public final DiscoverPage discoverPage;

    public RemoteConfigCompleteListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        DiscoverPage discoverPage2 = this.discoverPage;
        Objects.requireNonNull(discoverPage2);
        if (task.isSuccessful()) {
            // Values are read once activation completes.
            discoverPage2.remoteConfig.activate().addOnCompleteListener(t -> {
            AppConfig.knowMoreUrl = discoverPage2.remoteConfig.getString("know_more_url");
            AppConfig.showIntroVideo = discoverPage2.remoteConfig.getBoolean("show_beans_diamond_intro_video");
            AppConfig.introVideoUrl = discoverPage2.remoteConfig.getString("beans_diamond_intro_video_url");
            AppConfig.remoteConfigLoaded = true;
            AppConfig.liveBookingsEnabled = discoverPage2.remoteConfig.getBoolean("live_bookings_enabled");
            AppConfig.showBookingsToUsers = discoverPage2.remoteConfig.getString("show_bookings_to_users");
            // getLong reads the key as a number, so the price limit is stored as a long.
            AppConfig.eventPriceLimit = discoverPage2.remoteConfig.getLong("event_price_limit");
            AgoraConfig.encryptionKey = discoverPage2.remoteConfig.getString("kick_out_go_live_code");
            AppConfig.discoverCoinsEnabled = discoverPage2.remoteConfig.getBoolean("discover_coins_enabled");
            StringBuilder builder = AppHelpers.newBuilderWith("Constants.REMOTE_CONFIG_LIVE_BOOKINGS_ENABLED= live_bookings_enabled || Constants.LIVE_BOOKINGS_ENABLED= ");
            builder.append(AppConfig.liveBookingsEnabled);
            builder.append(" || Constants.REMOTE_CONFIG_SHOW_BOOKINGS_TO_USERS = ");
            // This appends the literal key name rather than a value, so the log pairs the key with
            // the value read above it.
            builder.append("show_bookings_to_users");
            builder.append(" || Constants.SHOW_BOOKINGS_TO_USERS= ");
            builder.append(AppConfig.showBookingsToUsers);
            timber.log.Timber.tag("DiscoverActi").i(builder.toString());
            // The coins icon and text show or hide together.
            if (AppConfig.discoverCoinsEnabled) {
                discoverPage2.coinsIcon.setVisibility(View.VISIBLE);
                discoverPage2.coinsText.setVisibility(View.VISIBLE);
            } else {
                discoverPage2.coinsIcon.setVisibility(View.GONE);
                discoverPage2.coinsText.setVisibility(View.GONE);
            }
            // shouldLoadShows is set true before the check. A fragment that has pendingShows set
            // starts fetchShows at once, so shows that waited for config are loaded now.
            HashFragment hashFragment = discoverPage2.homeFragment;
            hashFragment.shouldLoadShows = true;
            if (hashFragment.pendingShows) {
                hashFragment.fetchShows();
            }
            });
        }
    }
}
