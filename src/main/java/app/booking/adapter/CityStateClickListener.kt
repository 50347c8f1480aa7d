/*
 * Handles a pick in the state list of an AddressDetailsFragment, writing the chosen State into the
 * fragment and rebuilding its city list.
 */
package app.booking.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.dorvovik.dorvovik.R
import shop.order.model.State

class CityStateClickListener(val addressFragment: AddressDetailsFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        var changedState: State? = null
        val selected = parent.getItemAtPosition(position)
        changedState = selected as State
        // On the first pick, the city field and its label are revealed.
        if (addressFragment.selectedState == null) {
            addressFragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_city).visibility = View.VISIBLE
            addressFragment.requireView().findViewById<TextView>(R.id.tv_city).visibility = View.VISIBLE
        }
        // Picking a different state clears the city choice and its text, since the old city may
        // not belong to the new state; picking the same state again keeps the city.
        if (addressFragment.selectedState == null || addressFragment.selectedState != changedState) {
            addressFragment.selectedCity = null
            addressFragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_city).setText("")
            addressFragment.selectedState = changedState
            addressFragment.setupCityDropdown()
        }
    }

}
