package io.agora.rtm;

/** Stand-in for Agora RTM's message types, which can't be had here. */
public class RtmMessageType {
    public static final int TEXT = 1;
}
