/*
 * Gson-mapped error body holding a message and a transaction-allowed flag, which default to empty
 * text and true.
 */
package com.dorvovik.dorvovik.bolo_new.data.remote.response

import com.google.gson.annotations.SerializedName

data class HttpErrorEntity(
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("is_transaction_allowed")
    val isTransactionAllowed: Boolean? = true
)
