/*
 * Builds the tooltip balloon shown from gift_left_tooltips_layout. Its settings match
 * BuyLeftTooltip: transparent background, hidden arrow, fading dimmed rectangular overlay, and a
 * fixed arrow size of 30. Only the layout differs, plus an empty dismiss listener.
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

class GiftLeftTooltip : Balloon.Factory() {
    override fun create(context: Context, lifecycleOwner: LifecycleOwner?): Balloon {
        return createBalloon(context) {
            setLayout(R.layout.gift_left_tooltips_layout)
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            setBalloonAnimation(BalloonAnimation.FADE)
            setArrowOrientation(ArrowOrientation.RIGHT)
            setElevation(0)
            setArrowSize(30)
            // The dismiss listener is registered but takes no action when the balloon closes.
            setOnBalloonDismissListener {

            }
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            // Taps outside the balloon or on the balloon dismiss it. Because
            // dismissWhenOverlayClicked is false below, a tap on the overlay alone leaves it
            // showing.
            setDismissWhenTouchOutside(true)
            setOverlayColorResource(R.color.overlay)
            setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
            setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
            setIsVisibleArrow(false)
            setDismissWhenClicked(true)
            dismissWhenOverlayClicked = false
            isVisibleOverlay = true
            // Passes the possibly null owner through so the balloon's lifetime can follow the
            // caller's lifecycle.
            setLifecycleOwner(lifecycleOwner)
        }
    }
}
