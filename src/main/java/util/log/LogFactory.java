package util.log;

import timber.log.Timber;

/**
 * Gives a logger for a tag; its lines go to Timber under that tag.
 */
public final class LogFactory {
    private LogFactory() {
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    /** Logs under one tag. */
    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        /** A debug line, formatted with the arguments. */
        public void d(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        /** A debug line as it is. */
        public void log(String message) {
            Timber.tag(tag).d("%s", message);
        }

        /** An error line as it is. */
        public void error(String message) {
            Timber.tag(tag).e("%s", message);
        }
    }
}
