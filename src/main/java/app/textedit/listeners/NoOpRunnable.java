/*
 * Use the shared instance wherever a Runnable is required but no work should run.
 */
package app.textedit.listeners;

/** Runnable that does nothing. */
public final class NoOpRunnable implements Runnable {

  public static final NoOpRunnable instance = new NoOpRunnable();

  @Override
  public void run() {
  }
}
