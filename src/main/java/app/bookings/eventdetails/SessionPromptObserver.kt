/*
 * Reacts to the profile lookup on the event details screen. If the user already has both a profile
 * name and an email, it goes straight to the available slots. Otherwise it shows a dialog that
 * asks only for the missing fields before booking. The dialog's button is wired to a
 * FormSubmitListener that receives the flags, views, activity and dialog, so submission is handled
 * there. Errors appear as a short toast.
 */
package app.bookings.eventdetails

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import app.ui.dialog.DialogUtils
import app.ui.dialog.FormSubmitListener
import app.user.UserResultsResponse
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.bookings.event_details.EventDetailsActivity

class SessionPromptObserver<T>(private val activity: EventDetailsActivity) :
    Observer<T> {
    override fun onChanged(value: T) {
        // A null value returns early, and a non-null value that is not a Resource makes the cast
        // throw.
        val result = value as Resource<*>? ?: return
        when (result.status) {
            Resource.Status.SUCCESS -> {
                // Null data counts as a missing name and email, so both fields get requested.
                val userResult = result.data as UserResultsResponse?
                var name = userResult?.userProfile?.name ?: ""
                val email = userResult?.email ?: ""
                if (name.isNotEmpty() && email.isNotEmpty()) {
                    activity.openAvailableSlots(null, null)
                } else {
                    // Example: name "A" with an empty email gives requestName false and
                    // requestEmail true, so only the email title, note and input stay visible.
                    val requestName = name.isEmpty()
                    val requestEmail = email.isEmpty()
                    val dialogTag = DialogUtils.TAG
                    // Ask for whichever of name and email is missing before booking
                    val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
                    val dialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_session, viewGroup, false)
                    val builder = android.app.AlertDialog.Builder(activity)
                    builder.setView(dialogView)
                    val alertDialog = builder.create()
                    // The dialog is shown before its views are configured, and the lookups below
                    // still work because they search the inflated dialogView directly.
                    alertDialog.show()
                    val etName = dialogView.findViewById<EditText>(R.id.et_input)
                    val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
                    tvTitle.setText(R.string.please_provide_your_name)
                    val etEmail = dialogView.findViewById<EditText>(R.id.et_email)
                    val tvEmailTitle = dialogView.findViewById<TextView>(R.id.tv_email)
                    val tvEmailnotetitle = dialogView.findViewById<TextView>(R.id.tv_email_note)
                    tvEmailTitle.setText(R.string.please_provide_email)
                    if (requestName) {
                        etName.visibility = View.VISIBLE
                        tvTitle.visibility = View.VISIBLE
                    } else {
                        etName.visibility = View.GONE
                        tvTitle.visibility = View.GONE
                    }
                    if (requestEmail) {
                        tvEmailnotetitle.visibility = View.VISIBLE
                        etEmail.visibility = View.VISIBLE
                        tvEmailTitle.visibility = View.VISIBLE
                    } else {
                        tvEmailnotetitle.visibility = View.GONE
                        etEmail.visibility = View.GONE
                        tvEmailTitle.visibility = View.GONE
                    }
                    val button = dialogView.findViewById<Button>(R.id.buttonOk)
                    button.setText(R.string.book_session)
                    // The same requestName and requestEmail flags go to the listener, so it
                    // matches which inputs the dialog showed.
                    button.setOnClickListener(
                        FormSubmitListener(
                            activity,
                            requestName,
                            tvTitle,
                            etName,
                            requestEmail,
                            tvEmailTitle,
                            etEmail,
                            activity,
                            alertDialog
                        )
                    )
                }
            }
            Resource.Status.ERROR -> {
                // The toast shows the holder's toString rather than the exception's message.
                AppUtils.showShortToast(activity, result.exceptionHolder.toString())
            }


            // LOADING and any other status leave the screen unchanged.
            Resource.Status.LOADING -> {}
            else -> {}
        }
    }
}
