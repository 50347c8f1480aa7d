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
        builder.d(b.u.a.i.FADE)
        builder.b(b.u.a.a.LEFT)
        builder.h = 0f
        builder.k(30)
        builder.j(b.u.a.w.d.a)
        builder.c(b.u.a.b_2.ALIGN_ANCHOR)
        builder.A = true
        builder.i(R.color.overlay)
        builder.e(b.u.a.w.a.FADE)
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
