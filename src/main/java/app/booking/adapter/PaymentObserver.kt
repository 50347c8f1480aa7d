/*
 * Opens the payment web page once an order has been created. On SUCCESS with non-null data it
 * starts WebViewPage with three extras: a payment url built from the order id, an exit
 * confirmation title, and a navigate_to value of 2. ERROR shows a short toast with the exception
 * holder, and LOADING does nothing.
 */
package app.booking.adapter

import android.content.Intent
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage
import shop.order.model.CreateOrderResponse

class PaymentObserver<T>(
    private val fragment: OrderSummaryFragment
) : Observer<T> {

    override fun onChanged(models: T) {
        (models as Resource<CreateOrderResponse?>?)?.apply {

            when(status) {

                Resource.Status.LOADING -> {
                }
                Resource.Status.ERROR -> {
                    AppUtils.showShortToast(fragment.context, "$exceptionHolder")
                }
                Resource.Status.SUCCESS -> {
                    // A SUCCESS with null data starts nothing and shows no message.
                    data?.apply {
                        fragment.startActivity(
                            Intent(fragment.activity, WebViewPage::class.java)
                                .putExtra("url", "https://www.app.example/ad/order/$id/pay")
                                .putExtra("back_title", "Are you sure you want to exit?")
                                .putExtra("navigate_to", 2)
                        )
                    }
                }
            }
        }
    }
}
