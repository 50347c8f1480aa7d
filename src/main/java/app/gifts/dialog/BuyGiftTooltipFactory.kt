/*
 * Builds the Balloon tooltip the gifts dialog uses as nearChosenTooltip. It inflates
 * buy_tooltips_layout on a transparent background, with no arrow and no elevation, and fades in
 * over a rectangular overlay. It closes when the balloon itself or the area outside it is tapped.
 * Skydoves' balloon delegate calls create with the host's lifecycle owner, which ties the balloon
 * to that lifecycle.
 */
package app.gifts.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dorvovik.bolo.R
import com.skydoves.balloon.Balloon

class BuyGiftTooltipFactory : Balloon.Factory() {
    override fun create(context: Context, lifecycle: LifecycleOwner?): Balloon {
        val builder = Balloon.Builder(context)
        builder.setLayout(R.layout.buy_tooltips_layout)
        builder.backgroundColor = ContextCompat.getColor(context, R.color.transparent)
        builder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE)
        builder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.LEFT)
        builder.elevation = 0f
        builder.setArrowSize(30)
        builder.setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
        builder.setArrowPositionRules(com.skydoves.balloon.ArrowPositionRules.ALIGN_ANCHOR)
        builder.dismissWhenTouchOutside = true
        builder.setOverlayColorResource(R.color.overlay)
        builder.setBalloonOverlayAnimation(com.skydoves.balloon.overlay.BalloonOverlayAnimation.FADE)
        builder.isVisibleArrow = false
        builder.setDismissWhenClicked(true)
        // dismissWhenOverlayClicked is false here but true in GiftTooltipFactory; the remaining options match that
        // factory.
        builder.dismissWhenOverlayClicked = false
        builder.isVisibleOverlay = true
        builder.setLifecycleOwner(lifecycle)
        return builder.build()
    }

}
