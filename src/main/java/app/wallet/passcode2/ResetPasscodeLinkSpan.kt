/*
 * Clickable span that, on tap, shows an alert dialog with request code 1112 on the hosting
 * SetPasscodePage, asking the user to set a transaction passcode.
 */
package app.wallet.passcode2

import android.text.style.ClickableSpan
import android.view.View
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage

class ResetPasscodeLinkSpan(val fragment: SuccessfulPasscodeFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The cast throws unless the fragment is attached to a SetPasscodePage.
        val page = fragment.activity as SetPasscodePage
        DialogUtils.showGeneralDialog(
                1112,
                page,
                page,
                "Alert",
                "Set Transaction passcode to protect your account.",
                "Cancel",
                "Ok",
                true,
                null,
                true,
                null
        )
    }
}
