/*
 * Sets up the state AutoCompleteTextView of an AddressDetailsFragment according to a loading,
 * error or success Resource of strings. Loading does nothing, and an error shows a short toast
 * with the exception holder. On success it builds a new ArrayAdapter from the fragment's view
 * model states and puts it on the field with a one-character threshold. It then attaches a touch
 * listener and an item click listener, and both are given the fragment.
 */
package app.booking.adapter

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R

class AutoCompleteObserver<T>(
    private val fragment: AddressDetailsFragment
) : Observer<T> {

    /**
     * The value is cast unchecked to a nullable Resource, so a null value skips every branch.
     */
    override fun onChanged(models: T) {
        (models as Resource<List<String?>?>?)?.apply {

            when(status) {

                Resource.Status.LOADING -> {
                }
                Resource.Status.ERROR -> {
                    AppUtils.showShortToast(fragment.context, "$exceptionHolder")
                }
                Resource.Status.SUCCESS -> {
                    timber.log.Timber.tag(AddressDetailsFragment.TAG).i("setSuccess $data")

                    data?.apply {
                        // Each success builds a fresh adapter that replaces the one in the
                        // fragment's field. Its items come from the view model's states, and data
                        // only decides whether this block runs.
                        fragment.stateAdapter =
                            ArrayAdapter(
                                fragment.requireActivity(),
                                com.dorvovik.bolo.R.layout.spinner_item,
                                fragment.viewModel.states!!
                            )
                        // A threshold of 1 makes suggestions appear after the first typed
                        // character.
                        fragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state)
                            .let { act ->
                                act.threshold = 1
                                fragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state)
                                    .setAdapter(fragment.stateAdapter)
                            }
                        fragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state)
                            .setOnTouchListener(AddressStateTouchListener(fragment))
                        fragment.requireView().findViewById<AutoCompleteTextView>(R.id.act_state)
                            .onItemClickListener = CityStateClickListener(fragment)
                    }
                }
            }
        }
    }
}
