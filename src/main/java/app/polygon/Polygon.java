/*
 * Holds an id, a name and sides for one polygon, with a toString that lists them; an unset
 * instance prints " Id = -1, name = , sides = ".
 */
package app.polygon;

public class Polygon {
    public int id = -1;
    public String name = "";
    public String sides = "";

    @Override
    public String toString() {
        return new StringBuilder(" Id = ")
                .append(id)
                .append(", name = ")
                .append(name)
                .append(", sides = ")
                .append(sides)
                .toString();
    }
}
