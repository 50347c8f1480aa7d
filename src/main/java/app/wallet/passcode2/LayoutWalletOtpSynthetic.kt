/*
 * Fragment extension properties for the OTP screen's views: the code field, verify button, resend
 * text and number label.
 */
package kotlinx.android.synthetic.main.layout_wallet_otp

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvovik.dorvovik.R

// The view accessors that the Kotlin Android Extensions plugin generated for layout_wallet_otp,
// for the views the fragments use.

val Fragment.et_otp: EditText get() = requireView().findViewById(R.id.et_otp)

/**
 * Like the other properties here, looked up again on every access and valid only while the
 * fragment's view exists, since requireView throws otherwise.
 */
val Fragment.btn_verify: Button get() = requireView().findViewById(R.id.btn_verify)

val Fragment.tv_resend: TextView get() = requireView().findViewById(R.id.tv_resend)

val Fragment.otp_number: TextView get() = requireView().findViewById(R.id.otp_number)
