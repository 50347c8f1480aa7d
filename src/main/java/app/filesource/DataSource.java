/*
 * Declares an empty data source type and an empty nested listener type.
 */
package app.filesource;

public interface DataSource {

    interface Listener {

    }
}
