/*
 * Serializable record of one conversation thread; the constructor makes its text fields empty
 * strings and leaves messages null until a caller assigns a list.
 */
package app.campaign.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Conversation implements Serializable {
    public String title;
    public boolean muted;
    public long timestamp;
    public String lastSender;
    public String subtitle;
    public String preview;
    public ArrayList<Message> messages;

    public Conversation() {
        title = "";
        preview = "";
        messages = null;
        lastSender = "";
        subtitle = "";
    }
}
