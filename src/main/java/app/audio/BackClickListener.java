/*
 * Forwards a click on whichever view it is attached to into the held page's back-press handling.
 */
package app.audio;

import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

public final class BackClickListener implements View.OnClickListener {
    public final UseAudioPage page;

    public BackClickListener(UseAudioPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.onBackPressed();
    }
}
