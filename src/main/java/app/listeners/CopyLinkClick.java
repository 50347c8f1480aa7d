/*
 * Copies a profile link to the clipboard, records the share in two analytics calls, shows a toast,
 * and closes the share dialog.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import app.util.JarvisUtils;
import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.ProfilePage;

public final class CopyLinkClick implements View.OnClickListener {
    public final ProfilePage page;
    public final String link;

    public CopyLinkClick(ProfilePage profilePage, String str) {
        this.page = profilePage;
        this.link = str;
    }

    @Override
    public final void onClick(View view) {
        // The user id is read from page.user, so the profile must be loaded before this dialog can
        // be used.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "copied_on_clipboard");
        // The clipboard manager and the clip are kept in page fields, not locals, so the page
        // holds the last copied clip.
        page.clipboardManager = (ClipboardManager) page.getSystemService("clipboard");
        ClipData data = page.clipData = ClipData.newPlainText("text", link);
        page.clipboardManager.setPrimaryClip(data);
        Toast toast = Toast.makeText(page.getApplicationContext(), "Link Copied", 0);
        // Gravity 17 is Gravity.CENTER, so the toast appears in the middle of the screen.
        toast.setGravity(17, 0, 0);
        toast.show();
        WebEngageEvents jarvisUtils = new WebEngageEvents();
        int userId = page.user.userId;
        String tag = WebEngageEvents.TAG;
        jarvisUtils.logProfileShared(userId, "Clipboard", false);
        // The dialog is closed last, after tracking, so user is read while the dialog is
        // still up.
        page.shareDialog.dismiss();
    }
}
