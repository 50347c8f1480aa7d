/*
 * Shows a list of bean conversion packs and converts the selected pack's beans into diamonds. On
 * view creation it inflates page_topup_new under a themed context, relabels it for beans and
 * diamonds, and builds a RechargeViewModel from the application's repository. It then loads pack
 * options into TopupAdapter through a LiveData that fetchBeanOptions fills inside viewModelScope.
 * The continue button starts postBeanRecharge for the selected pack and hands the result to
 * BeansConvertObserver, which writes back into beansBalance, diamondsBalance and isProcessing.
 * Balances set through updateBalances before the view exists are applied in onViewCreated.
 */
package app.recharge.beans

import android.os.Bundle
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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.WebEngageEvents
import app.base.ThemedFragment
import app.beans.recharge.model.BeanRechargeResponse
import app.beans.recharge.model.BeansRechargeTxnResponse
import app.recharge.purchase.RechargeViewModel
import app.recharge.purchase.fetchBeanOptions
import app.recharge.purchase.postBeanRecharge
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.Utils.AcraApplication
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity
import kotlinx.coroutines.launch

/**
 * Implements ConfirmListener so the confirmation dialog opened by BeansConvertObserver reports its
 * buttons here.
 */
class BeansRechargeFragment : ThemedFragment(), DialogUtils.ConfirmListener {

    /**
     * Holds the loaded packs and the user's selection; selectedPackId is read when the button is
     * pressed.
     */
    var planAdapter: TopupAdapter? = null
    var viewModel: RechargeViewModel? = null
    /**
     * True while a load or conversion is in flight; updateButtonState turns it into the progress
     * and button state.
     */
    var isProcessing = false

    /**
     * Both balances start as empty strings and are filled by updateBalances or by
     * BeansConvertObserver after a conversion.
     */
    var beansBalance: String = ""
    var diamondsBalance: String = ""

    /**
     * The fields are always stored, but the TextViews are written only when the view exists;
     * otherwise onViewCreated shows the stored values.
     */
    fun updateBalances(beans: String, diamonds: String) {
        beansBalance = beans
        diamondsBalance = diamonds
        if(view?.findViewById<TextView>(R.id.tv_bolocoins) == null)
            return
        if(view?.findViewById<TextView>(R.id.tv_bolocoins2) == null)
            return
        requireView().findViewById<TextView>(R.id.tv_bolocoins).text = beans
        requireView().findViewById<TextView>(R.id.tv_bolocoins2).text = diamonds
    }

    /**
     * 6001 is the code BeansConvertObserver gives its success dialog; pressing Ok ends the
     * processing state it left on.
     */
    override fun onPositiveClicked(request: Int) {
        if (request == 6001) {
            isProcessing = false
            updateButtonState()
        }
    }

    /**
     * A negative answer on that dialog closes the whole host activity.
     */
    override fun onNegativeClicked(request: Int) {
        if (request == 6001) {
            activity?.finish()
        }
    }

    /**
     * Needs a created view and a MakePurchaseActivity host; it is called only from observers tied
     * to viewLifecycleOwner and the dialog callbacks.
     */
    fun updateButtonState() {
        if (isProcessing) {
            requireView().findViewById<TextView>(R.id.tv_h2).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_h2).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = true
        }
        (activity as MakePurchaseActivity).setProcessingVisible(isProcessing)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        timber.log.Timber.tag(TAG).i("onCreateView")
        // Inflating through a ContextThemeWrapper makes the layout's views use DarkTheme2020
        // whatever the activity theme is.
        return inflater.cloneInContext(
            android.view.ContextThemeWrapper(
                activity,
                com.dorvovik.bolo.R.style.DarkTheme2020
            )
        )
            .inflate(com.dorvovik.bolo.R.layout.page_topup_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // The shared top-up layout is relabelled here: the first balance row shows beans, the
        // second diamonds.
        requireView().findViewById<TextView>(R.id.tv_message).text = "Current Beans"
        requireView().findViewById<ImageView>(R.id.iv_coin).setImageResource(R.drawable.bean)
        val btnNext = requireView().findViewById<Button>(R.id.btn_continue)
        btnNext.text = "Convert to Diamonds"
        requireView().findViewById<Group>(R.id.group_current_currency).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_message2).text = "Current Diamonds"
        requireView().findViewById<ImageView>(R.id.iv_coins2).setImageResource(R.drawable.diamond)

