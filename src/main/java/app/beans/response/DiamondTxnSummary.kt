/*
 * Diamond transaction history grouped by date, with the diamond balance given as a string rather
 * than a number.
 */
package app.beans.response

import com.squareup.moshi.Json

data class DiamondTxnSummary(
    @Json(name = "results")
    val results: MutableList<TxnDateResult>? = arrayListOf(),
    @Json(name = "diamonds_balance")
    val diamondsBalance: String? = ""
)
