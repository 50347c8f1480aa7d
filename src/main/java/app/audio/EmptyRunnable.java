/*
 * A shared runnable whose run does nothing; CropHost posts it after a decoding exception.
 */
package app.audio;

public final class EmptyRunnable implements Runnable {

    @Override
    public final void run() {
        int n2 = CropHost.DEFAULT_VALUE;
    }

    public static final EmptyRunnable instance;

    static {
        instance = new EmptyRunnable();
    }
}
