/*
 * Gift transaction history grouped by date, with the bean balance as a string and numeric gift
 * counts for the current month and for the lifetime.
 */
package app.beans.response

import com.squareup.moshi.Json

data class GiftTxnSummary(
    @Json(name = "results")
    val results: MutableList<TxnDateResult>? = arrayListOf(),
    @Json(name = "beans_balance")
    val beansBalance: String? = "",
    @Json(name = "current_month")
    val currentMonth: String? = "",
    @Json(name = "current_month_gifts")
    val currentMonthGifts: Long? = 0,
    @Json(name = "lifetime_gifts")
    val lifetimeGifts: Long? = 0
)
