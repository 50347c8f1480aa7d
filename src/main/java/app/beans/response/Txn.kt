/*
 * One transaction inside a TxnDateResult group. Most values arrive as preformatted strings, and
 * the transferred amount comes both as a Long and as text. Properties marked @JvmField appear to
 * Java as plain fields.
 */
package app.beans.response

import com.squareup.moshi.Json

data class Txn(
    @Json(name = "diamonds")
    @JvmField val diamonds: String? = "",
    @Json(name = "beans_granted")
    @JvmField val beansGranted: String? = "",
    @Json(name = "created_at")
    val createdAt: String? = "",
    @Json(name = "text")
    @JvmField val text: String? = "",
    @Json(name = "time")
    @JvmField val time: String? = "",
    @Json(name = "transaction_type")
    @JvmField var transactionType: String? = "",
    @Json(name = "thumbnail")
    @JvmField val thumbnail: String? = "",
    @Json(name = "payment_method")
    val paymentMethod: String? = "",
    @Json(name = "amount_transferred_in_string")
    @JvmField val amountTransferredInString: String? = "",
    @Json(name = "amount_transferred")
    val amountTransferred: Long? = 0
)
