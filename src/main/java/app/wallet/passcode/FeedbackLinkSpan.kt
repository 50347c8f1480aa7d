/*
 * A clickable text span that opens FeedbackPage, using the given fragment to start it and that
 * fragment's activity as the intent context.
 */
package app.wallet.passcode

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.dorvovik.dorvovik.feedback_form.FeedbackPage

class FeedbackLinkSpan(private val fragment: AuthenticatePasscodeFragment): ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(fragment.activity, FeedbackPage::class.java)
        fragment.startActivity(intent)
    }
}
