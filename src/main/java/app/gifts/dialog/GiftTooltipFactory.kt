/*
 * Builds the Balloon tooltip that the gifts dialog anchors to its recharge button as the last
 * tutorial step. It shows tooltips_layout on a transparent background, with no arrow and a slight
 * elevation, fading in over a rectangular overlay. A tap on the balloon, outside it or on the
 * overlay dismisses it.
 */
package app.gifts.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dorvovik.bolo.R
import com.skydoves.balloon.Balloon

class GiftTooltipFactory : Balloon.Factory() {
    override fun create(context: Context, lifecycle: LifecycleOwner?): Balloon {
        val builder = Balloon.Builder(context)
        builder.setLayout(R.layout.tooltips_layout)
        builder.backgroundColor = ContextCompat.getColor(context, R.color.transparent)
        builder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE)
        builder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.LEFT)
        builder.elevation = 0.5f
        // The dialog sets no other dismiss listener on the recharge tooltip, so closing it ends
        // the tutorial chain.
        builder.setOnBalloonDismissListener(GiftTooltipEmptyAction)
        builder.setArrowPositionRules(com.skydoves.balloon.ArrowPositionRules.ALIGN_ANCHOR)
        builder.dismissWhenTouchOutside = true
        builder.setOverlayColorResource(R.color.overlay)
        builder.setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
        builder.setBalloonOverlayAnimation(com.skydoves.balloon.overlay.BalloonOverlayAnimation.FADE)
        builder.isVisibleArrow = false
        builder.setDismissWhenClicked(true)
        builder.dismissWhenOverlayClicked = true
        builder.isVisibleOverlay = true
        builder.setLifecycleOwner(lifecycle)
        return builder.build()
    }

    /**
     * A Kotlin function object whose invoke does nothing, passed where the builder accepts a
     * dismiss lambda.
     */
    object GiftTooltipEmptyAction : () -> Unit {
        override fun invoke() {
        }
    }

}
