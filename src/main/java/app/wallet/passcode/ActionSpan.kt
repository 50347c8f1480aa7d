/*
 * A clickable text span that asks the given passcode fragment to show its set-passcode alert when
 * tapped.
 */
package app.wallet.passcode

import android.text.style.ClickableSpan
import android.view.View

class ActionSpan(private val fragment: AuthenticatePasscodeFragment): ClickableSpan() {
    override fun onClick(widget: View) {
        AuthenticatePasscodeFragment.showSetPasscodeAlert(fragment)
    }
}
