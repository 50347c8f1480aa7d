/*
 * Toggles dark mode from the profile page. The choice is saved in Paper storage, the app-wide
 * night mode is applied, and the page is restarted into TrendingFollowingPage.
 */
package app.listeners;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

public final class DarkModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CurrentUserProfilePage page;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The choice is persisted as the strings "yes" or "no" under the "dark_mode" key.
            Paper.book().write("dark_mode", "yes");
            // In AppCompatDelegate, mode 2 is MODE_NIGHT_YES and mode 1 (below) is MODE_NIGHT_NO.
            AppCompatDelegate.setDefaultNightMode(2);

        } else {
            Paper.book().write("dark_mode", "no");
            AppCompatDelegate.setDefaultNightMode(1);
        }
        // The page then starts TrendingFollowingPage and finishes itself, so the user returns to
        // the trending screen with the new theme.
        page.startActivity(new Intent(page.getApplicationContext(), TrendingFollowingPage.class));
        page.finish();
    }

    public DarkModeCheckedListener(CurrentUserProfilePage page) {
        this.page = page;
    }
}
