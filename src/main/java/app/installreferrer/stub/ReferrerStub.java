/*
 * Declares an empty final class with no fields or methods.
 */
package app.installreferrer.stub;

public final class ReferrerStub {
}
