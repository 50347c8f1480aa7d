/*
 * Shares from the share screen through WhatsApp by passing its package name to the page's
 * shareToPackage.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ShareScreenPage;

public final class WhatsAppOpenListener implements View.OnClickListener {
    public final ShareScreenPage page;

    @Override
    public final void onClick(View v) {
        page.shareToPackage("com.whatsapp");
    }

    public WhatsAppOpenListener(ShareScreenPage page) {
        this.page = page;
    }
}
