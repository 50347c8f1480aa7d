package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Agora's RTC engine, which can't be had here (a camera, a microphone and a media
 * server): it renders and sends nothing, but joins, leaves, role changes and audio mutes reach the
 * other engines of this process in the same channel as the events the real engine would raise.
 */
public class RtcEngine {
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static int nextUid = 1;

    private final IRtcEngineEventHandler handler;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int uid;
    private boolean audioMuted;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null) {
            throw new IllegalArgumentException("appId is null");
        }
        return new RtcEngine(handler);
    }

    /** The engines hold no device or native resource here, so there is nothing to release. */
    public static void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Like the video settings below, it returns 0 whatever it is given and has no effect, where
     * Agora's engine applies the setting and reports errors as negative codes.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setClientRole(int newRole) {
        int oldRole = role;
        role = newRole;
        // Only the other engines hear of the change; Agora also tells this engine's own handler
        // through onClientRoleChanged, which this handler lacks.
        if (channel != null && oldRole != newRole) {
            for (RtcEngine other : others()) {
                if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                    other.handler.onUserJoined(uid, 0);
                } else {
                    // USER_OFFLINE_BECOME_AUDIENCE
                    other.handler.onUserOffline(uid, 2);
                }
            }
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        if (channel != null && role == Constants.CLIENT_ROLE_BROADCASTER) {
            for (RtcEngine other : others()) {
                // REMOTE_AUDIO_STATE_STOPPED with REASON_REMOTE_MUTED, or DECODING with
                // REASON_REMOTE_UNMUTED
                other.handler.onRemoteAudioStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, 0);
            }
        }
        return 0;
    }

    /**
     * token and optionalInfo are ignored, so any token joins, where Agora checks the token with
     * its server.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            // ERR_JOIN_CHANNEL_REJECTED
            return -17;
        }
        List<RtcEngine> present;
        synchronized (RtcEngine.class) {
            // A zero uid gets the next of 1, 2, 3 in this process, not one given by a server.
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            channel = channelName;
            Map<Integer, RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new LinkedHashMap<>();
                CHANNELS.put(channelName, members);
            }
            present = new ArrayList<>(members.values());
            members.put(uid, this);
        }
        // CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS
        handler.onConnectionStateChanged(3, 1);
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (RtcEngine other : present) {
            if (other.role == Constants.CLIENT_ROLE_BROADCASTER) {
                handler.onUserJoined(other.uid, 0);
            }
            if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                other.handler.onUserJoined(uid, 0);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = others();
        synchronized (RtcEngine.class) {
            Map<Integer, RtcEngine> members = CHANNELS.get(channel);
            members.remove(uid);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            channel = null;
        }
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            for (RtcEngine other : others) {
                // USER_OFFLINE_QUIT
                other.handler.onUserOffline(uid, 0);
            }
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = others.size() + 1;
        handler.onLeaveChannel(stats);
        return 0;
    }

    private List<RtcEngine> others() {
        synchronized (RtcEngine.class) {
            List<RtcEngine> list = new ArrayList<>();
            Map<Integer, RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                for (RtcEngine engine : members.values()) {
                    if (engine != this) {
                        list.add(engine);
                    }
                }
            }
            return list;
        }
    }
}
