/*
 * Shows the user's Beans balance and a list of redemption options, and lets them pick one and go
 * on to the passcode check. When the view is created, the shared top-up layout is relabelled for
 * Beans and a single-column list backed by TopupAdapter is set up. The options are then loaded
 * through fetchBeanOptionsCoroutine into a view-local LiveData, whose status sets isSubmitting
 * and, through updateSubmitState, the progress and button state. On Proceed, the selected option
 * is stored in the host RedeemPage's view model, and checkPasscodeCoroutine runs there with
 * RedeemPasscodeObserver handling the result. The host activity must be a RedeemPage, since it is
 * cast directly.
 */
package app.wallet.redeem

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ThemedFragment
import app.beans.response.BeansRedeemOptionResponse
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.LOADING
import app.recharge.state.Resource.Status.SUCCESS
import app.wallet.beans.BeansFragment
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.redeem.RedeemPage
import kotlinx.coroutines.launch
import timber.log.Timber

class BeansRedeemFragment : ThemedFragment() {

    companion object {
        private val LOG_TAG = BeansRedeemFragment::class.java.simpleName
    }

    /**
     * Scoped to this fragment and created on first access; coroutines launched on its
     * viewModelScope are cancelled when this view model is cleared, not when the view is
     * destroyed.
     */
    val viewModel by lazy { ViewModelProviders.of(this)[RedeemViewModel::class.java] }

    /**
     * Created in onViewCreated and null before then, so every use goes through a safe call.
     */
    private var beansAdapter: TopupAdapter? = null

    /**
     * Set from the status of the options request: true while LOADING and false after SUCCESS or
     * ERROR. updateSubmitState reads it.
     */
    private var isSubmitting: Boolean = false

    /**
     * Checks that the view and the TextView exist first, so a balance that arrives when there is
     * no view is dropped instead of making requireView throw.
     */
    fun showBeans(beans: String) {
        if (view?.findViewById<TextView>(R.id.tv_bolocoins) != null) {
            requireView().findViewById<TextView>(R.id.tv_bolocoins).text = beans
        }
    }

