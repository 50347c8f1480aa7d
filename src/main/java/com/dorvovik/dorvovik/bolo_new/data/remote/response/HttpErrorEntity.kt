package com.dorvovik.dorvovik.bolo_new.data.remote.response

import b.l.f.c0.b_2

/**
 * When a field is absent, the defaults make a transaction allowed and the message empty.
 */
data class HttpErrorEntity(
    @b_2("message")
    val message: String? = "",
    @b_2("is_transaction_allowed")
    val is_transaction_allowed: Boolean? = true
)
