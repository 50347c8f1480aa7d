/*
 * Copies wallet values from a successful Resource into the host activity's diamondCount and
 * beanCount and into the tv_diamonds and tv_beans texts on the fragment's view. Loading and error
 * results are ignored, so the texts keep whatever the layout or an earlier result set.
 */
package app.golive.viewmodel

import android.widget.TextView
import androidx.lifecycle.Observer
import app.beans.recharge.model.BeansDiamondsResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage

class WalletValuesObserver(private val fragment: LiveFragment) : Observer<Resource<BeansDiamondsResponse>> {
    override fun onChanged(it: Resource<BeansDiamondsResponse>?) {
        val status = it?.status
        timber.log.Timber.tag("LiveFragmentTest").i("fetchWalletValues %s %s", it, status)
        if (it != null && status != null) {
            when (status) {
                Resource.Status.SUCCESS -> {
                    val bolocoins = it.data
                    // With null data or a null field, toString on the nullable value gives the
                    // text "null", which is stored and shown as is.
                    val diamonds = bolocoins?.diamondsInString.toString()
                    val beans = bolocoins?.beansInString.toString()
                    (fragment.activity as TrendingFollowingPage).diamondCount = diamonds
                    (fragment.activity as TrendingFollowingPage).beanCount = beans
                    fragment.requireView().findViewById<TextView>(R.id.tv_diamonds).text = diamonds
                    fragment.requireView().findViewById<TextView>(R.id.tv_beans).text = beans
                }
                else -> {}
            }
        }
    }
}
