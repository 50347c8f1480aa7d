/*
 * Collects the buyer's name, phone, email, state, city, address lines and pincode for an order.
 * When Next is tapped it checks the fields in a fixed order, then writes them into the
 * activity-scoped OrderViewModel's formFields and opens OrderSummaryFragment. The state and city
 * pickers are AutoCompleteTextViews. The fragment exposes stateAdapter, selectedState and
 * selectedCity as public vars so that AddressStateTouchListener and CityStateClickListener can
 * read and change them. A state must be set before setupCityDropdown runs, because the city list
 * is built from that state's cities. When formFields is already filled, the fields are refilled
 * from the view model as the view is created.
 */
package app.booking.adapter

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.base.ThemedFragment
import app.recharge.state.Resource
import com.dorvovik.bolo.R as StyleR
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity
import kotlinx.coroutines.launch
import shop.order.model.City
import shop.order.model.State
import timber.log.Timber
import app.analytics.WebEngageEvents
import java.util.regex.Pattern

class AddressDetailsFragment : ThemedFragment() {

    /**
     * Read by AddressStateTouchListener to refilter the state list with the typed text; while it
     * is null, that safe call does nothing.
     */
    var stateAdapter: ArrayAdapter<State>?=null
    /**
     * The state picked from the list; CityStateClickListener replaces it, and its cities feed
     * setupCityDropdown.
     */
    var selectedState: State? = null


    /**
     * Rebuilt on every call to setupCityDropdown, so it always lists the current state's cities.
     */
    var cityAdapter: ArrayAdapter<City>?=null
    /**
     * Set only by choosing an item in the city list or by restoring formFields; cleared when a
     * different state is picked.
     */
    var selectedCity: City? = null

