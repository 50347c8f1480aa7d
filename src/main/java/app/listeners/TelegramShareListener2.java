/*
 * Shares from the share screen through the Telegram app by passing its package name to the page's
 * shareToPackage.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ShareScreenPage;

public final class TelegramShareListener2 implements View.OnClickListener {
    public final ShareScreenPage page;

    @Override
    public final void onClick(View v) {
        page.shareToPackage("org.telegram.messenger");
    }

    public TelegramShareListener2(ShareScreenPage page) {
        this.page = page;
    }
}
