/*
 * Hands the observer's stored message and userId back to its channel listener's handleMessage.
 */
package app.live.room

class UserInfoRunnable(val observer: UserInfoObserver3) : Runnable {
    override fun run() {
        observer.host.handleMessage(observer.message, observer.userId)
    }
}
