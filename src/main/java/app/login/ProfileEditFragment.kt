/*
 * Collects a name, a gender and a birth date from the form and stores them on the LoginViewModel
 * that the whole activity shares. It then posts them as a multipart update_profile request,
 * authorised with the token that the OTP step left on that view model. The host activity must be a
 * LoginPage, because the progress and navigation calls are made on it. The request runs in the
 * view model's scope. Success hides the progress and calls openUpdateProfileFragment; failure
 * hides it and shows a toast.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.base.ThemedFragment
import app.network.api.ApiServiceLocator
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * Asks a new user for the fields that LoginPage requires (name, gender, date of birth), sends them
 * with the new token and lets LoginPage save the session. Back is ignored by LoginPage meanwhile.
 */
class ProfileEditFragment : ThemedFragment() {

    /**
     * The view model is scoped to the activity rather than this fragment, so the fields set by the
     * other login steps are read here. Being lazy, requireActivity is called only on first use,
     * once the fragment is attached.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A birth date after today can't be picked.
        view.findViewById<DatePicker>(R.id.date_picker)!!.maxDate = System.currentTimeMillis()
        view.findViewById<View>(R.id.btn_save_profile)!!.setOnClickListener { save(view) }
    }

    private fun save(view: View) {
        val name = view.findViewById<EditText>(R.id.et_name)!!.text.toString().trim()
        // Maps the selection to the server's codes 1, 2 or 3. No selection gives an empty code,
        // which the check below refuses.
        val gender = when (view.findViewById<RadioGroup>(R.id.rg_gender)!!.checkedRadioButtonId) {
            R.id.male -> "1"
            R.id.female -> "2"
            R.id.other -> "3"
            else -> ""
        }
        if (name.isEmpty() || gender.isEmpty()) {
            Toast.makeText(requireContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show()
            return
        }
        val picker = view.findViewById<DatePicker>(R.id.date_picker)!!
        viewModel.fullName = name
        viewModel.gender = gender
        // DatePicker months count from 0, hence the +1. For example, 5 January 2024 is sent as
        // "1/5/2024": month, day, year, with no zero padding.
        viewModel.dateOfBirth = "${picker.month + 1}/${picker.dayOfMonth}/${picker.year}"
        val page = activity as LoginPage
        page.showProgress()
        // The page is captured before the launch, and the coroutine runs in the view model's scope
        // rather than the view's.
        viewModel.viewModelScope.launch {
            try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("activity", "update_profile")
                    .addFormDataPart("name", name)
                    .addFormDataPart("gender", gender)
                    .addFormDataPart("d_o_b", viewModel.dateOfBirth!!)
                    .build()
                // The token gets its Bearer prefix here. The response itself is only logged.
                val response = ApiServiceLocator.rootService.updateFbProfileSettings("Bearer ${viewModel.authToken}", body)
                timber.log.Timber.tag(LoginViewModel.TAG).d("updateProfile Success: $response")
                page.hideProgress()
                page.openUpdateProfileFragment()
            } catch (e: Exception) {
                timber.log.Timber.tag(LoginViewModel.TAG).e("updateProfile Failure: $e")
                page.hideProgress()
                Toast.makeText(page, R.string.oops_looks_like_something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
