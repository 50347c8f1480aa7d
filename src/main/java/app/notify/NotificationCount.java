/*
 * Holds one count response: the count, its limit and the count text for display.
 */
package app.notify;

public class NotificationCount {

    public long count;
    public long limit;
    public String countText;

    public NotificationCount(long count, long limit, String countText) {
        this.count = count;
        this.limit = limit;
        this.countText = countText;
    }
}
