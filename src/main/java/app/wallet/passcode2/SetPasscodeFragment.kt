/*
 * Shows a six-digit passcode screen that asks for the passcode twice before sending it to the
 * server. The first valid entry is kept in the activity-scoped PasscodeViewModel, and the screen
 * switches to a confirm step. A matching second entry launches SetPasscodeCoroutine and watches
 * its LiveData with PasscodeStateObserver. That observer calls back into enableSubmitButton and
 * the host's progress methods, so the fragment relies on being hosted by a SetPasscodePage. The
 * help text ends in a tappable link that opens the feedback page.
 */
package app.wallet.passcode2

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
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.base.ThemedFragment
import app.recharge.state.Resource
import app.beans.response.SetPasscodeResponse
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage
import com.mukesh.OtpView
import kotlinx.coroutines.launch
import timber.log.Timber

class SetPasscodeFragment : ThemedFragment() {

    companion object {
        val TAG : String = SetPasscodeFragment::class.java.simpleName
    }

    /**
     * Scoped to the activity, so the stored passcode is shared with other fragments of the same
     * activity and outlives this fragment's view.
     */
    private val viewModelDelegate = lazy {
        ViewModelProviders.of(this.requireActivity()).get(PasscodeViewModel::class.java)
    }

    val viewModel: PasscodeViewModel by viewModelDelegate

    /**
     * The step is chosen by viewModel.passcode: null or empty means first entry, anything else
     * means confirmation. Example: entering 123456 stores it and relabels the screen. Entering
     * 123456 again sends it, while 654321 shows a mismatch toast and keeps the stored value. Fewer
     * than six characters only shows a toast in either step.
     */
    private fun submitPasscode() {

        // A passcode was already entered once: this entry must confirm it
        if (viewModel.passcode != null && viewModel.passcode!!.isNotEmpty()) {
            val otp = requireView().findViewById<OtpView>(R.id.otp_view).text.toString()
            if (otp.length == 6) {
                if (viewModel.passcode == otp) {
                    viewModel.confirmPasscode = otp
                    // Each submission gets a new LiveData. It is set to LOADING before the launch,
                    // so the observer attached afterwards still receives the latest state.
                    val statusLiveData = MutableLiveData< Resource<SetPasscodeResponse> >()
                    statusLiveData.value = Resource(Resource.Status.LOADING)
                    viewModel.viewModelScope.launch {
                        SetPasscodeCoroutine(viewModel, statusLiveData).run()
                    }
                    // Observing with viewLifecycleOwner stops callbacks once this view is
                    // destroyed.
                    statusLiveData.observe(viewLifecycleOwner, PasscodeStateObserver(this))
                }
                else {
                    Toast.makeText(activity, "Passcode did not match", Toast.LENGTH_SHORT).show()
                }
            }
            else {
                Toast.makeText(activity, "Please enter 6 digit passcode", Toast.LENGTH_SHORT).show()
            }
        }
        else {
            val otp = requireView().findViewById<OtpView>(R.id.otp_view).text.toString()
            if (otp.length == 6) {
                // Storing the first entry moves later submits into the confirmation branch.
                // Clearing the field lets the same OtpView take the repeated entry.
                viewModel.passcode = otp
                requireView().findViewById<TextView>(R.id.tv1).text = "Re-enter Passcode"
                requireView().findViewById<Button>(R.id.btn_submit).text = "Ok"
                requireView().findViewById<OtpView>(R.id.otp_view).text?.clear()
            }
            else {
                Toast.makeText(activity, "Please enter 6 digit passcode", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The layout is inflated with a themed context so it takes that style regardless of the
        // activity's theme.
        val inflater = inflater.cloneInContext(ContextThemeWrapper(activity, com.dorvovik.bolo.R.style.DarkTheme2020))
        // Inflate the layout for this fragment
        Timber.tag(TAG).d("onCreateView: ")
        return inflater.inflate(com.dorvovik.bolo.R.layout.layout_wallet_set_passcode, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        Timber.tag(TAG).d("onDetach: ")
        super.onDetach()
    }

    /**
     * PasscodeStateObserver also calls this. A missing view or a host that is not a
     * SetPasscodePage throws, and the exception is only logged.
     */
    internal fun enableSubmitButton() {
        try {
            requireView().findViewById<Button>(R.id.btn_submit).isEnabled = true
            (activity as SetPasscodePage).hideProgress()
        }
        catch (e: Exception) {
            Timber.tag(TAG).e("enable $e")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).d("onViewCreated: ")
        // The screen starts with the button enabled and the host's progress hidden.
        enableSubmitButton()
        requireView().findViewById<OtpView>(R.id.otp_view).requestFocus()
        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submitPasscode()
        }
        // The keyboard's Done action and an Enter key event both submit. Returning false lets the
        // default editor handling continue.
        requireView().findViewById<OtpView>(R.id.otp_view).setOnEditorActionListener{ _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                submitPasscode()
            }
            false
        }

        val ss = SpannableString("To protect the account security, once the transaction passcode is set, you need to enter it every time when you are converting beans into diamonds or redeeming beans into money. If you have any questions, please contact us.")

        val span = FeedbackLinkSpan(this)

        // indexOf gives where the phrase starts. Adding 10, the length of "contact us", makes the
        // three spans cover exactly that phrase.
        val startIndex = ss.indexOf("contact us")
        val endIndex = startIndex + 10

        ss.setSpan(span, startIndex, endIndex, 0)

        ss.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, com.dorvovik.bolo.R.color.link_blue_color, context?.theme)),
            startIndex,
            endIndex,
            0
        )
        ss.setSpan(UnderlineSpan(), startIndex, endIndex, 0)

        requireView().findViewById<TextView>(R.id.tv_info).apply {
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setText(ss, TextView.BufferType.SPANNABLE)
            isSelected = true
        }
    }
}
