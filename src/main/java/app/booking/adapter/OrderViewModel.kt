/*
 * Loads an order screen's data (product details, paged reviews and a list of states) and holds the
 * buyer's form input. Each loader starts a coroutine in viewModelScope, sends the cached auth
 * header to ApiServiceLocator.rootService, and posts a Resource with SUCCESS or ERROR status to
 * its own LiveData. Reviews build up across calls in one shared list, and reviewsPage and
 * nextReviewsUrl record where the next call resumes. The first reviews page reads its id from
 * product, so getProductDetails must succeed before fetchReviews makes that request.
 */
package app.booking.adapter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import kotlinx.coroutines.launch
import shop.order.model.ProductDetails
import shop.order.model.Review
import shop.order.model.ReviewsListResponse
import shop.order.model.State
import shop.order.model.StatesAndCitiesResponse
import timber.log.Timber

class OrderViewModel(application: Application) : AndroidViewModel(application) {
    val tag: String = OrderViewModel::class.java.simpleName
    var product: ProductDetails? = null
    val productLiveData: MutableLiveData<Resource<ProductDetails>> = MutableLiveData()

    /**
     * Read by getProductDetails; set it before that call.
     */
    var productId: Long = 0

    val reviewsLiveData: MutableLiveData<Resource<List<Review>>> = MutableLiveData()
    var reviewsPage: Long = 1L
    var nextReviewsUrl: String? = null
    /**
     * Set to true when a page comes back with no next link; fetchReviews does not check it itself.
     */
    var reviewsExhausted = false
    /**
     * Each fetched page is appended here, so every posted SUCCESS value holds all reviews loaded
     * so far.
     */
    var reviews: MutableList<Review> = ArrayList()
    var selectedVariantId: Long? = null

    val statesLiveData = MutableLiveData<Resource<List<State>>>()
    var states: List<State> = ArrayList()
    /**
     * Backing store for the form getters below; any value is read back through toString().
     */
    val formFields: HashMap<String, Any> = HashMap()
    var quantity = 1
    /**
     * Gets the value of quantity only at construction, so later assignments to quantity do not
     * update it.
     */
    val quantityLiveData = MutableLiveData(quantity)

    val name: String get() {
        // A missing key yields an empty string instead of null; the getters that follow work the
        // same way.
        return if (formFields["name"] != null) formFields["name"].toString() else ""
    }

    val email: String get() {
        return if (formFields["email"] != null) formFields["email"].toString() else ""
    }

    val mobile: String get() {
        return if (formFields["mobile"] != null) formFields["mobile"].toString() else ""
    }

    val addressLine1: String get() {
        return if (formFields["address1"] != null) formFields["address1"].toString() else ""
    }

    val addressLine2: String get() {
        return if (formFields["address2"] != null) formFields["address2"].toString() else ""
    }

    val addressLine3: String get() {
        return if (formFields["address3"] != null) formFields["address3"].toString() else ""
    }

    val pincode: String get() {
        return if (formFields["pincode"] != null) formFields["pincode"].toString() else ""
    }

    /**
     * No LOADING state is posted here; only a SUCCESS or ERROR Resource is posted.
     */
    fun getProductDetails() {
        viewModelScope.launch {
            try {
                Timber.tag(tag).d("getProductDetails: $productId")
                val header = Cache.getAuthHeader(getApplication())
                val productDetails: ProductDetails =
                    ApiServiceLocator.rootService.getAdProducts(header, productId)
                Timber.tag(tag).d("getProductDetails Success: $productDetails")
                // Kept for fetchReviews, which builds its first-page path from product's id.
                product = productDetails
                productLiveData.value = Resource(Status.SUCCESS, productDetails, null, null, null)

            } catch (e: Exception) {
                Timber.tag(tag).d("getProductDetails Exception: ${e.message}")
                val error = ExceptionHolder()
                error.exception = e
                productLiveData.value = Resource(Status.ERROR, null, error, null, null)
            }
        }
    }

    fun fetchReviews() {
        // Posted at once, before the coroutine starts, so observers see loading even if the
        // request then fails.
        reviewsLiveData.value = Resource(Status.LOADING, null, null, null, null)
        viewModelScope.launch {
            try {
                // The first page is built from the product id; later pages follow the server's next link.
                val url =
                    if (reviewsPage == 1L) "https://www.shop.example/api/v1/ad/product/" + product?.productId + "/review" else nextReviewsUrl
                Timber.tag(tag).d("getReviewsList url: $url")
                // On a later page with no stored next link, no request is made and no further
                // Resource is posted.
                if (url != null) {
                    val header = Cache.getAuthHeader(getApplication())
                    val paginatedReviews: ReviewsListResponse =
                        ApiServiceLocator.rootService.fetchUrl(header, url)
                    Timber.tag(tag).d("getReviewsList Success: $paginatedReviews")
                    reviews.addAll(paginatedReviews.results)
                    reviewsLiveData.value = Resource(Status.SUCCESS, reviews, null, null, null)
                    val next = paginatedReviews.next
                    // Example: page 1 returns a next link, so reviewsPage becomes 2 and the link
                    // is stored. Page 2 then returns none, so reviewsExhausted becomes true and
                    // reviewsPage stays at 2.
                    if (next == null) {
                        reviewsExhausted = true
                    } else {
                        reviewsPage += 1
                        nextReviewsUrl = next
                    }
                }
            } catch (e: Exception) {
                Timber.tag(tag).d("getReviewsList Exception: ${e.message}")
                val error = ExceptionHolder()
                error.exception = e
                // A failure posts a null payload, but the reviews already collected stay in the
                // list.
                reviewsLiveData.value = Resource(Status.ERROR, null, error, null, null)
            }
        }
    }

    fun getStatesList() {
        viewModelScope.launch {
            try {
                val header = Cache.getAuthHeader(getApplication())
                val paginatedReviews: StatesAndCitiesResponse =
                    ApiServiceLocator.rootService.getAdCityList(header)
                val results = paginatedReviews.results
                Timber.tag(tag).d("getStatesList Success: $results")
                // If results is null, the not-null assertion throws, and the catch block below
                // posts ERROR.
                states = results!!
                statesLiveData.value = Resource(Status.SUCCESS, states, null, null, null)
            } catch (e: Exception) {
                Timber.tag(tag).d("getStatesList Exception: ${e.message}")
                val error = ExceptionHolder()
                error.exception = e
                statesLiveData.value = Resource(Status.ERROR, null, error, null, null)
            }
        }
    }
}
