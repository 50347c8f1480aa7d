package io.agora.rtm;

/** Stand-in for Agora RTM's channel attribute, which can't be had here: a key and its value. */
public class RtmChannelAttribute {
    /**
     * No last-updater or timestamp, unlike the SDK's attribute.
     */
    private String key;
    private String value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
