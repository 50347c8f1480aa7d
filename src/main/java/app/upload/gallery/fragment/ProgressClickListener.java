/*
 * Switches a VideoRecordFragment from its re-record layout back to its record layout and restarts
 * the camera preview.
 */
package app.upload.gallery.fragment;

import android.view.View;

public final class ProgressClickListener implements View.OnClickListener {

    public final VideoRecordFragment fragment;

    @Override
    public final void onClick(View it) {
        VideoRecordFragment fragment = this.fragment;
        fragment.reRecordLayout.setVisibility(View.GONE);
        fragment.recordLayout.setVisibility(View.VISIBLE);
        // A failing preview restart is only printed, so the layouts stay switched regardless.
        try {
            fragment.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProgressClickListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }
}
