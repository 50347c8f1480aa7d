/*
 * Shows the screen that follows a successful passcode setup, inflated under a dark theme. Once the
 * view exists, it enables the return-to-wallet button, hides the SetPasscodePage progress
 * indicator and wires the button to open WalletPage. It then builds the tips text as a
 * SpannableString. Two fixed phrases get a ResetPasscodeLinkSpan or a FeedbackLinkSpan2, plus a
 * blue colour and an underline.
 */
package app.wallet.passcode2

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.base.ThemedFragment
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage

class SuccessfulPasscodeFragment : ThemedFragment() {

    companion object {
        val TAG = SuccessfulPasscodeFragment::class.java.simpleName
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Cloning the inflater with this ContextThemeWrapper applies DarkTheme2020 to this layout
        // only, whatever theme the activity itself uses.
        val dark = ContextThemeWrapper(activity, R.style.DarkTheme2020)
        val localInflater = inflater.cloneInContext(dark)
        timber.log.Timber.tag(TAG).d("onCreateView: ")
        return localInflater.inflate(R.layout.layout_wallet_password_success, container, false)
    }

    override fun onDetach() {
        timber.log.Timber.tag(TAG).d("onDetach: ")
        super.onDetach()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")
        // A failure here, such as a null activity or one that is not a SetPasscodePage, is logged
        // and does not stop the button and tips setup below.
        try {
            requireView().findViewById<Button>(com.dorvovik.dorvovik.R.id.btn_return_to_wallet).let {
                it.isEnabled = true
            }
            ((activity ?: throw NullPointerException("null cannot be cast to non-null type com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage")) as SetPasscodePage).hideProgress()
        } catch (ex: Exception) {
            timber.log.Timber.tag(TAG).e("enable $ex")
        }

        requireView().findViewById<Button>(com.dorvovik.dorvovik.R.id.btn_return_to_wallet).let {
            it.setOnClickListener {
                val intent = Intent(activity, WalletPage::class.java)
                startActivity(intent)
            }
        }
        val str = SpannableString("1. To protect the security of your Example App Account, please be sure to set a transaction passcode.\n" +
                "\n" +
                "2. You can redeem money only when you have entered the transaction passcode.\n" +
                "\n" +
                "3. Forgot passcode? \n" +
                "a. Tap here to Reset transaction passcode.\n" +
                "b. Please reset the transaction passcode via phone number.\n" +
                "c. Please feel free to contact us by “Feedback” for any questions")
        val span1 = ResetPasscodeLinkSpan(this@SuccessfulPasscodeFragment)
        val span2 = FeedbackLinkSpan2(this@SuccessfulPasscodeFragment)
        val ss = "Reset transaction passcode"
        val sss = "“Feedback”"
        // The span range comes from searching the text for the phrase, so the phrase must appear
        // in it word for word. "Reset transaction passcode" is 26 characters, so the range is sIdx
        // up to sIdx + 26, exclusive.
        val sIdx = str.indexOf(ss)
        val eIdx = sIdx + ss.length
        // The click, colour and underline spans share one range with flags 0, so the phrase both
        // looks like a link and acts as one.
        str.setSpan(span1, sIdx, eIdx, 0);
        str.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.link_blue_color, context?.theme)),
                sIdx,
                eIdx,
                0
        );
        str.setSpan(UnderlineSpan(), sIdx, eIdx, 0);


        // The Feedback phrase includes its curly quotes, so all 10 characters, quotes included,
        // are coloured, underlined and clickable.
        val sIdx2 = str.indexOf(sss)
        val eIdx2 = sIdx2 + sss.length
        str.setSpan(span2, sIdx2, eIdx2, 0);
        str.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.link_blue_color, context?.theme)),
                sIdx2,
                eIdx2,
                0
        );
        str.setSpan(UnderlineSpan(), sIdx2, eIdx2, 0);
        requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_tips).apply {
            // LinkMovementMethod routes touches on the text to the ClickableSpan onClick handlers;
            // without it the two links would not respond.
            movementMethod = LinkMovementMethod.getInstance();
            setText(str, TextView.BufferType.SPANNABLE)
            isSelected = true
        }
    }


}
