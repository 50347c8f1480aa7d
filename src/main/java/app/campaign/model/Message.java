/*
 * Serializable chat message with sender, numeric type, text and media URL; text and mediaUrl start
 * as empty strings.
 */
package app.campaign.model;

import app.model.User2;

import java.io.Serializable;

public class Message implements Serializable {
    public User2 sender;
    public int type;
    public String text, mediaUrl;

    public Message() {
        sender = null;
        text = "";
        type = 0;
        mediaUrl = "";
    }

}
