/*
 * Refreshes a gifts dialog when a balloon popup is dismissed; both modes do the same, and any
 * other mode throws a NullPointerException.
 */
package unnamed;

import app.gifts.dialog.GiftsDialogFragment;
import com.skydoves.balloon.OnBalloonDismissListener;

public final class RefreshCallback implements OnBalloonDismissListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onBalloonDismiss() {
        switch (mode) {
            case 0:
                ((GiftsDialogFragment) target).refresh();
                return;

            case 1:
                ((GiftsDialogFragment) target).refresh();
                return;

            default:
                throw null;

        }
    }

    /**
     * target must be the gifts dialog, as it is cast on each dismissal.
     */
    public RefreshCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
