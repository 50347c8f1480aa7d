package io.agora.rtm;

/** Stand-in for Agora RTM's message, which can't be had here: a text message. */
public class RtmMessage {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMessageType() {
        return RtmMessageType.TEXT;
    }
}
