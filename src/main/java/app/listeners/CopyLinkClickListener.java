/*
 * Copies a profile share link to the system clipboard from the current user's profile page. The
 * click is recorded through JarvisUtils and WebEngageEvents, and the share dialog is closed
 * afterwards.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.AppUtils;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;
    public final String link;

    @Override
    public final void onClick(View v) {
        // The user id is passed as a decimal string to the named-event recorder.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "copied_on_clipboard");
        // The clipboard manager and clip are stored on page fields rather than in locals, so the
        // page keeps a reference to the last copied clip.
        page.clipboardManager = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        page.clipData = ClipData.newPlainText("text", link);
        page.clipboardManager.setPrimaryClip(page.clipData);
        AppUtils.showLongToast(page, "Link Copied");
        new WebEngageEvents().logProfileShared(page.user.userId, "Clipboard", true);
        // Dismissing comes last, so the toast and both analytics calls run while the dialog is
        // still showing.
        page.shareDialog.dismiss();
    }

    public CopyLinkClickListener(CurrentUserProfilePage page, String link) {
        this.page = page;
        this.link = link;
    }
}
