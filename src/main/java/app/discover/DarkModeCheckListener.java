/*
 * Applies the dark mode switch. It saves yes or no under dark_mode in Paper storage, sets the
 * app-wide night mode, then restarts DiscoverPage.
 */
package app.discover;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorvovik.dorvovik.discover.DiscoverPage;

import io.paperdb.Paper;

import java.util.Objects;

public final class DarkModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DiscoverPage discoverPage;

    public DarkModeCheckListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Activity activity = this.discoverPage;
        Objects.requireNonNull(activity);
        if (z) {
            Paper.book().write("dark_mode", "yes");
            // Mode 2 is MODE_NIGHT_YES and mode 1 is MODE_NIGHT_NO.
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            Paper.book().write("dark_mode", "no");
            AppCompatDelegate.setDefaultNightMode(1);
        }
        // A fresh DiscoverPage is started before this one finishes, so the screen is rebuilt under
        // the new theme.
        activity.startActivity(new Intent(activity.getApplicationContext(), DiscoverPage.class));
        activity.finish();
    }
}
