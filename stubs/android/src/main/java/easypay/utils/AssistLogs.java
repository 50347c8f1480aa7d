package easypay.utils;

import timber.log.Timber;

/** Stand-in for the payment assist SDK's log helper, which can't be had here. */
public final class AssistLogs {
    private AssistLogs() {
    }

    /** Logs the message under the simple class name of the object that reports it. */
    public static void printLog(String message, Object source) {
        String tag = source == null ? "Assist" : source.getClass().getSimpleName();
        if (source instanceof Throwable) {
            Timber.tag(tag).e((Throwable) source, message);
        } else {
            Timber.tag(tag).d(message);
        }
    }
}
