package logging;

import timber.log.Timber;

/** Writes messages under one tag, through Timber. */
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Timber.tag(tag).d(message);
    }

    public void info(String message) {
        Timber.tag(tag).i(message);
    }
}
