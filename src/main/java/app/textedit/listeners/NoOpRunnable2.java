/*
 * Holds one shared instance of a Runnable whose run method has no effect.
 */
package app.textedit.listeners;

public final class NoOpRunnable2 implements Runnable {

  public static final NoOpRunnable2 instance = new NoOpRunnable2();

  @Override
  public void run() {
  }
}
