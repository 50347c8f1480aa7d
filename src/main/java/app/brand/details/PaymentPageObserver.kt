/*
 * Opens the payment page once an order has been created. On SUCCESS it builds a pay URL from the
 * order id and starts WebViewPage with that url, a back_title confirmation text and navigate_to
 * set to 3. On ERROR it toasts the exception holder's text, and LOADING does nothing.
 */
package app.brand.details

import android.content.Intent
import app.brand.CreateCalleTroResponse
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage

class PaymentPageObserver(private val fragment: CalleTroSummaryFragment) : androidx.lifecycle.Observer<Resource<CreateCalleTroResponse>> {

    override fun onChanged(t: Resource<CreateCalleTroResponse>?) {
        when(t?.status?:return){
            Resource.Status.SUCCESS -> {
                val response = t.data
                response?.let {
                    // The order id goes into the path, so an id of 42 gives a URL ending in
                    // /order/42/pay/.
                    val bookingUrl = "https://www.videoapp.example/marketing/brand-partner/order/${it.id}/pay/"
                    timber.log.Timber.tag(CalleTroSummaryFragment.TAG).i("openPaymentPage url= $bookingUrl")

                    fragment.startActivity(Intent(fragment.activity, WebViewPage::class.java)
                        .putExtra("url", bookingUrl)
                        .putExtra("back_title", "Are you sure you want to exit?")
                        .putExtra("navigate_to", 3))
                }
            }
            Resource.Status.ERROR -> {
                val exception = t.exceptionHolder
                AppUtils.showShortToast(fragment.context, exception.toString())
            }
            Resource.Status.LOADING -> {}
        }
    }

}
