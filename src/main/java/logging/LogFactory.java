package logging;

/** Gives the logger for a tag. */
public final class LogFactory {
    private LogFactory() {
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
