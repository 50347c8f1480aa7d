/*
 * Sends debug and error messages to Timber, tagged with this class's simple name, which is held in
 * the tag field.
 */
package app.logging;

import timber.log.Timber;

public class LogcatLogger implements Logger {
    public final String tag = LogcatLogger.class.getSimpleName();

    public void logInfo(String tag, String message) {
        Timber.tag(this.tag).d(message);
    }

    public void logError(String tag, String message, Throwable throwable) {
        Timber.tag(this.tag).e(throwable, message);
    }
}
