/*
 * Clickable text span that, when tapped, starts the FeedbackPage activity from the fragment's
 * activity.
 */
package app.wallet.passcode2

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.dorvovik.dorvovik.feedback_form.FeedbackPage

class FeedbackLinkSpan2(val fragment: SuccessfulPasscodeFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent(fragment.activity, FeedbackPage::class.java)
        fragment.startActivity(intent)
    }
}
