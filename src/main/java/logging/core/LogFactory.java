/*
 * Each getLogger call builds a fresh Logger that holds only its tag; every log call sets that tag
 * on Timber right before logging, so lines from different loggers never share a tag.
 */
package logging.core;

import timber.log.Timber;

/**
 * Hands out a logger for a tag; its lines go to Timber under that tag, with the format and its
 * arguments as Timber formats them.
 */
public final class LogFactory {
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static final class Logger {
        private final String tag;

        /**
         * The constructor is package-private, so loggers come only from getLogger.
         */
        Logger(String tag) {
            this.tag = tag;
        }

        public void debug(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void info(String message, Object... args) {
            Timber.tag(tag).i(message, args);
        }

        public void error(String message, Object... args) {
            Timber.tag(tag).e(message, args);
        }
    }

    private LogFactory() {
    }
}
