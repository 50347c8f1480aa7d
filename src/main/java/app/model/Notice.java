/*
 * Serializable notice with title, message, link, icon and an unread flag.
 */
package app.model;

import java.io.Serializable;

public class Notice implements Serializable {
    public String title;
    public String message;
    public String link;
    public String icon;
    public boolean unread;
}
