/*
 * Extends the crop end of an audio crop page to the whole track: on click it converts the
 * waveform's total duration to pixels and redraws the page layout.
 */
package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

final public class ApplyCropClickListener implements View.OnClickListener {

    public final AudioCropPage page;

    @Override
    final public void onClick(View v) {
        page.endPixel = page.waveformView.millisToPixels(page.waveformData.getDuration());
        page.updateLayout();
    }

    public ApplyCropClickListener(AudioCropPage page) {
        this.page = page;
    }



}
