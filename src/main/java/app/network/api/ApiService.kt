/*
 * Declares the backend HTTP endpoints as Retrofit suspend functions, and Retrofit turns them into
 * a proxy at runtime. ApiServiceLocator builds one proxy per Retrofit client, so each relative
 * path here resolves against the base URL of whichever proxy the caller uses. Most calls take the
 * caller's Authorization value as a nullable header, and Retrofit leaves the header out when it is
 * null. Bodies arrive as prebuilt OkHttp RequestBody objects that are sent unchanged, while
 * responses are decoded by the Moshi converter into the declared types. Calls must run inside a
 * coroutine, and a non-2xx status is thrown as an HttpException.
 */
package app.network.api

import app.calletro.CalleTroRequest
import app.brand.CreateCalleTroResponse
import app.brand.GetBrandResponse
import app.brand.GetUserRedemptionsResponse
import app.auth.api.GoogleLoginResponse
import app.auth.api.SendOtpResponse
import app.auth.api.UpdateProfileResponse
import app.auth.api.VerifyOtpResponse
import app.beans.recharge.model.BeanRechargeResponse
import app.beans.recharge.model.BeansDiamondsResponse
import app.beans.recharge.model.BeansRechargeTxnResponse
import app.beans.recharge.model.InAppCallbackResponse
import app.beans.recharge.model.InAppTxnResponse
import app.beans.response.AuthenticatePasscodeResponse
import app.beans.response.BeansRedeemOptionResponse
import app.beans.response.BeansTxnResponse
import app.beans.response.BeansTxnSummary
import app.beans.response.CheckPasscodeResponse
import app.beans.response.DiamondTxnSummary
import app.beans.response.GiftTxnSummary
import app.beans.response.PayoutModeResponse
import app.beans.response.RedemptionOtpResponse
import app.beans.response.RemovePayoutResponse
import app.beans.response.SetPasscodeResponse
import app.coupon.CouponResponse
import app.event.GetEventDetailsResponse
import app.event.GetEventsListResponse
import app.event.PayoutResponse
import app.event.PostBookingResponse
import app.event.SlotResponse
import app.follow.response.FollowUserResponse
import app.live.gifts.response.FetchAccountsResponse
import app.live.gifts.response.Gift
import app.live.gifts.response.GetAllCurrentLiveEvents
import app.live.gifts.response.GetGiftOptionsResponse
import app.live.gifts.response.GetLiveEventResponse
import app.live.gifts.response.ReceivedGiftsResponse
import app.live.gifts.response.SendGiftResponse
import app.live.gifts.response.ShortProfileResponse
import app.live.gifts.response.TokenResponse
import app.user.UserResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import shop.order.model.CreateOrderResponse
import shop.order.model.ProductDetails
import shop.order.model.ReviewsListResponse
import shop.order.model.StatesAndCitiesResponse
import shop.order.model.UserOrdersResponse

/**
 * The Authorization header is repeated as a parameter on almost every method, and the clients
 * built in RetrofitClients add no interceptor, so a request carries a token only when the caller
 * passes one.
 */
interface ApiService {

    @GET
    suspend fun fetchUrl(@Header("Authorization") authToken: String?, @Url url: String): ReviewsListResponse

    // Posts to an absolute URL without an auth header and returns the raw body
    @POST
    suspend fun postToUrl(@Url url: String, @Body requestBody: RequestBody): String

    /**
     * A null live_id leaves the liveid query parameter out entirely rather than sending an empty
     * value.
     */
    @GET("golive/bot_users/")
    suspend fun getBotUsers(@Header("Authorization") authToken: String?, @Query("liveid") live_id: Long?): FetchAccountsResponse

    /**
     * A null page is omitted, but exclude_ids and user_id are non-null and are always sent, even
     * when empty.
     */
    @GET("golive/session/")
    suspend fun getGoLiveSessions(
        @Header("Authorization") authToken: String?,
        @Query("page") page: Long?,
        @Query("exclude_ids") exclude_ids: String,
        @Query("user_id") user_id: String
    ): GetAllCurrentLiveEvents

    @GET("golive/beans-to-diamond/")
    suspend fun getBeansToDiamondInfo(@Header("Authorization") authToken: String?): BeanRechargeResponse

    /**
     * Shares its path with updateFbProfileSettings but sends no Authorization header, and its
     * response is read as a login result rather than a profile update.
     */
    @POST("fb_profile_settings/")
    suspend fun postFbProfileSettings(@Body body: RequestBody): GoogleLoginResponse

    /**
     * Declared without a return type, so it returns Unit. Retrofit discards the response body, and
     * the call either completes or throws on a non-2xx status. restrictGoLiveUser and
     * updateReferralCode behave the same way.
     */
    @POST("register_device/")
    suspend fun registerDevice(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody)

