/*
 * Shows the number that the code went to and takes the code from an OtpView. It posts the code
 * with the country code and number joined into one mobile_no field. verifyOtp starts the call in
 * the view model's scope and returns a LiveData that receives exactly one Resource: success with
 * the response, or error with the exception. The click observes it with the view lifecycle, so a
 * result is not delivered once the view is gone. onVerified treats an error, or a response without
 * an access token, as a wrong code.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.auth.api.VerifyOtpResponse
import app.base.ThemedFragment
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage
import com.mukesh.OtpView
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * The OTP step of LoginPage: the six-digit code sent to the number is checked by the server; on
 * success the tokens are kept, the login is tracked and LoginPage goes on to the profile fields or
 * finishes. A short or wrong code is refused with a message.
 */
class VerifyOtpFragment : ThemedFragment() {

    private val viewModel: LoginViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_verify_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_otp_sent_to)!!.text = "${viewModel.countryCode} ${viewModel.phoneNumber}"
        val otpView = view.findViewById<OtpView>(R.id.otp_view)!!
        // Stores the code once every digit is in. The verify click reads the view again anyway, so
        // a code edited afterwards still counts.
        otpView.setOtpCompletionListener { otp -> viewModel.otpCode = otp }
        view.findViewById<View>(R.id.iv_back)!!.setOnClickListener { activity?.onBackPressed() }
        view.findViewById<View>(R.id.btn_verify_otp)!!.setOnClickListener {
            val otp = otpView.text?.toString() ?: ""
            // Only the length is checked here: fewer than 6 characters is refused without any
            // request, and the digits themselves are left to the server.
            if (otp.length < 6) {
                Toast.makeText(requireContext(), "Please enter valid otp", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.otpCode = otp
            (activity as LoginPage).showProgress()
            // Each click gets its own LiveData holding one value, so each request reaches
            // onVerified once.
            verifyOtp().observe(viewLifecycleOwner, Observer { onVerified(it) })
        }
    }

    private fun verifyOtp(): MutableLiveData<Resource<VerifyOtpResponse>> {
        val data = MutableLiveData<Resource<VerifyOtpResponse>>()
        viewModel.viewModelScope.launch {
            try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("mobile_no", viewModel.countryCode + viewModel.phoneNumber)
                    .addFormDataPart("otp", viewModel.otpCode ?: "")
                    .build()
                // viewModelScope runs on the main dispatcher, so the value can be assigned
                // directly instead of posted.
                data.value = Resource(Resource.Status.SUCCESS, ApiServiceLocator.rootService.verifyOtpWithCountryCode(body), null, null)
            } catch (e: Exception) {
                timber.log.Timber.tag(LoginViewModel.TAG).e("verifyOtp Failure: $e")
                // The failure is wrapped rather than thrown, so onVerified decides what the user
                // sees.
                data.value = Resource(Resource.Status.ERROR, null, ExceptionHolder().apply { exception = e }, null)
            }
        }
        return data
    }

    private fun onVerified(resource: Resource<VerifyOtpResponse>) {
        // A null activity ends the handling here without any message.
        val page = activity as LoginPage? ?: return
        page.hideProgress()
        val response = resource.data
        // A successful request that carries no access token is treated like a failed one: the
        // error line is shown and the wrong-code toast appears.
        if (resource.status != Resource.Status.SUCCESS || response == null || response.accessToken.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.tv_otp_error)?.visibility = View.VISIBLE
            Toast.makeText(requireContext(), R.string.wrong_otp, Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.loginResponse = response
        viewModel.authToken = response.accessToken
        // The tokens are kept at once, so the profile step can send them; the profile follows.
        viewModel.saveToLocal("OTP Validated", response.accessToken, response.refreshToken, response.user)
        // The method is reported as phone, and the response's isSignup flag and message are passed
        // along unchanged.
        LoginViewModel.trackUserLogin(viewModel, response.message, "phone", response.isSignup, response.accessToken, response.user)
        page.openUpdateProfileFragment()
    }
}
