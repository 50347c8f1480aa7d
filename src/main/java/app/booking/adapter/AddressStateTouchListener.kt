/*
 * Opens the state suggestions when the state field of an AddressDetailsFragment is pressed,
 * refiltering with any typed text first. It relies on the fragment's public stateAdapter and the
 * view model's cached states.
 */
package app.booking.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import com.dorvovik.dorvovik.R
import timber.log.Timber

class AddressStateTouchListener(val addressFragment: AddressDetailsFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            Timber.tag(AddressDetailsFragment.TAG).d("states adapter= %s %s", addressFragment.viewModel.states?.isNotEmpty(),addressFragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state).adapter.count)
            // Does nothing until the view model holds a non-empty states list.
            if (!addressFragment.viewModel.states.isNullOrEmpty()) {
                if (addressFragment.viewModel.states!!.isNotEmpty()) {
                    if (addressFragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state).text.toString() != "") addressFragment.stateAdapter?.filter?.filter(addressFragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state).text.toString())
                    addressFragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state).showDropDown()
                }
            }
            // the press is not passed on to the view
            return false
        }
        // Other events go to the view's own handler; with no view, the event counts as handled.
        return v?.onTouchEvent(event) ?: true
    }
}
