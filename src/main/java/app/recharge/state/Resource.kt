/*
 * Wraps a value with a status, an optional exception holder, an HTTP error entity and a message
 * for callers to branch on.
 */
package app.recharge.state

import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity

class Resource<out T>(val status: Status, val data: T? = null, val exceptionHolder: ExceptionHolder? = null, val error: HttpErrorEntity? = null, val message: String? = null) {


    enum class Status {
        SUCCESS,
        ERROR,
        CLIENT_ERROR,
        LOADING,
        STOP_PROGRESS_BAR
    }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data)

        /**
         * Stores the holder as exceptionHolder, leaving error and message null.
         */
        fun <T> error(exception: ExceptionHolder?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, exception)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data)
    }
}
