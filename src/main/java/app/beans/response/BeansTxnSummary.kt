/*
 * Bean transaction history as a mutable list of TxnDateResult groups, each holding Txn entries.
 */
package app.beans.response

import com.squareup.moshi.Json

data class BeansTxnSummary(
    @Json(name = "results")
    val results: MutableList<TxnDateResult>? = arrayListOf()
)
