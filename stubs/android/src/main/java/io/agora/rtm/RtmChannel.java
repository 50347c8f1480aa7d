package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Agora's RTM channel, which can't be had here: joining, leaving, channel messages
 * and the member list are shared with the other clients of this process that joined the same
 * channel id.
 */
public class RtmChannel {
    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String joinedAs;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    RtmChannelListener listener() {
        return listener;
    }

    public String getId() {
        return channelId;
    }

    /**
     * The callback and the other members' listeners run on the calling thread before join returns,
     * where the SDK calls them later from its own thread.
     */
    public void join(ResultCallback<Void> resultCallback) {
        String userId = client.userId();
        if (userId == null) {
            // JOIN_CHANNEL_ERR_NOT_LOGGEDIN
            fail(resultCallback, 102, "not logged in");
            return;
        }
        List<RtmChannel> others;
        int count;
        synchronized (Hub.class) {
            Hub.Channel channel = Hub.channel(channelId);
            others = new ArrayList<>(channel.members.values());
            others.remove(channel.members.get(userId));
            channel.members.put(userId, this);
            joinedAs = userId;
            count = channel.members.size();
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
        RtmChannelMember member = new RtmChannelMember(userId, channelId);
        for (RtmChannel other : others) {
            other.listener.onMemberJoined(member);
            other.listener.onMemberCountUpdated(count);
        }
        listener.onMemberCountUpdated(count);
    }

    public void leave(ResultCallback<Void> resultCallback) {
        leaveChannel();
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }

    /**
     * Message length is not checked here, while the SDK refuses channel messages over its size
     * limit.
     */
    public void sendMessage(RtmMessage message, ResultCallback<Void> resultCallback) {
        List<RtmChannel> others;
        synchronized (Hub.class) {
            others = new ArrayList<>();
            if (joinedAs != null) {
                for (RtmChannel other : Hub.channel(channelId).members.values()) {
                    if (other != this) {
                        others.add(other);
                    }
                }
            }
        }
        if (joinedAs == null) {
            // CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL
            fail(resultCallback, 4, "not in channel");
            return;
        }
        RtmChannelMember sender = new RtmChannelMember(joinedAs, channelId);
        for (RtmChannel other : others) {
            other.listener.onMessageReceived(Hub.copy(message), sender);
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> resultCallback) {
        List<RtmChannelMember> members = new ArrayList<>();
        synchronized (Hub.class) {
            if (joinedAs != null) {
                for (String userId : Hub.channel(channelId).members.keySet()) {
                    members.add(new RtmChannelMember(userId, channelId));
                }
            }
        }
        if (joinedAs == null) {
            resultCallback.onFailure(new ErrorInfo(2, "not in channel"));
        } else {
            resultCallback.onSuccess(members);
        }
    }

    public void release() {
        leaveChannel();
    }

    private void leaveChannel() {
        List<RtmChannel> others;
        String userId = joinedAs;
        int count;
        synchronized (Hub.class) {
            if (userId == null) {
                return;
            }
            Hub.Channel channel = Hub.channel(channelId);
            if (channel.members.get(userId) == this) {
                channel.members.remove(userId);
            }
            joinedAs = null;
            others = new ArrayList<>(channel.members.values());
            count = channel.members.size();
        }
        RtmChannelMember member = new RtmChannelMember(userId, channelId);
        for (RtmChannel other : others) {
            other.listener.onMemberLeft(member);
            other.listener.onMemberCountUpdated(count);
        }
    }

    private static void fail(ResultCallback<Void> resultCallback, int code, String description) {
        if (resultCallback != null) {
            resultCallback.onFailure(new ErrorInfo(code, description));
        }
    }
}