        // The cast requires the application to be AcraApplication, which supplies the repository
        // used by the factory.
        val repo = (activity?.application as AcraApplication).appComponent().repository
        // Scoping the provider to this fragment keeps one RechargeViewModel per fragment instance.
        viewModel = ViewModelProvider(
            this,
            RechargeViewModel.RechargeViewModelFactory(repo)
        ).get(RechargeViewModel::class.java)


        // A span count of 1 with vertical orientation lays the packs out as a single column.
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        planAdapter = TopupAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_products).adapter = planAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_products).layoutManager =
            gridLayoutManager

        // Shows balances that may have been stored by updateBalances before the view was created.
        requireView().findViewById<TextView>(R.id.tv_bolocoins).text = beansBalance
        requireView().findViewById<TextView>(R.id.tv_bolocoins2).text = diamondsBalance

        viewModel?.let { v ->
            val liveData = MutableLiveData<Resource<BeanRechargeResponse>>()
            // LOADING is set synchronously before the launch, so the first delivery to the
            // observer locks the button immediately.
            liveData.value = Resource(Resource.Status.LOADING)
            v.viewModelScope.launch {
                liveData.fetchBeanOptions(requireActivity())
            }
            // Observing with the view's lifecycle removes this observer when the fragment's
            // view is destroyed, so updateButtonState only runs while the view exists.
            liveData.observe(viewLifecycleOwner, {
                it?.let {
                    when (it.status) {
                        Resource.Status.SUCCESS -> {
                            isProcessing = false
                            updateButtonState()
                            // On success the adapter gets the pack list and the reported bean
                            // balance, which is assigned to its diamond property, then redraws
                            // every row.
                            planAdapter?.let { pA->
                                val availablePlans = it.data?.data
                                val availableBalance = it.data?.beansBalance
                                pA.packs = availablePlans
                                pA.diamond = availableBalance!!
                                pA.notifyDataSetChanged()
                            }

                        }
                        Resource.Status.LOADING -> {
                            isProcessing = true
                            updateButtonState()
                        }
                        // Any failure shows the same generic toast and unlocks the button for
                        // another try.
                        Resource.Status.ERROR -> {
                            val errorMessage: ExceptionHolder? = it.exceptionHolder
                            Toast.makeText(
                                activity,
                                "Something is wrong. Please try again!",
                                Toast.LENGTH_SHORT
                            ).show()
                            isProcessing = false
                            updateButtonState()
                        }
                    }
                }
            })
        }

        btnNext.setOnClickListener {
            // Without a selected pack, nothing is sent and only a prompt toast is shown.
            if (planAdapter?.selectedPackId != null) {
                val userId = planAdapter?.selectedPackId
                WebEngageEvents().logRechargeInitiated(userId.toString(), "Beans To Diamonds")
                viewModel?.let { v ->
                    val liveData = MutableLiveData<Resource<BeansRechargeTxnResponse>>()
                    liveData.value = Resource(Resource.Status.LOADING)
                    v.viewModelScope.launch {
                        // The selected pack id is sent as a string to postBeanRecharge.
                        liveData.postBeanRecharge(userId.toString(), requireActivity())
                    }
                    liveData.observe(viewLifecycleOwner,
                        BeansConvertObserver(
                            this,
                            userId!!
                        )
                    )
                }
            } else {
                Toast.makeText(activity, "Please select a recharge plan.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    companion object {
        /**
         * Evaluates to "BeansRechargeFragment" and tags the Timber logs in onCreateView and
         * onViewCreated.
         */
        val TAG: String = BeansRechargeFragment::class.java.simpleName
    }

}
