/*
 * Shows or hides a live page's overlay on click, checking the page's overlayShown flag first so a
 * repeated click changes nothing.
 */
package unnamed;

import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

public final class LivePageToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (!((LivePage) target).overlayShown) {
                    LivePage.showOverlay((LivePage) target);
                }

                return;

            // Modes 1 and 2 both hide the overlay; mode 0 is the only one that shows it.
            case 1:
                if (((LivePage) target).overlayShown) {
                    ((LivePage) target).hideOverlay();
                }

                return;

            case 2:
                if (((LivePage) target).overlayShown) {
                    ((LivePage) target).hideOverlay();
                }

                return;

            default:
                // Other modes throw a NullPointerException.
                throw null;
        }
    }

    public LivePageToggleClickListener(int num, Object target) {
        this.mode = num;
        this.target = target;
    }
}
