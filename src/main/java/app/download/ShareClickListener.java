/*
 * Opens the share dialog with a web link built by appending the page's challenge hash, read at
 * click time, to a fixed trending path.
 */
package app.download;

import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.activity.ChallengePage;

import java.util.Objects;

public final class ShareClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) {
        ChallengePage page = this.page;
        Objects.requireNonNull(page);
        AppUtils.showShareDialog(page, "https://www.videoapp.example/trending/" + page.challengeHash);
    }

    public ShareClickListener(ChallengePage page) {
        this.page = page;
    }

}
