/*
 * Builds the tooltip balloon shown from gift_tooltips_layout on a transparent background, with a
 * hidden arrow and a fading, dimmed rectangular overlay. It is configured like GiftLeftTooltip,
 * except that the arrow orientation is LEFT instead of RIGHT.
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

class GiftTooltip : Balloon.Factory() {
    override fun create(context: Context, lifecycleOwner: LifecycleOwner?): Balloon {
        return createBalloon(context) {
            setLayout(R.layout.gift_tooltips_layout)
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            setBalloonAnimation(BalloonAnimation.FADE)
            setArrowOrientation(ArrowOrientation.LEFT)
            setElevation(0)
            setArrowSize(30)
            // This dismiss listener is left empty, so closing the balloon triggers nothing beyond
            // the library's own handling.
            setOnBalloonDismissListener {

            }
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            // The balloon closes on an outside touch or a tap on itself, but not on a tap on the
            // overlay, because dismissWhenOverlayClicked is set to false.
            setDismissWhenTouchOutside(true)
            setOverlayColorResource(R.color.overlay)
            setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
            setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
            setIsVisibleArrow(false)
            setDismissWhenClicked(true)
            dismissWhenOverlayClicked = false
            isVisibleOverlay = true
            // Ties the balloon to the caller's lifecycle owner, which may be null.
            setLifecycleOwner(lifecycleOwner)
        }
    }
}
