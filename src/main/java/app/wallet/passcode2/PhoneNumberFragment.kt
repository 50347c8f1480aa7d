/*
 * Collects a phone number from a country picker and a text field, checks it with libphonenumber
 * and, when it is valid, stores the country code and national number in the activity-scoped
 * PasscodeViewModel before asking the host SetPasscodePage to show the next page. The keyboard's
 * Done or Enter action and the continue button take the same path. Each first locks the button and
 * shows host progress, then calls validateNumberAndContinue. That method tries the digits without
 * a plus and then with one, and unlocks the button on either outcome. Typing hides a visible error
 * message.
 */
package app.wallet.passcode2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProviders
import app.base.ThemedFragment
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage
import kotlinx.android.synthetic.main.layout_edit_phone_number.*

class PhoneNumberFragment : ThemedFragment() {
    // Taken from the activity, so the countryCode and mobileNumber set here are the values
    // VerifyOtpFragment reads from its own activity-scoped instance.
    private val viewModel: PasscodeViewModel by lazy {
        ViewModelProviders
            .of(requireActivity()).get(PasscodeViewModel::class.java)
    }

    // Assigned in onViewCreated, before any listener that calls validateNumberAndContinue is
    // installed.
    private var phoneUtil: com.google.i18n.phonenumbers.PhoneNumberUtil? = null

    // The cast assumes the host is SetPasscodePage; any exception, including a missing view, is
    // only logged.
    private fun lockContinueButton() {
        try {
            continue_to_otp.apply {
                isEnabled = false
                (activity as SetPasscodePage).showProgress()
            }
        } catch (ex: Exception) {
            timber.log.Timber.tag(TAG).e("disable $ex")
        }
    }

    private fun unlockContinueButton() {
        try {
            continue_to_otp.apply {
                isEnabled = true
                (activity as SetPasscodePage).hideProgress()
            }

        } catch (ex: Exception) {
            timber.log.Timber.tag(TAG).e("enable $ex")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are inflated with DarkTheme2020 whatever theme the activity uses.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.DarkTheme2020)
        // clone the inflater using the ContextThemeWrapper
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        timber.log.Timber.tag(TAG).d("onCreateView: ")
        return localInflater.inflate(R.layout.layout_edit_phone_number, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")

        // Puts the button and host progress in the enabled, hidden state each time the view is
        // created.
        unlockContinueButton()

        phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()

        phone_no.requestFocus()

        phone_no.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                lockContinueButton()
                validateNumberAndContinue(false)
            }
            // Returning false leaves the IME to apply its default handling of the action as well.
            false
        }

        phone_no.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // INVISIBLE keeps the message's layout space, whereas the success path uses GONE.
                if (tv_phone_num_error.visibility == View.VISIBLE) {
                    tv_phone_num_error.visibility = View.INVISIBLE
                }
            }
        })

        continue_to_otp.setOnClickListener {
            lockContinueButton()
            validateNumberAndContinue(false)
        }

    }

    // With code "91" and text "9876543210", the first call parses "919876543210" against region
    // "IN"; if that fails, the retry parses "+919876543210", where the plus makes the leading
    // digits count as the country code.
    private fun validateNumberAndContinue(plus: Boolean) {
        val code = ccp.selectedCountryCode
        val phone = phone_no.text
        var p = "$code$phone"
        if (plus) p = "+$p"
        timber.log.Timber.tag(TAG).i("validateNumberAndContinue: $p")

        var phoneNumber: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber? = null
        try {
            phoneNumber = phoneUtil?.parse(p, "IN")
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).d("isValidNumber: %s", e.message)
        }

        // A parse exception leaves phoneNumber null, so the code falls through to the retry or the
        // error display.
        if (phoneNumber != null && phoneUtil?.isValidNumber(phoneNumber)!!) {
            viewModel.apply {
                countryCode = "+${ccp.selectedCountryCode}"

                // The national significant number excludes the country code, which is kept
                // separately in countryCode.
                mobileNumber = phoneUtil?.getNationalSignificantNumber(phoneNumber)

                tv_phone_num_error.visibility = View.GONE

                timber.log.Timber.tag(TAG).i("validateNumberAndContinue: $viewModel.phoneNumber")

                unlockContinueButton()
                (activity as SetPasscodePage).showNextFragment()

                return
            }

        }

        timber.log.Timber.tag(TAG).i("validateNumberAndContinue: $p is not valid")

        // Recursion goes at most one level deep, because the retry passes true and ends in the
        // else branch.
        if (!plus)
            validateNumberAndContinue(true)
        else {
            unlockContinueButton()

            tv_phone_num_error.visibility = View.VISIBLE

            // One animation instance is started on both views, so they shake together.
            val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake)
            phone_no.startAnimation(shakeAnimation)
            ccp.startAnimation(shakeAnimation)
        }
    }

    companion object {
        private val TAG: String = PhoneNumberFragment::class.java.simpleName
    }
}
