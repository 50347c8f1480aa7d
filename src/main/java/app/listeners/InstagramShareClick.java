/*
 * Shares through the page's shareToPackage using the Instagram package name.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ShareScreenPage;

public final class InstagramShareClick implements View.OnClickListener {
    public final ShareScreenPage page;

    public InstagramShareClick(ShareScreenPage shareScreenPage) {
        this.page = shareScreenPage;
    }

    @Override
    public final void onClick(View view) {
        // Only the package name changes between share targets, and the page does the rest.
        this.page.shareToPackage("com.instagram.android");
    }
}
