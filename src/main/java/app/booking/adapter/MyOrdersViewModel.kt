/*
 * Loads orders one page at a time and publishes the combined list through ordersState. Each
 * getOrdersList call sets LOADING and then fetches the current page with the cached auth header
 * inside viewModelScope. On success it appends the results to orders and posts SUCCESS with that
 * same growing list. On failure it posts ERROR with the caught exception.
 */
package app.booking.adapter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.cache.Cache
import kotlinx.coroutines.launch
import shop.order.model.CreateOrderResponse

class MyOrdersViewModel(app: Application) : AndroidViewModel(app) {

    private val tag = MyOrdersViewModel::class.java.simpleName

    val ordersState = MutableLiveData<Resource<MutableList<CreateOrderResponse?>>>()

    /**
     * This is the page that will be requested next. It only advances after a successful response
     * that is not the last one, so a retry after an error asks for the same page again.
     */
    private var page: Long = 1L
    var orders = mutableListOf<CreateOrderResponse?>()
    var isLastPage = false

    /*
       Get a list of orders
     */
    fun getOrdersList() {
        // The value is set synchronously before the coroutine starts, so a scroll listener that
        // checks for LOADING sees it immediately.
        ordersState.value = Resource.loading()
        viewModelScope.launch {
            try {
                val response = ApiServiceLocator.rootService
                    .getAdOrders(Cache.getAuthHeader(getApplication()), page)
                timber.log.Timber.tag(tag).i("getOrdersList Success: $response")
                with(response) {
                    // results must be non-null. A null value throws inside the try and becomes an
                    // ERROR state.
                    this.results!!.let { orders.addAll(it) }
                    ordersState.value = Resource.success(orders)
                    // For example, if page 1 returns results with a next link, page becomes 2. If
                    // page 2 then returns a null next, isLastPage is set and page stays at 2.
                    if(next == null || this.results.isEmpty()) isLastPage = true else ++page
                }
            } catch (e: Exception) {
                timber.log.Timber.tag(tag).v("getOrdersList Exception: $e")
                val exceptionHolder = ExceptionHolder()
                exceptionHolder.exception = e
                ordersState.value = Resource.error(exceptionHolder)
            }
        }
    }
}
