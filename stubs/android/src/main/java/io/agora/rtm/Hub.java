package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The part of the stand-in that plays the messaging server: the clients logged in within this
 * process, and for each channel its joined members and its attributes. Joins, messages and member
 * lists pass only between the app's own calls.
 */
final class Hub {
    static final Map<String, RtmClient> clients = new HashMap<>();
    static final Map<String, Channel> channels = new HashMap<>();

    static final class Channel {
        final Map<String, RtmChannel> members = new LinkedHashMap<>();
        final Map<String, String> attributes = new LinkedHashMap<>();

        List<RtmChannelAttribute> attributeList() {
            List<RtmChannelAttribute> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                list.add(new RtmChannelAttribute(entry.getKey(), entry.getValue()));
            }
            return list;
        }
    }

    static synchronized Channel channel(String channelId) {
        Channel channel = channels.get(channelId);
        if (channel == null) {
            channel = new Channel();
            channels.put(channelId, channel);
        }
        return channel;
    }

    static RtmMessage copy(RtmMessage message) {
        RtmMessage copy = new RtmMessage();
        copy.setText(message.getText());
        return copy;
    }

    private Hub() {
    }
}