    /**
     * Scoped to the activity, so formFields and the cached states outlive this fragment's view and
     * are shared with any fragment that gets OrderViewModel from the same activity.
     */
    val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(OrderViewModel::class.java)
    }

    /**
     * Requires selectedState and its cities to be non-null, or the !! throws. Each call replaces
     * the city adapter and both listeners, so calling it again after a state change drops the old
     * state's cities.
     */
    fun setupCityDropdown() {
        val currAdapter = ArrayAdapter<City>(requireContext(), StyleR.layout.spinner_item, selectedState?.cities!!)
        cityAdapter = currAdapter
        // With a threshold of 1, suggestions are filtered after a single typed character.
        requireView().findViewById<AutoCompleteTextView>(R.id.act_city).threshold = 1;
        requireView().findViewById<AutoCompleteTextView>(R.id.act_city).setAdapter(currAdapter)
        requireView().findViewById<AutoCompleteTextView>(R.id.act_city).setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                val adapter = selectedState?.cities
                if (adapter != null && adapter.isNotEmpty()) {
                    if (requireView().findViewById<AutoCompleteTextView>(R.id.act_city).text.toString() != "") cityAdapter?.filter?.filter(requireView().findViewById<AutoCompleteTextView>(R.id.act_city).text.toString())
                    requireView().findViewById<AutoCompleteTextView>(R.id.act_city).showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.act_city).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selected = parent.getItemAtPosition(position)
            selectedCity = selected as City

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wrapping the inflater in DarkTheme2020 gives this form that theme whatever theme the
        // host activity uses.
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, StyleR.style.DarkTheme2020)
        )
        return themedInflater.inflate(
            StyleR.layout.activity_address_detail, container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as OrderActivity?)?.findViewById<Button>(R.id.btn_buy_now)?.visibility = View.VISIBLE

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as OrderActivity?)?.findViewById<Button>(R.id.btn_buy_now)?.visibility = View.GONE

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Logged on every tap, before validation, so failed submissions are counted too.
            WebEngageEvents().logAdStopVideoEvent("address_next", viewModel.productId, "")
            Timber.tag(TAG).d("submitAddress")
            // stops at the first invalid field and scrolls to its label
            var formIncomplete = true
            // The loop runs at most once: each failing check breaks out with formIncomplete still
            // true, and only passing every check sets it to false.
            while (formIncomplete) {
                if (requireView().findViewById<EditText>(R.id.et_name).text.toString() == "") {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_name))
                    break
                }

                if (requireView().findViewById<EditText>(R.id.et_phone).text.toString() == "") {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_phone))
                    break
                }
                var mobile: String = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                // Rejects text whose length is not exactly 10 or that consists only of letters:
                // '98765' fails on length, and 'abcdefghij' fails on letters.
                if (Pattern.matches("[a-zA-Z]+", mobile) || mobile.length != 10) {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_phone))
                    break
                }

                if (requireView().findViewById<EditText>(R.id.et_mail).text.toString() == "") {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_mail))
                    break
                }
                var mail: String = requireView().findViewById<EditText>(R.id.et_mail).text.toString()
                if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_mail))
                    break
                }

                // A state counts only if one was picked from the list and its lowercased name
                // contains the trimmed, lowercased field text. For example, picking 'Maharashtra'
                // and then editing the field to ' maha ' passes, while editing it to 'goa' fails.
                if (selectedState==null || !selectedState?.stateName?.toLowerCase()!!.contains(requireView().findViewById<AutoCompleteTextView>(R.id.act_state).text.toString().trim().toLowerCase())) {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_state))
                    break
                }

                // Same rule for the city, checked against selectedCity.
                if (selectedCity==null || !selectedCity?.cityName?.toLowerCase()!!.contains(requireView().findViewById<AutoCompleteTextView>(R.id.act_city).text.toString().trim().toLowerCase())) {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_city))
                    break
                }

                if (requireView().findViewById<EditText>(R.id.et_address1).text.toString() == "") {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_address1))
                    break
                }

                if (requireView().findViewById<EditText>(R.id.et_pincode).text.toString() == "") {
                    activity.scrollToError(requireView().findViewById(R.id.sv), requireView().findViewById(R.id.tv_pincode))
                    break
                }
                formIncomplete = false
            }
            // Reached only after every check passed, so the !! on selectedState and selectedCity
            // cannot throw here.
            if (!formIncomplete) {
                val name = requireView().findViewById<EditText>(R.id.et_name).text.toString()
                val mobile: String = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                val mail: String = requireView().findViewById<EditText>(R.id.et_mail).text.toString()
                val address1: String = requireView().findViewById<EditText>(R.id.et_address1).text.toString()
                val address2: String = requireView().findViewById<EditText>(R.id.et_address2).text.toString()
                val pinCode = requireView().findViewById<EditText>(R.id.et_pincode).text.toString()
                val state = selectedState!!
                val city = selectedCity!!
                val address3: String = requireView().findViewById<EditText>(R.id.et_landmark).text.toString()
                // State and City are stored as objects, not names; the restore branch below casts
                // them back.
                viewModel.formFields["name"] = name
                viewModel.formFields["mobile"] = mobile
                viewModel.formFields["address1"] = address1
                viewModel.formFields["address2"] = address2
                viewModel.formFields["city"] = city
                viewModel.formFields["state"] = state
                viewModel.formFields["pincode"] = pinCode
                viewModel.formFields["email"] = mail
                viewModel.formFields["address3"] = address3
                Timber.tag(TAG).d("confirmSubmission address map %s", viewModel.formFields["name"])
                // Hands off to OrderSummaryFragment once formFields is filled.
                openFragment(OrderSummaryFragment::class.java.simpleName, OrderSummaryFragment(), true, 1)
            }
        }

        // Posts LOADING first. It then either fetches the states in the view model's scope when
        // none are cached, or posts SUCCESS with the cached list at once. The observer is attached
        // afterwards and still receives the latest value.
        viewModel.statesLiveData.value=Resource(Resource.Status.LOADING,null,null,null,null)
        if (viewModel.states.isNullOrEmpty()) viewModel.viewModelScope.launch {
            viewModel.getStatesList()
        }

        else
            viewModel.statesLiveData.value=Resource(Resource.Status.SUCCESS,viewModel.states,null,null,null)

        viewModel.statesLiveData.observe(this, AutoCompleteObserver(this))

        requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).text = "Address Detail"
        // Restores an earlier submission; the casts assume formFields holds both 'state' and
        // 'city', which the submit path always writes together. setupCityDropdown must run after
        // selectedState is set, because it reads that state's cities.
        if(viewModel.formFields.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.et_name).setText(viewModel.name)
            requireView().findViewById<EditText>(R.id.et_address1).setText(viewModel.addressLine1)
            requireView().findViewById<EditText>(R.id.et_address2).setText(viewModel.addressLine2)
            requireView().findViewById<EditText>(R.id.et_landmark).setText(viewModel.addressLine3)
            requireView().findViewById<EditText>(R.id.et_mail).setText(viewModel.email)
            requireView().findViewById<EditText>(R.id.et_phone).setText(viewModel.mobile)
            requireView().findViewById<EditText>(R.id.et_pincode).setText(viewModel.pincode)
            selectedState = viewModel.formFields["state"] as State
            selectedCity = viewModel.formFields["city"] as City
            setupCityDropdown()
            requireView().findViewById<AutoCompleteTextView>(R.id.act_state).setText(selectedState?.stateName)
            requireView().findViewById<AutoCompleteTextView>(R.id.act_city).setText(selectedCity?.cityName)
        }
        // The city field is shown here only when a city is already known; otherwise
        // CityStateClickListener reveals it on the first state pick.
        if(selectedCity!=null) {
          requireView().findViewById<AutoCompleteTextView>(R.id.act_city).visibility = View.VISIBLE
          requireView().findViewById<TextView>(R.id.tv_city).visibility = View.VISIBLE
        }
        requireView().findViewById<EditText>(R.id.et_name).requestFocus();
        // SHOW_FORCED opens the keyboard on the name field straight away.
        val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(requireView().findViewById<EditText>(R.id.et_name), InputMethodManager.SHOW_FORCED)
    }

    companion object {
        /**
         * Also used as the log tag by AddressStateTouchListener.
         */
        val TAG:String=AddressDetailsFragment::class.java.simpleName
    }

}
