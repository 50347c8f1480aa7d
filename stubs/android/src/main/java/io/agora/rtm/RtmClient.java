package io.agora.rtm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Agora's RTM client, which can't be had here (its messaging server is out of
 * reach): logging in, peer messages, channels and channel attributes pass between the clients
 * made in this process.
 */
public class RtmClient {
    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null) {
            throw new IllegalArgumentException("appId is null");
        }
        return new RtmClient(listener);
    }

    String userId() {
        return userId;
    }

    /**
     * The token is not checked. The state goes straight to connected, without the connecting state
     * the SDK reports first.
     */
    public void login(String token, String userId, ResultCallback<Void> resultCallback) {
        if (this.userId != null) {
            // LOGIN_ERR_ALREADY_LOGIN
            fail(resultCallback, 8, "already logged in");
            return;
        }
        if (userId == null || userId.isEmpty()) {
            // LOGIN_ERR_INVALID_ARGUMENT
            fail(resultCallback, 3, "invalid user id");
            return;
        }
        synchronized (Hub.class) {
            this.userId = userId;
            Hub.clients.put(userId, this);
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
        // CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS
        listener.onConnectionStateChanged(3, 2);
    }

    /**
     * The listener hears of no state change here, where the SDK reports the disconnected state on
     * logout.
     */
    public void logout(ResultCallback<Void> resultCallback) {
        synchronized (Hub.class) {
            if (userId != null && Hub.clients.get(userId) == this) {
                Hub.clients.remove(userId);
            }
            userId = null;
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    /**
     * options is ignored here. A peer that is not logged in fails as unreachable even with
     * enableOfflineMessaging set, where the SDK can instead have its server hold the message.
     */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> resultCallback) {
        RtmClient peer;
        synchronized (Hub.class) {
            peer = peerId == null ? null : Hub.clients.get(peerId);
        }
        if (userId == null) {
            // PEER_MESSAGE_ERR_NOT_LOGGEDIN
            fail(resultCallback, 102, "not logged in");
        } else if (peer == null) {
            // PEER_MESSAGE_ERR_PEER_UNREACHABLE
            fail(resultCallback, 3, "peer unreachable");
        } else {
            peer.listener.onMessageReceived(Hub.copy(message), userId);
            if (resultCallback != null) {
                resultCallback.onSuccess(null);
            }
        }
    }

    public void getChannelAttributesByKeys(String channelId, List<String> attributeKeys, ResultCallback<List<RtmChannelAttribute>> resultCallback) {
        List<RtmChannelAttribute> found = new ArrayList<>();
        synchronized (Hub.class) {
            Hub.Channel channel = Hub.channel(channelId);
            for (String key : attributeKeys) {
                if (channel.attributes.containsKey(key)) {
                    found.add(new RtmChannelAttribute(key, channel.attributes.get(key)));
                }
            }
        }
        resultCallback.onSuccess(found);
    }

    public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes, ChannelAttributeOptions options, ResultCallback<Void> resultCallback) {
        List<RtmChannel> notified = new ArrayList<>();
        List<RtmChannelAttribute> all;
        synchronized (Hub.class) {
            Hub.Channel channel = Hub.channel(channelId);
            for (RtmChannelAttribute attribute : attributes) {
                channel.attributes.put(attribute.getKey(), attribute.getValue());
            }
            all = channel.attributeList();
            if (options != null && options.getEnableNotificationToChannelMembers()) {
                notified.addAll(channel.members.values());
            }
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
        for (RtmChannel member : notified) {
            member.listener().onAttributesUpdated(all);
        }
    }

    public void release() {
        logout(null);
    }

    private static void fail(ResultCallback<Void> resultCallback, int code, String description) {
        if (resultCallback != null) {
            resultCallback.onFailure(new ErrorInfo(code, description));
        }
    }
}
