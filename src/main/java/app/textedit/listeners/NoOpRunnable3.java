/*
 * Holds one shared instance of a Runnable whose run method has no effect.
 */
package app.textedit.listeners;

public final class NoOpRunnable3 implements Runnable {

  public static final NoOpRunnable3 instance = new NoOpRunnable3();

  @Override
  public void run() {
  }
}