    /**
     * Neither OTP call sends an Authorization header, so both rely only on what the request body
     * carries.
     */
    @POST("otp/verify_with_country_code/")
    suspend fun verifyOtpWithCountryCode(@Body requestBody: RequestBody): VerifyOtpResponse

    @POST("otp/send_with_country_code/")
    suspend fun sendOtpWithCountryCode(@Body requestBody: RequestBody): SendOtpResponse

    @GET("golive/user/short-profile/{user_id}/")
    suspend fun getUserShortProfile(@Header("Authorization") authToken: String?, @Path("user_id") user_id: String): ShortProfileResponse

    @POST("golive/gift-transaction/")
    suspend fun postGiftTransaction(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): SendGiftResponse

    @POST("follow_user/")
    suspend fun followUser(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): FollowUserResponse

    @GET("golive/diamond-history/")
    suspend fun getDiamondHistory(
        @Header("Authorization") authToken: String?,
        @Query("page") page: Long?,
        @Query("user_id") user_id: String
    ): DiamondTxnSummary

    /**
     * Same path as postGiftTransaction but read with GET. A null session id omits the
     * golive_session filter, and the response is still decoded as received gifts.
     */
    @GET("golive/gift-transaction/")
    suspend fun getGiftTransaction(@Header("Authorization") authToken: String?, @Query("golive_session") goLiveSessionId: Long?): ReceivedGiftsResponse

    /**
     * The body comes before the path argument in the signature. Retrofit binds parameters by
     * annotation, not by position, so the order does not change the request.
     */
    @POST("golive/session/{live_id}/restrict-user/")
    suspend fun restrictGoLiveUser(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody, @Path("live_id") liveSessionId: String)

    /**
     * Although it only yields a token, it is a POST, so its inputs travel in the request body
     * rather than in query parameters.
     */
    @POST("golive/agora-token/")
    suspend fun getAgoraToken(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): TokenResponse

    @POST("fb_profile_settings/")
    suspend fun updateFbProfileSettings(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): UpdateProfileResponse

    /**
     * The path has no trailing slash, unlike the gift/{gift_id}/ path of getGiftById.
     */
    @GET("golive/gift")
    suspend fun getGoLiveGifts(
        @Header("Authorization") authToken: String?,
        @Query("page") page: Long?,
        @Query("user_id") user_id: String
    ): GetGiftOptionsResponse

    @GET("golive/gift/{gift_id}/")
    suspend fun getGiftById(@Header("Authorization") authToken: String?, @Path("gift_id") giftId: Long?): Gift

    @POST("golive/session/")
    suspend fun startGoLiveSession(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): GetLiveEventResponse

    @PATCH("golive/session/{live_id}/")
    suspend fun updateGoLiveSession(@Header("Authorization") authToken: String?, @Path("live_id") liveSessionId: Long?, @Body requestBody: RequestBody): GetLiveEventResponse

    @POST("golive/session/")
    suspend fun createGoLiveSession(@Header("Authorization") authToken: String?): GetLiveEventResponse

    @GET("golive/session/{live_id}/")
    suspend fun getGoLiveSessionForUser(@Header("Authorization") authToken: String?, @Path("live_id") liveSessionId: Long?, @Query("user_id") user_id: String): GetLiveEventResponse

    @GET("golive/gift-detailed-transaction/")
    suspend fun getGiftDetailedTransactions(@Header("Authorization") authToken: String?, @Query("page") page: Long?, @Query("user_id") user_id: String): GiftTxnSummary

    @GET("get_profile")
    suspend fun getProfile(@Header("Authorization") authToken: String?): UserResponse

    @POST("referral-code/update/")
    suspend fun updateReferralCode(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody)

    @GET("ad/city-list")
    suspend fun getAdCityList(@Header("Authorization") authToken: String?): StatesAndCitiesResponse

    @GET("ad/{ad_id}/product")
    suspend fun getAdProducts(@Header("Authorization") authToken: String?, @Path("ad_id") ad_id: Long): ProductDetails

    @POST("ad/place-order")
    suspend fun placeAdOrder(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): CreateOrderResponse

    @GET("ad/order/")
    suspend fun getAdOrders(@Header("Authorization") authToken: String?, @Query("page") page: Long?): UserOrdersResponse

    /**
     * The name query parameter is fixed inside the path string, so every call asks for the same
     * named document. Retrofit keeps a query that is already part of a relative URL.
     */
    @GET("get-html-content-app/?name=bolo_meet_payout_terms")
    suspend fun getPayoutTermsHtml(@Header("Authorization") authToken: String?): PayoutResponse

