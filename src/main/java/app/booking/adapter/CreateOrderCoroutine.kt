/*
 * Places an order for the view model's product and reports the result through the caller's
 * LiveData. The buyer's form fields go into a multipart form, which is sent to placeAdOrder with
 * the cached auth header. The outcome becomes a SUCCESS or ERROR Resource, and no exception
 * reaches the caller. On success the response id is kept in selectedVariantId.
 */
package app.booking.adapter

import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import okhttp3.MultipartBody
import androidx.lifecycle.MutableLiveData
import shop.order.model.City
import shop.order.model.CreateOrderResponse
import shop.order.model.State

suspend fun OrderViewModel.createOrder(
    resultLiveData: MutableLiveData<Resource<CreateOrderResponse>>,
) {

    // Every exception ends in the catch below as an ERROR resource. That includes a failed
    // City/State cast, a network failure and any exception from placeAdOrder.
    try {

        // These casts need the form to already hold a City and a State under these keys. A missing
        // entry or another type throws before any request is built.
        val city = formFields["city"] as City
        val state = formFields["state"] as State

        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // When product is null, productId.toString() gives the text "null", so this part is always
        // sent.
        bodyBuilder.addFormDataPart("product_id", product?.productId.toString())
            .addFormDataPart("name", name)
            .addFormDataPart("mobile", mobile)
            .addFormDataPart("address1", addressLine1)
            .addFormDataPart("address2", addressLine2)
            .addFormDataPart("city_id", city.cityId.toString())
            .addFormDataPart("state_id", state.stateId.toString())
            .addFormDataPart("pincode", pincode)
            .addFormDataPart("email", email)
            .addFormDataPart("address3", addressLine3)
            .addFormDataPart("quantity", (quantity.toString()))

        // order_id is added only once selectedVariantId is non-null. It is set from response.id
        // below, so a repeated call on the same view model sends the previous response id.
        selectedVariantId?.let {
            bodyBuilder.addFormDataPart("order_id", selectedVariantId.toString())
        }

        val response = ApiServiceLocator.rootService.placeAdOrder(
            authToken = Cache.getAuthHeader(getApplication()),
            requestBody = bodyBuilder.build()
        )
        timber.log.Timber.tag(tag).i("createOrder Success: $response")
        selectedVariantId = response.id
        // LiveData.setValue must run on the main thread, so this function has to be called from a
        // main-thread coroutine.
        resultLiveData.setValue(
            Resource(
                Resource.Status.SUCCESS,
                response,
                null,
                null,
                null
            )
        )

    } catch (e: Exception) {
        timber.log.Timber.tag(tag).w("createOrder Failure: $e")
        val errorResponse = ExceptionHolder().also {
            it.exception = e
        }
        resultLiveData.setValue(
            Resource(
                Resource.Status.ERROR,
                null,
                errorResponse,
                null,
                null
            )
        )
    }
}
