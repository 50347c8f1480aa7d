/*
 * Fetches the payout terms through the quaternary service with the stored access token. It posts
 * the response's description on the view model's payoutDetails as SUCCESS, or posts an ERROR
 * carrying any exception.
 */
package app.bookings.payout

import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import io.paperdb.Paper
import timber.log.Timber

suspend fun getPayoutDetails(paymentTermViewModel: PaymentTermViewModel) {
    try {
        val accessToken = Paper.book().read<String>("access_token")
        // Without a token it returns silently, so a LOADING value posted earlier stays as the last
        // state.
        if(accessToken.isNullOrEmpty()) return
        val response =
            ApiServiceLocator.quaternaryService.getPayoutTermsHtml("Bearer " + accessToken)
        Timber.d("Success: ${response.description}")
        paymentTermViewModel.payoutDetails.postValue(
            Resource(
                status = Resource.Status.SUCCESS,
                data = response.description
            )
        )
    } catch (e: Exception) {
           Timber.tag("getPayoutDetails").d("failure: $e")
        paymentTermViewModel.payoutDetails.postValue(
            Resource(
                status = Resource.Status.ERROR,
                exceptionHolder = ExceptionHolder().apply { exception = e }
            )
        )
    }
}
