/*
 * Collects a phone number on the login screen, validates it with libphonenumber and starts OTP
 * sending through the activity-scoped LoginViewModel. Continue, or Done/Enter on the keyboard,
 * disables the button and shows the host LoginPage's progress, then validateNumberAndContinue
 * tries the number without and then with a leading plus. A valid number is stored in the view
 * model and sendOtp's result is observed with an OtpObserver. An invalid one re-enables the
 * button, shows the error text and shakes the inputs, and any later edit hides that error.
 */
package app.login

import android.content.Context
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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import app.base.ThemedFragment
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage
import com.hbb20.CountryCodePicker

class PhoneNumberFragment : ThemedFragment() {

    private val viewModel: LoginViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Set in onViewCreated; validation reaches it only through safe calls, so it must be set
     * before the first attempt.
     */
    private var phoneUtil: PhoneNumberUtil? = null

    /**
     * Action 0 goes back through the activity and 1 validates and continues; one class serves both
     * the back arrow and the continue button.
     */
    class PhoneNavigationClickListener(
            private val action: Int,
            private val fragment: PhoneNumberFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    fragment.activity?.onBackPressed()
                }
                1 -> {
                    disableContinueButton(fragment)
                    fragment.validateNumberAndContinue(false)
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Re-enables continue and hides the LoginPage progress; any failure, such as no view or a host
     * that is not a LoginPage, is only logged.
     */
    fun enableContinueButton() {
        try {
            requireView().findViewById<Button>(R.id.continue_to_otp).apply {
                isEnabled = true
            }
            ((activity) as LoginPage).run {
                hideProgress()
            }
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).e("enable $e")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val contextThemeWrapper: Context =
                ContextThemeWrapper(activity, com.dorvovik.bolo.R.style.DarkTheme2020)
        val localInflater =
                inflater.cloneInContext(contextThemeWrapper)
        timber.log.Timber.tag(TAG).d("onCreateView: ")
        return localInflater.inflate(com.dorvovik.bolo.R.layout.layout_phone_number, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")
        // Puts the button and progress into their idle state before any input.
        enableContinueButton()
        phoneUtil =
                PhoneNumberUtil.getInstance()
        requireView().findViewById<AppCompatEditText>(R.id.phone_no).requestFocus()

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(
                PhoneNavigationClickListener(0, this)
        )
        // Done or Enter runs the same path as the continue button; returning false leaves the
        // event unconsumed so default editor handling still runs.
        requireView().findViewById<AppCompatEditText>(R.id.phone_no)
                .setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                    if (actionId == EditorInfo.IME_ACTION_DONE || event != null &&
                            event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        disableContinueButton(this)
                        validateNumberAndContinue(false)
                    }
                    false
                }
        requireView().findViewById<AppCompatEditText>(R.id.phone_no)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // INVISIBLE keeps the error's space in the layout, unlike the GONE set
                        // after a valid number.
                        if (requireView().findViewById<TextView>(R.id.tv_phone_num_error)
                                        .visibility == View.VISIBLE
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_phone_num_error).visibility =
                                    View.INVISIBLE
                        }
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
        requireView().findViewById<Button>(R.id.continue_to_otp).setOnClickListener(
                PhoneNavigationClickListener(1, this)
        )
    }

    /**
     * plus is false on the first call; the method calls itself once with true when that attempt
     * fails, so at most two attempts run per click.
     */
    fun validateNumberAndContinue(plus: Boolean) {
        val countryCodeStr =
                requireView().findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode
        val number = requireView().findViewById<AppCompatEditText>(R.id.phone_no).text
        var cc: String? = countryCodeStr
        // Picker code and typed digits are joined with no separator, e.g. code 91 and digits 12345
        // give 9112345, or +9112345 on the retry.
        cc += number
        if (plus)
            cc = "+$cc"
        timber.log.Timber.tag(TAG).i("validateNumberAndContinue: $cc")
        val phoneNumber: PhoneNumber? = try {
            // Parsed against default region IN; a parse exception is logged and treated as an
            // invalid number.
            phoneUtil?.parse(cc, "IN")
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).d(
                    "isValidNumber: %s",
                    e.message
            )
            null
        }
        if (phoneNumber != null && phoneUtil?.isValidNumber(phoneNumber)!!) {
            // The stored country code gets a plus prefix, while phoneNumber holds only the
            // national significant number, whichever attempt succeeded.
            viewModel.countryCode =
                    "+" + requireView().findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode
            viewModel.phoneNumber = phoneUtil?.getNationalSignificantNumber(phoneNumber)
            requireView().findViewById<TextView>(R.id.tv_phone_num_error).visibility = View.GONE
            timber.log.Timber.tag(TAG).i(
                    "validateNumberAndContinue: $viewModel.phoneNumber"
            )
            // Observed with viewLifecycleOwner so the observer is dropped when this fragment's
            // view is destroyed; the button stays disabled on this path.
            viewModel.sendOtp()
                    .observe(viewLifecycleOwner, OtpObserver(this))
        } else {
            timber.log.Timber.tag(TAG).i(
                    "validateNumberAndContinue: $cc is not valid"
            )
            // Without plus the string is read as a number of the default region; the retry with
            // plus makes libphonenumber read the leading digits as the country code.
            if (plus.not())
                validateNumberAndContinue(true)
            else {
                // Only the second failure shows feedback, so the error and shake appear once per
                // click.
                enableContinueButton()
                requireView().findViewById<TextView>(R.id.tv_phone_num_error).visibility = View.VISIBLE
                val shake =
                        AnimationUtils.loadAnimation(context, com.dorvovik.bolo.R.anim.shake)
                requireView().findViewById<AppCompatEditText>(R.id.phone_no).startAnimation(shake)
                requireView().findViewById<CountryCodePicker>(R.id.ccp).startAnimation(shake)
            }
        }
    }

    companion object {

        private val TAG = PhoneNumberFragment::class.java.simpleName

        /**
         * Counterpart of enableContinueButton, called before each validation so the button cannot
         * be tapped again during an attempt; failures are only logged.
         */
        private fun disableContinueButton(fragment: PhoneNumberFragment) {
            try {
                fragment.run {
                    requireView().findViewById<Button>(R.id.continue_to_otp).apply {
                        isEnabled = false
                    }
                    ((activity) as LoginPage).run {
                        showProgress()
                    }
                }
            } catch (e: Exception) {
                timber.log.Timber.tag(TAG).e("disable $e")
            }
        }
    }
}
