/*
 * Builds the tooltip balloon shown from buy_left_tooltips_layout on a transparent background, with
 * the arrow hidden and a rectangular dimmed overlay. Both the balloon and its overlay fade in and
 * out.
 */
package app.gifts.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dorvovik.bolo.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.createBalloon
import com.skydoves.balloon.overlay.BalloonOverlayAnimation

class BuyLeftTooltip : Balloon.Factory() {
    override fun create(context: Context, lifecycleOwner: LifecycleOwner?): Balloon {
        return createBalloon(context) {
            setLayout(R.layout.buy_left_tooltips_layout)
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            setBalloonAnimation(BalloonAnimation.FADE)
            setArrowOrientation(ArrowOrientation.RIGHT)
            setElevation(0)
            setArrowSize(30)
            setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            // A touch outside the balloon or a tap on it dismisses it, while a tap on the overlay
            // does not.
            setDismissWhenTouchOutside(true)
            setOverlayColorResource(R.color.overlay)
            setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
            setIsVisibleArrow(false)
            setDismissWhenClicked(true)
            dismissWhenOverlayClicked = false
            isVisibleOverlay = true
            // The balloon is bound to the given owner, which may be null, so the library can
            // dismiss it with that lifecycle.
            setLifecycleOwner(lifecycleOwner)
        }
    }
}
