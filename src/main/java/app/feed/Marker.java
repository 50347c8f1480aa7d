/*
 * Empty marker interface that declares no methods.
 */
package app.feed;

public interface Marker {

}
