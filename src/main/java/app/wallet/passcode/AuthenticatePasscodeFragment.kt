/*
 * Shows a six-digit passcode screen inside VerifyPasscodePage, checks the entered code through a
 * VerifyPasscodeViewModel shared with that activity, and opens the payout screen when the reply's
 * success flag is true. The verify button and the keyboard's done or enter action both call
 * verifyPasscode, which observes the returned LiveData. While the status is LOADING, the button is
 * disabled and the activity's progress bar is shown. resetVerifyState undoes this on each failure
 * and when the view is created. The help text under the input gets two tappable, coloured and
 * underlined ranges, found by searching the text for fixed phrases.
 */
package app.wallet.passcode

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ThemedFragment
import app.recharge.state.Resource.Status
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.verify_passcode.VerifyPasscodePage
import com.mukesh.OtpView

class AuthenticatePasscodeFragment : ThemedFragment() {

    /**
     * Scoped to the activity, so the host and its other fragments get this same instance. It must
     * first be used after attach, because requireActivity throws before then.
     */
    private val viewModel: VerifyPasscodeViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(VerifyPasscodeViewModel::class.java)
    }

    private fun verifyPasscode() {
        val passcode = requireView().findViewById<OtpView>(R.id.otp_view).text.toString()
        // Only exactly six characters pass, so an entry such as "12345" goes to the toast in the
        // else branch.
        if (passcode.isNotEmpty() && passcode.length == 6) {

            // Starts with a LOADING state and is updated once the server answers
            val authenticateStatusLiveData = viewModel.authenticatePasscode(passcode)
            // The observer is tied to viewLifecycleOwner, so it stops getting updates once the
            // fragment's view is destroyed.
            authenticateStatusLiveData.observe(viewLifecycleOwner, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        val authenticatePasscodeResponse = it.data
                        // Only an explicit true counts as accepted. A null response or a null flag
                        // goes to the rejection branch.
                        if (authenticatePasscodeResponse?.success == true) {
                            (activity as VerifyPasscodePage).openPayoutFragment()
                            requireView().findViewById<OtpView>(R.id.otp_view).clearFocus()
                        } else {
                            // On a rejected passcode the button and progress bar are reset
                            // here, so the user can try again.
                            resetVerifyState()
                            val errorMsg = it.data?.message
                            // A toast is shown only for a non-null, non-empty server message.
                            // Otherwise the rejection is silent apart from the reset.
                            if (errorMsg?.isNotEmpty() == true) {
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    Status.ERROR -> {
                        resetVerifyState()
                        // ERROR shows this fixed text, while CLIENT_ERROR below reads its text
                        // from it.error rather than it.data.
                        val errorMsg = "Error in verifying Passcode. Try again."
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                    Status.CLIENT_ERROR -> {
                        resetVerifyState()
                        val errorMsg = it.error?.message
                        if (errorMsg?.isNotEmpty() == true) {
                            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Status.LOADING -> {
                        // requireView throws once the view is gone, and the cast throws if the
                        // host is not VerifyPasscodePage. Either failure is only logged.
                        try {
                            requireView().findViewById<Button>(R.id.btn_verify).isEnabled = false
                            (activity as VerifyPasscodePage).findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                        } catch (e: Exception) {
                            timber.log.Timber.tag(TAG).e("disable $e")

                        }
                    }
                }
            })
        } else {
            Toast.makeText(activity, "Please enter 6 digit passcode", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Also called from onViewCreated, so every new view starts with the button enabled and the
     * progress bar hidden.
     */
    fun resetVerifyState() {
        try {
            requireView().findViewById<Button>(R.id.btn_verify).isEnabled = true
            (activity as VerifyPasscodePage).findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).e("enable $e")
        }
    }

    override fun onCreateView(inf: LayoutInflater, par: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cloned inflater builds the layout with DarkTheme2020, whatever theme the activity
        // uses.
        val inflater: LayoutInflater = inf.cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
        timber.log.Timber.tag(TAG).d("onCreateView: ")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_wallet_authenticate, par, false)
    }

    override fun onDetach() {
        timber.log.Timber.tag(TAG).d("onDetach: ")
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")
        resetVerifyState()
        requireView().findViewById<OtpView>(R.id.otp_view).requestFocus()
        requireView().findViewById<Button>(R.id.btn_verify).setOnClickListener {
            verifyPasscode()
        }
        requireView().findViewById<TextView>(R.id.tv_recover)
            .setOnClickListener {
                showSetPasscodeAlert(this)
            }
        requireView().findViewById<OtpView>(R.id.otp_view).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                verifyPasscode()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return@setOnEditorActionListener false
        }

        // Both link ranges are found by searching this literal, so each phrase below must appear
        // in it verbatim.
        val span1 = SpannableString("1. Tap here to Reset transaction passcode\n2. Please reset the transaction passcode via phone number.\n3.Please feel free to contact us by “Feedback” for any questions.")

        val clickableSpanReset = ActionSpan(this)
        val clickableSpanFeedback = FeedbackLinkSpan(this)

        val spannableString1 = "Reset transaction passcode"
        // indexOf gives the first occurrence. Here "1. Tap here to " is 15 characters, so the
        // start is 15 and the end is 15 + 26 = 41.
        val startIndex1 = span1.indexOf(spannableString1)
        val endIndex1 = startIndex1 + spannableString1.length

        // A clickable span, a colour and an underline cover the same range, so the link looks and
        // acts as one unit.
        span1.setSpan(clickableSpanReset, startIndex1, endIndex1, 0)
        span1.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.link_blue_color,
                    context?.theme
                )
            ), startIndex1, endIndex1, 0
        )
        span1.setSpan(UnderlineSpan(), startIndex1, endIndex1, 0)

        // The curly quotes are part of the phrase, so they are coloured and underlined together
        // with the word.
        val spannableString2 = "“Feedback”"
        val startIndex2 = span1.indexOf(spannableString2)
        val endIndex2 = startIndex2 + spannableString2.length

        span1.setSpan(clickableSpanFeedback, startIndex2, endIndex2, 0)
        span1.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.link_blue_color,
                    context?.theme
                )
            ), startIndex2, endIndex2, 0
        )
        span1.setSpan(UnderlineSpan(), startIndex2, endIndex2, 0)


        val clickableTv = requireView().findViewById<TextView>(R.id.tv_reset_info)
        // Without LinkMovementMethod, the clickable spans in this TextView would not receive taps.
        clickableTv.movementMethod = LinkMovementMethod.getInstance()
        clickableTv.setText(span1, TextView.BufferType.SPANNABLE);
        clickableTv.isSelected = true


    }

    companion object {
        /**
         * The simple class name, used as the Timber tag for all logs in this class.
         */
        val TAG = AuthenticatePasscodeFragment::class.java.simpleName

        /**
         * Receives the fragment as a parameter because it sits in the companion object, and is
         * called from the recover text's click listener.
         */
        @JvmStatic
        fun showSetPasscodeAlert(instance: AuthenticatePasscodeFragment) {
            // The fragment's activity is cast to VerifyPasscodePage for two arguments. The cast
            // throws if the fragment is detached or hosted by another activity.
            DialogUtils.showGeneralDialog(
                1011,
                instance.activity as VerifyPasscodePage,
                instance.activity as VerifyPasscodePage,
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


}
