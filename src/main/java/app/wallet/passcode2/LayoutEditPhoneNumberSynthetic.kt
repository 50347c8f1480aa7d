/*
 * Fragment extension properties for the phone number form's views: the country picker, number
 * field, error text and continue button.
 */
package kotlinx.android.synthetic.main.layout_edit_phone_number

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvovik.dorvovik.R
import com.hbb20.CountryCodePicker

// The view accessors that the Kotlin Android Extensions plugin generated for
// layout_edit_phone_number, for the views the fragments use.

val Fragment.ccp: CountryCodePicker get() = requireView().findViewById(R.id.ccp)

/**
 * Nothing is cached: each access calls requireView and findViewById again, so it throws
 * IllegalStateException when the fragment has no view.
 */
val Fragment.phone_no: EditText get() = requireView().findViewById(R.id.phone_no)

val Fragment.tv_phone_num_error: TextView get() = requireView().findViewById(R.id.tv_phone_num_error)

val Fragment.continue_to_otp: Button get() = requireView().findViewById(R.id.continue_to_otp)
