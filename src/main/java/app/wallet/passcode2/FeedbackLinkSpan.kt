/*
 * Makes a clickable text span that opens the feedback page from the set-passcode fragment's
 * activity when tapped.
 */
package app.wallet.passcode2

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.dorvovik.dorvovik.feedback_form.FeedbackPage

class FeedbackLinkSpan(private val fragment: SetPasscodeFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.startActivity(Intent(fragment.activity, FeedbackPage::class.java))
    }
}
