/*
 * Empty interface that logger classes such as LogcatLogger implement.
 */
package app.logging;

public interface Logger {
}
