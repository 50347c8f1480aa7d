/*
 * Shared singleton runnable whose run only reads a static CropHost value and changes nothing.
 */
package app.audio;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // Only reads CropHost's static state
        int ignored = CropHost.DEFAULT_VALUE;
    }
}
