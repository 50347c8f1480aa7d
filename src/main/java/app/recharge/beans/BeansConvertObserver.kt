/*
 * Reacts to each state of a beans-to-diamonds conversion request and mirrors it onto the owning
 * BeansRechargeFragment and its MakePurchaseActivity host. LOADING sets the fragment's
 * isProcessing flag and calls updateButtonState to lock the button, while ERROR logs a failure
 * event, shows a toast and clears the flag. SUCCESS logs an event, writes the returned bean and
 * diamond counts into the fragment's balance fields and two TextViews, and shows a confirmation
 * dialog with request code 6001. It then copies both balances to the activity, and the SUCCESS
 * branch leaves isProcessing set until the fragment's onPositiveClicked handles that dialog.
 */
package app.recharge.beans

import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import app.analytics.WebEngageEvents
import app.beans.recharge.model.BeansRechargeTxnResponse
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity

/**
 * userId is only used as the identifier string in the success analytics event; the fragment passes
 * its selected pack id here.
 */
class BeansConvertObserver(
    private val beansRecharge: BeansRechargeFragment,
    private val userId: Long,
) : Observer<Resource<BeansRechargeTxnResponse>> {

    /**
     * A null emission is ignored, so the fragment keeps whatever state it already shows.
     */
    override fun onChanged(it: Resource<BeansRechargeTxnResponse>?) {
        it?.let { res ->
            when (res.status) {
                Resource.Status.SUCCESS -> {
                    WebEngageEvents().logRechargeSuccessful(
                        "$userId",
                        "",
                        "Beans To Diamonds"
                    )
                    val response = res.data
                    // With diamondAdded = 50 the dialog text is "50 Diamonds added successfully."
                    val msg = "${response?.diamondAdded} Diamonds added successfully."

                    // Balances are kept as strings on the fragment so the block at 62 can copy
                    // them and the fragment can redraw them later.
                    beansRecharge.diamondsBalance = "${response?.availableDiamonds}"
                    beansRecharge.beansBalance = "${response?.availableBeans}"

                    beansRecharge.requireView().findViewById<TextView>(R.id.tv_bolocoins).text =
                        "${response?.availableBeans}"
                    beansRecharge.requireView().findViewById<TextView>(R.id.tv_bolocoins2).text =
                        "${response?.availableDiamonds}"


                    // The dialog is only shown while the fragment is attached and its activity is
                    // neither finishing nor destroyed, so no dialog is attached to a window that
                    // is going away.
                    if (beansRecharge.activity != null && !beansRecharge.requireActivity().isFinishing && ((beansRecharge.activity != null && !beansRecharge.requireActivity().isDestroyed))) {
                        // Request code 6001 routes the Ok press back to
                        // BeansRechargeFragment.onPositiveClicked, which clears the processing
                        // state.
                        DialogUtils.showGeneralDialog(
                            6001,
                            beansRecharge.requireActivity(),
                            beansRecharge,
                            "",
                            msg,
                            null,
                            "Ok",
                            true,
                            null,
                            true,
                            ResourcesCompat.getDrawable(
                                beansRecharge.resources,
                                R.drawable.diamond,
                                beansRecharge.activity?.theme
                            )
                        )
                    }

                    // The cast requires the host to be MakePurchaseActivity; its diamondsFragment,
                    // if present, is refreshed with the new diamond count.
                    with((beansRecharge.activity as MakePurchaseActivity)) {
                        diamonds = beansRecharge.diamondsBalance
                        beans = beansRecharge.beansBalance
                        diamondsFragment?.showCoins(diamonds!!)
                    }

                }
                Resource.Status.LOADING -> {
                    // The fragment sets LOADING before launching the request, so this branch runs
                    // as soon as the observer is attached.
                    beansRecharge.isProcessing = true
                    beansRecharge.updateButtonState()
                }
                Resource.Status.ERROR -> {
                    WebEngageEvents().logRechargeFailed(
                        "Beans To Diamonds"
                    )
                    val errorMessage: ExceptionHolder? = res.exceptionHolder
                    Toast.makeText(
                        beansRecharge.activity,
                        "Something is wrong. Please try again!",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Clearing the flag re-enables the button so the user can retry.
                    beansRecharge.isProcessing = false
                    beansRecharge.updateButtonState()
                }
                else -> {}
            }
        }
    }

}
