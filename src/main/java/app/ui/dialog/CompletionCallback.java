/*
 * Single callback run when a step finishes, as DelayedAnimationListener does at animation end.
 */
package app.ui.dialog;

public interface CompletionCallback {
    void onComplete();
}