    /**
     * Besides the progress views and the button, it toggles viewDisableLayout in the host
     * activity, which covers the whole page and not just this fragment; it needs a view and a
     * RedeemPage host.
     */
    fun updateSubmitState() {
        if (isSubmitting) {
            requireView().findViewById<TextView>(R.id.tv_h2).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_h2).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = true
        }
        val redeemPage = activity as RedeemPage
        if (isSubmitting) {
            redeemPage.findViewById<View>(R.id.viewDisableLayout).visibility = View.VISIBLE
        } else {
            redeemPage.findViewById<View>(R.id.viewDisableLayout).visibility = View.GONE
        }
    }

    /**
     * The inflater is cloned with a dark-theme wrapper, so the layout's theme attributes resolve
     * against that style whatever the activity's theme is.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val logger = Timber.tag(LOG_TAG)
        logger.d("onCreateView")
        val wrappedInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, com.dorvovik.bolo.R.style.DarkTheme2020)
        )
        return wrappedInflater.inflate(com.dorvovik.bolo.R.layout.page_topup_new, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so the fetch repeats each time the page comes back into view, for
     * example after returning from another activity.
     */
    override fun onResume() {
        super.onResume()
        val logger = Timber.tag(LOG_TAG)
        logger.d("onResume")
        viewModel.viewModelScope.launch {
            viewModel.fetchBeansAndDiamonds()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val logger = Timber.tag(LOG_TAG)
        logger.d("onViewCreated")

        // Every value emitted by diamondBalance is written into the balance text; the observer is
        // tied to viewLifecycleOwner.
        viewModel.diamondBalance.observe(viewLifecycleOwner) { beansBalance ->
            Timber.tag(BeansFragment.TAG)
                .d("beans balance response %s", beansBalance)
            showBeans(beansBalance.toString())
        }
        // Reuses the top-up layout with Beans wording and icon, and hides the current-currency
        // group.
        requireView().findViewById<TextView>(R.id.tv_message).text = "Current Beans"
        requireView().findViewById<ImageView>(R.id.iv_coin).setImageResource(R.drawable.bean)
        requireView().findViewById<Button>(R.id.btn_continue).text = "Proceed"
        val group = requireView().findViewById<Group>(R.id.group_current_currency)
        group.visibility = View.GONE

        // A grid with span count 1 and vertical orientation behaves as a single-column list.
        val gridLayoutManagerCategory = GridLayoutManager(requireContext(), 1)
        gridLayoutManagerCategory.orientation = LinearLayoutManager.VERTICAL

        beansAdapter = TopupAdapter(requireContext())

        requireView().findViewById<RecyclerView>(R.id.rv_products).adapter = beansAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_products).layoutManager = gridLayoutManagerCategory

        // Starts at LOADING, so the observer attached below first disables Proceed and shows
        // progress before the request finishes.
        val liveData = MutableLiveData<Resource<out Any?>>()
        liveData.value = Resource(LOADING, null, null, null, null)
        // viewModelScope runs on the main dispatcher, which is why the coroutine may set
        // liveData.value directly.
        viewModel.viewModelScope.launch {
            fetchBeanOptionsCoroutine(viewModel, liveData)
        }
        // Bound to viewLifecycleOwner, so updates stop reaching this observer once the view is
        // destroyed.
        liveData.observe(viewLifecycleOwner) {
            it?.let {
                when (it.status) {
                    // Clears the submitting state, writes the balance and fills the adapter; the
                    // balance is also passed to the adapter as currentTime and must be non-null
                    // here because of the !!.
                    SUCCESS -> {
                        isSubmitting = false
                        updateSubmitState()
                        showBeans((it.data as BeansRedeemOptionResponse?)?.beansBalance.toString())
                        beansAdapter?.items = (it.data as BeansRedeemOptionResponse?)?.data
                        beansAdapter?.currentTime = (it.data as BeansRedeemOptionResponse?)?.beansBalance!!
                        // Only the first option is checked against the balance. With a first
                        // option of 500 beans and a balance of 300, Proceed is disabled and the
                        // insufficient-Beans message appears. With a non-empty list that passes
                        // this check, the message is hidden. With an empty list, neither branch
                        // runs, and the button stays as updateSubmitState left it, which is
                        // enabled.
                        if (((it.data as BeansRedeemOptionResponse?)?.data?.isNotEmpty() == true &&
                                    (it.data as BeansRedeemOptionResponse?)?.data!![0]?.beans != null) &&
                            ((it.data as BeansRedeemOptionResponse?)?.data!![0]?.beans!! >
                                (it.data as BeansRedeemOptionResponse?)?.beansBalance.let { it2 -> it2!! })
                        ) {
                            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = false
                            requireView().findViewById<TextView>(R.id.tv_message_empty).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_message_empty).text =
                                "You have insufficient Beans for redemption, go live and start earning Beans now."
                        } else if ((it.data as BeansRedeemOptionResponse?)?.data?.isNotEmpty() == true) {
                            requireView().findViewById<TextView>(R.id.tv_message_empty).visibility = View.GONE
                        }
                    }
                    // Shows a toast and re-enables Proceed so the user can try again.
                    ERROR -> {
                        Toast.makeText(activity, "Something is wrong. Please try again!", Toast.LENGTH_SHORT)
                            .show()
                        isSubmitting = false
                        updateSubmitState()
                    }
                    LOADING -> {
                        isSubmitting = true
                        updateSubmitState()
                    }
                    else -> {
                    }
                }
            }
        }
        // Each tap with a selection starts a fresh passcode check.
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            val selectedItem = beansAdapter?.selectedItem
            // With no option selected, only a toast is shown and no request is made.
            if (selectedItem != null) {
                val redeemPage = activity as RedeemPage
                // Stored in the activity's view model so RedeemPasscodeObserver can put it into
                // the intent for VerifyPasscodePage.
                redeemPage.viewModel.redeemRepository = selectedItem
                val logger = Timber.tag(RedeemPage.TAG)
                logger.d(
                    StringBuilder("postBeansRedemptionTxn1 ").append(
                        redeemPage.viewModel.redeemRepository
                    ).append(' ').append(
                        redeemPage.viewModel.redeemRepository?.beans.toString()
                    ).append(' ').append(redeemPage.viewModel.redeemRepository?.amount.toString()).append(' ')
                        .append(redeemPage.viewModel.redeemRepository?.id.toString()).toString()
                )
                // Each tap gets its own LiveData, so a request's result reaches only the observer
                // registered for that tap.
                val passcodeLiveData = MutableLiveData<Resource<out Any?>>()
                passcodeLiveData.value = Resource(LOADING, null, null, null, null)
                // Launched on the activity's view model scope, so this request is not tied to this
                // fragment's view model.
                redeemPage.viewModel.viewModelScope.launch {
                    checkPasscodeCoroutine(redeemPage.viewModel, passcodeLiveData)
                }
                // Bound to the activity's lifecycle; the result is delivered only while the
                // activity is at least started.
                passcodeLiveData.observe(redeemPage, RedeemPasscodeObserver(redeemPage))
            } else {
                Toast.makeText(activity, "Please select the option to redeem.", Toast.LENGTH_SHORT).show()
            }
        }

    }
}
