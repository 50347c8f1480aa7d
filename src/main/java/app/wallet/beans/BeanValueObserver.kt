/*
 * Shows the rupee value of the user's bean balance in the tv_bean_inrs view each time the observed
 * resource reports SUCCESS. BeansFragment attaches it to diamondsAndDiamondsLiveData, and all
 * other statuses leave the view unchanged.
 */
package app.wallet.beans

import android.widget.TextView
import androidx.lifecycle.Observer
import app.beans.recharge.model.BeansDiamondsResponse
import app.model.AppConfig
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import kotlin.math.floor

class BeanValueObserver<T>(private val fragment: BeansFragment) : Observer<T> {

    override fun onChanged(o: T) {
        // A null emission gives a null status, so nothing is updated.
        val resource = o as Resource<*>?
        val status = resource?.status
        if (status != null) when (status) {

            Resource.Status.SUCCESS -> {
                val view = fragment.requireView().findViewById<TextView>(R.id.tv_bean_inrs)!!
                // Rupees equal beans times AppConfig.beanToRupee; for example 250 beans at threshold
                // 0.1 gives 25.0.
                val inr = (resource?.data as BeansDiamondsResponse?)?.beans?.let { it.toDouble() * AppConfig.beanToRupee }
                // floor before toInt rounds down for display, so 257 beans at 0.1 gives 25.7,
                // shown as "= ₹25".
                view.text = "= \u20b9" + floor(inr!!).toInt()
            }

            else -> {
            }

        }
    }

}