    @POST("golive/inapp-transaction/google/{order_id}/callback/")
    suspend fun googleInAppCallback(
        @Header("Authorization") authToken: String?,
        @Path("order_id") order_id: String,
        @Body requestBody: RequestBody
    ): InAppCallbackResponse

    @GET("marketing/brand-partner/{brand_id}")
    suspend fun getBrandPartner(@Header("Authorization") authToken: String?, @Path("brand_id") brand_id: Long): GetBrandResponse

    /**
     * A POST with no body, so the server has only the Authorization header to go on.
     */
    @POST("marketing/brand-partner/gaana/coupon/")
    suspend fun postGaanaCoupon(@Header("Authorization") authToken: String?): CouponResponse

    @POST("payment/beans-redemption-transaction/")
    suspend fun createBeansRedemptionTransaction(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): BeansTxnResponse

    @POST("event/bookings/")
    suspend fun createEventBooking(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): PostBookingResponse

    /**
     * getEvents and getEventsPaged share the events/ path but decode different types: filtering by
     * event_id is read as event details, while a page number is read as a list. A null event_id
     * drops the filter, but the response is still decoded as details.
     */
    @GET("events/")
    suspend fun getEvents(@Header("Authorization") authToken: String?, @Query("event_id") event_id: Long?): GetEventDetailsResponse

    @GET("event/slots/")
    suspend fun getEventSlots(
        @Header("Authorization") authToken: String?,
        @Query("event_id") event_id: Long?,
        @Query("page") page: Long?
    ): SlotResponse

    @GET("events/")
    suspend fun getEventsPaged(@Header("Authorization") authToken: String?, @Query("page") page: Long): GetEventsListResponse

    @GET("marketing/brand-partner/order/")
    suspend fun getUserRedemptions(@Header("Authorization") authToken: String?, @Query("page") page: Long?): GetUserRedemptionsResponse

    /**
     * The only method here with a typed body. The Moshi converter serialises CalleTroRequest to
     * JSON, whereas every other body is sent exactly as the caller built it.
     */
    @POST("marketing/brand-partner/order/")
    suspend fun placeBrandPartnerOrder(@Header("Authorization") authToken: String?, @Body requestBody: CalleTroRequest): CreateCalleTroResponse

    @POST("golive/beans-to-diamond-transaction/")
    suspend fun beansToDiamondTransaction(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): BeansRechargeTxnResponse

    @POST("golive/diamond-transaction-inapp-google/")
    suspend fun diamondTransactionInAppGoogle(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): InAppTxnResponse

    @GET("golive/get_user_beans_and_diamonds/{user_id}/")
    suspend fun getUserBeansAndDiamonds(@Header("Authorization") authToken: String?, @Path("user_id") user_id: String): BeansDiamondsResponse

    @GET("payment/bean-redemption-history/")
    suspend fun getBeanRedemptionHistory(
        @Header("Authorization") authToken: String?,
        @Query("page") page: Long?,
        @Query("user_id") user_id: String
    ): BeansTxnSummary

    @GET("payment/beans-redemption-list/")
    suspend fun getBeansRedemptionList(@Header("Authorization") authToken: String?): BeansRedeemOptionResponse

    @POST("payment/remove-upi-id-from-payout-modes/")
    suspend fun removeUpiIdFromPayoutModes(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): RemovePayoutResponse

    /**
     * The user is named in the path here, while sendRedemptionOtp, verifyRedemptionOtp and
     * setRedemptionPasscode carry only the header and a body.
     */
    @POST("authenticate-passcode/{user_id}/")
    suspend fun authenticatePasscode(@Header("Authorization") authToken: String?, @Path("user_id") user_id: String, @Body requestBody: RequestBody): AuthenticatePasscodeResponse

    /**
     * Send and verify both decode into RedemptionOtpResponse, so the response type alone does not
     * tell the two steps apart.
     */
    @POST("redemption-otp/send/")
    suspend fun sendRedemptionOtp(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): RedemptionOtpResponse

    @POST("redemption-otp/verify/")
    suspend fun verifyRedemptionOtp(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): RedemptionOtpResponse

    /**
     * Another POST without a body, like createGoLiveSession, so only the header reaches the
     * server.
     */
    @POST("check-redemption-passcode/")
    suspend fun checkRedemptionPasscode(@Header("Authorization") authToken: String?): CheckPasscodeResponse

    @POST("set-redemption-passcode/")
    suspend fun setRedemptionPasscode(@Header("Authorization") authToken: String?, @Body requestBody: RequestBody): SetPasscodeResponse

    @GET("payment/redemption-payout-modes/")
    suspend fun getRedemptionPayoutModes(@Header("Authorization") authToken: String?, @Query("user_id") user_id: String): PayoutModeResponse
}
