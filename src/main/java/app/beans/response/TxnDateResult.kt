/*
 * Groups the Txn entries under one date string. The summary classes hold lists of these groups.
 */
package app.beans.response

import com.squareup.moshi.Json

data class TxnDateResult(
    @Json(name = "date")
    @JvmField val date: String? = "",
    @Json(name = "results")
    @JvmField val results: MutableList<Txn>? = arrayListOf()
)
