/*
 * Reacts to booking results on the slot page. On success it opens a web page for paying the
 * booking, addressed by the response's id, and passes it an exit prompt and a navigation extra. On
 * error it shows the proceed button again and toasts the exception holder's text.
 */
package app.bookings.slots

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import app.event.PostBookingResponse
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage
import com.dorvovik.dorvovik.bolo_new.ui.bookings.available_slots.AvailableSlotPage

class BookingStateObserver<T>(private val page: AvailableSlotPage) : Observer<Resource<*>?> {
    override fun onChanged(t: Resource<*>?) {
        // A null resource and LOADING both fall through with no action.
        when (t?.status) {
            Status.SUCCESS -> page.startActivity(Intent(page, WebViewPage::class.java)
                    .putExtra("url", "https://www.videoapp.example/booking/"
                            + (t.data as PostBookingResponse?)?.data?.id
                            + "/pay")
                    .putExtra("back_title", "Are you sure you want to exit?")
                    .putExtra("navigate_to", 1))
            Status.ERROR -> {
                // Makes the proceed button visible again so the booking can be retried.
                page.findViewById<Button>(R.id.btn_proceed).setVisibility(View.VISIBLE)
                AppUtils.showShortToast(page, t.exceptionHolder.toString())
            }
        }
    }
}
