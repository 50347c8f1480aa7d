/*
 * Exposes the payout terms text as payoutDetails. On creation it initialises Paper. Only when
 * bookings are enabled does it post LOADING and start the fetch in viewModelScope; otherwise the
 * LiveData never gets a value.
 */
package app.bookings.payout

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookings.BookedShowsRepository
import app.recharge.state.Resource
import io.paperdb.Paper
import kotlinx.coroutines.launch

class PaymentTermViewModel(application: Application) :
    AndroidViewModel(application) {
    val payoutDetails = MutableLiveData<Resource<String>>()

    init {
        Paper.init(application)
        if (BookedShowsRepository.isBookingsEnabled()) {
            payoutDetails.postValue(Resource(status = Resource.Status.LOADING))
            viewModelScope.launch { getPayoutDetails(this@PaymentTermViewModel) }
        }
    }
}
