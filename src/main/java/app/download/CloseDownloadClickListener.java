/*
 * Hides the upload progress banner and records the choice by writing yes under close_download in
 * Paper storage. StartUploadClickListener writes no back when it starts an upload.
 */
package app.download;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.activity.ChallengePage;

import io.paperdb.Paper;

import java.util.Objects;

public final class CloseDownloadClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) {
        ChallengePage page = this.page;
        Objects.requireNonNull(page);
        Paper.book().write("close_download", "yes");
        RelativeLayout relativeLayout = page.downloadProgressLayout;
        // The layout may be null, so it is hidden only when present.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    public CloseDownloadClickListener(ChallengePage page) {
        this.page = page;
    }

}
