package io.agora.rtm;

/** Stand-in for Agora RTM's peer message options, which can't be had here. */
public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
