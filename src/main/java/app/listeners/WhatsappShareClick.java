/*
 * Shares through the page's shareToPackage using the WhatsApp package name.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ShareScreenPage;

public final class WhatsappShareClick implements View.OnClickListener {
    public final ShareScreenPage page;

    public WhatsappShareClick(ShareScreenPage shareScreenPage) {
        this.page = shareScreenPage;
    }

    @Override
    public final void onClick(View view) {
        // Only the package name differs from the other share buttons.
        this.page.shareToPackage("com.whatsapp");
    }
}
