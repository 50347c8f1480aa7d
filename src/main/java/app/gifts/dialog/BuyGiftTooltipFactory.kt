package app.gifts.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dorvovik.bolo.R
import com.skydoves.balloon.Balloon

/**
 * Builds the tooltip for a gift the user cannot afford yet, using buy_tooltips_layout, with a
 * different arrow setting than GiftTooltipFactory.
 */
class BuyGiftTooltipFactory : Balloon.Factory() {
    override fun create(context: Context, lifecycle: LifecycleOwner?): Balloon {
        val builder = Balloon.Builder(context)
        builder.setLayout(R.layout.buy_tooltips_layout)
        builder.m = ContextCompat.getColor(context, R.color.transparent)
        builder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE)
        builder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.LEFT)
        builder.h = 0f
        builder.k(30)
        builder.setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
        builder.c(b.u.a.b_2.ALIGN_ANCHOR)
        builder.A = true
        builder.i(R.color.overlay)
        builder.setBalloonOverlayAnimation(com.skydoves.balloon.overlay.BalloonOverlayAnimation.FADE)
        builder.G = false
        builder.f(true)
        // F is false here but true in GiftTooltipFactory; the remaining options match that
        // factory.
        builder.F = false
        builder.H = true
        builder.setLifecycleOwner(lifecycle)
        return builder.build()
    }

}
