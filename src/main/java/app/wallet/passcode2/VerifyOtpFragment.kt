/*
 * Sends an OTP as soon as its view is created, shows the number stored in the shared
 * PasscodeViewModel, and verifies a code the user enters. One click-handler class serves both
 * buttons, chosen by a mode number: 0 verifies and 1 resends. sendOtpRequest observes the send
 * result to lock or unlock the verify button and the host's progress. It also starts a countdown
 * whose finish re-arms resend. resendRequested starts false, so resend taps do nothing until the
 * first countdown ends or a send reports ERROR. The timer is cancelled when the view is destroyed
 * and on detach.
 */
package app.wallet.passcode2

import android.os.Bundle
import android.os.CountDownTimer
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ThemedFragment
import app.recharge.state.Resource
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage
import kotlinx.android.synthetic.main.layout_wallet_otp.*

class VerifyOtpFragment : ThemedFragment() {
    private val viewModel: PasscodeViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(PasscodeViewModel::class.java)
    }

    // Set when a send fails or the resend timer finishes; a resend tap is ignored while false, so
    // a tap cannot start a second request.
    var resendRequested = false
    // Only timers started after a change use the new value; it is multiplied by 1000 to give the
    // countdown length in milliseconds.
    var resendTimeoutSeconds = 30L

    private var resendTimer: CountDownTimer? = null

    // Mode 0 is installed on btn_verify and mode 1 on tv_resend; any other mode value makes a
    // click do nothing.
    private class OtpClickHandler(
        private val mode: Int,
        private val fragment: VerifyOtpFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            when (mode) {
                0 ->
                    fragment.apply {
                        val et = et_otp
                        val tt = et.text.toString().trim()

                        // Only the trimmed length is checked, not whether the characters are
                        // digits; " 12345 " trims to 5 characters and shows the toast.
                        if (tt.isEmpty() || tt.length != 6)
                            Toast.makeText(activity, "Please enter 6 digit OTP", Toast.LENGTH_SHORT)
                                .show()
                        else {
                            // Stored on the shared view model before verifyOtp() is called.
                            viewModel.otp = tt

                            viewModel.apply {
                                // Each accepted tap adds another observer bound to the view
                                // lifecycle, so it stops receiving updates when the view is
                                // destroyed.
                                verifyOtp()
                                    .observe(
                                        fragment.viewLifecycleOwner,
                                        VerifyOtpObserver(fragment)
                                    )
                            }
                        }
                    }
                1 ->
                    fragment.apply {
                        // Clearing the flag before sending means a second tap does nothing until the
                        // timer finishes or a send fails.
                        if (resendRequested) {
                            resendRequested = false
                            sendOtpRequest()
                        }
                    }
            }
        }
    }


    // Same lock pattern as the phone-number page: any exception, including a failed cast to
    // SetPasscodePage, is only logged.
    fun lockVerifyButton() {
        try {
            btn_verify.apply {
                isEnabled = false
                (activity as SetPasscodePage).showProgress()
            }
        } catch (ex: Exception) {
            timber.log.Timber.tag(TAG).e("disable $ex")
        }
    }

    fun unlockVerifyButton() {
        try {
            btn_verify.apply {
                isEnabled = true
                (activity as SetPasscodePage).hideProgress()
            }
        } catch (ex: Exception) {
            timber.log.Timber.tag(TAG).e("enable $ex")
        }
    }

    // Called from onViewCreated and from a re-armed resend tap; each call observes a fresh
    // sendOtp() result and restarts the countdown.
    private fun sendOtpRequest() {
        viewModel.apply {
            sendOtp()
                .observe(this@VerifyOtpFragment.viewLifecycleOwner, Observer {
                    // LOADING disables verify until one of CLIENT_ERROR, SUCCESS or ERROR arrives.
                    when (it?.status) {
                        Resource.Status.LOADING -> {
                            lockVerifyButton()
                        }
                        Resource.Status.CLIENT_ERROR -> {
                            unlockVerifyButton()
                            it.error?.let { error ->
                                if (error.message?.isNotEmpty() == true) {
                                    Toast.makeText(activity, error.message, Toast.LENGTH_SHORT)
                                        .show()

                                    // The back stack is popped only when the error message is
                                    // non-empty; a null or empty message leaves the user here with
                                    // verify unlocked.
                                    activity?.supportFragmentManager?.popBackStack()
                                }
                            }
                        }
                        Resource.Status.SUCCESS -> {
                            unlockVerifyButton()

                            // After a successful send, focus moves to the OTP field so the code
                            // can be typed at once.
                            et_otp.requestFocus()
                        }
                        Resource.Status.ERROR -> {
                            // ERROR re-arms resend at once; otherwise the timer re-arms it.
                            resendRequested = true
                            unlockVerifyButton()

                            Toast.makeText(
                                activity, "Error in sending OTP. Try again.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })

            //Enable resend
            try {
                // Resend is re-armed after resendTimeoutSeconds, 30 s by default, so 30 000 ms
                // counted in 1 s ticks. Each send cancels the earlier timer and replaces the field.
                resendTimer?.cancel()
                // onTick does nothing, so no remaining-time countdown is shown to the user.
                resendTimer = object : CountDownTimer(1000 * resendTimeoutSeconds, 1000) {
                    override fun onFinish() {
                        // Re-arms resend and reinstalls the mode-1 handler.
                        this@VerifyOtpFragment.resendRequested = true
                        // The click handler is replaced with a new mode-1 handler, the same kind
                        // onViewCreated installed.
                        tv_resend!!.setOnClickListener(
                            OtpClickHandler(
                                1,
                                this@VerifyOtpFragment
                            )
                        )
                    }

                    override fun onTick(remaining: Long) {

                    }
                }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.DarkTheme2020)
        // clone the inflater using the ContextThemeWrapper
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        timber.log.Timber.tag(TAG).d("onCreateView: ")
        return localInflater.inflate(R.layout.layout_wallet_otp, container, false)
    }

    override fun onDestroyView() {
        // Cancelling here keeps onFinish from touching tv_resend after the view is gone.
        resendTimer?.cancel()
        super.onDestroyView()
    }

    override fun onDetach() {
        timber.log.Timber.tag(TAG).d("onDetach: ")
        try {
            // Cancelling a timer that is already cancelled does nothing, so repeating the cancel
            // after onDestroyView has no effect.
            resendTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDetach()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")

        // The send starts before the click listeners are set. Both happen on the main thread
        // within this call, so no tap is handled in between.
        sendOtpRequest()

        // The code and number are joined with no separator, for example "+91" and "9876543210"
        // give "+919876543210".
        val s = """${viewModel.countryCode}${viewModel.mobileNumber}"""
        otp_number.text = s

        btn_verify.setOnClickListener(OtpClickHandler(0, this))
        tv_resend.setOnClickListener(OtpClickHandler(1, this))
    }

    companion object {
        val TAG: String = VerifyOtpFragment::class.java.simpleName
    }
}
