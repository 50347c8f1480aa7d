/*
 * Empty public class with no fields, methods or behavior.
 */
package app.misc;

public class EmptyPlaceholder {
}
