/*
 * Click handler that passes a tap on the back control to the audio crop page's own back-press
 * handling.
 */
package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

final public class BackClickListener implements View.OnClickListener {

    public final AudioCropPage page;

    @Override
    final public void onClick(View v) {
        page.onBackPressed();
    }

    public BackClickListener(AudioCropPage page) {
        this.page = page;
    }


}
