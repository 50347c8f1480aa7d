/*
 * Clickable span for the "Know More" text: a tap logs an analytics event through
 * logWalletKnowMore, then starts the KnowMorePage activity from the fragment's activity.
 */
package app.gifts

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import app.analytics.WebEngageEvents
import com.dorvovik.dorvovik.bolo_new.ui.wallet.KnowMorePage

class KnowMoreSpan(private val fragment: GiftsFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val webEngageEvents = WebEngageEvents()
        webEngageEvents.logWalletKnowMore()
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                KnowMorePage::class.java
            )
        )
    }
}
