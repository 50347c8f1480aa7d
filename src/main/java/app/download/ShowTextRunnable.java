/*
 * Shows a text message in the upload banner together with the close and retry buttons. It leaves
 * the image and the progress bar, which ProgressUpdateRunnable manages, untouched. Every view is
 * null-checked, and the banner is made visible only if it was GONE.
 */
package app.download;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class ShowTextRunnable implements Runnable {
    public final ChallengePage page;
    public final String text;

    @Override
    public final void run() {
        ChallengePage page = this.page;
        String str = this.text;
        RelativeLayout relativeLayout = page.downloadProgressLayout;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
        }
        TextView textView = page.upperTitle;
        if (textView != null) {
            textView.setText(str);
        }
        Button button = page.closeButton;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        // The retry button appears here. StartUploadClickListener hides it again, along with the
        // close button and the banner.
        Button button2 = page.retryUploadButton;
        if (button2 != null) {
            button2.setVisibility(View.VISIBLE);
        }
    }

    public ShowTextRunnable(ChallengePage page, String str) {
        this.page = page;
        this.text = str;
    }

}
