package io.agora.rtm;

/** Stand-in for Agora RTM's client listener, which can't be had here. */
public interface RtmClientListener {
    /**
     * Only two SDK callbacks declared.
     */
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);
}
