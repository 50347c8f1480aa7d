/*
 * Plain data holder filled in one constructor call, with every field public and mutable.
 */
package app.live.lanritor.model;

import app.live.agora.config.data.model.UserInfo;

import io.agora.rtm.RtmMessage;

/**
 * One row of the live chat. type picks the row: 1 a chat message, 2 a notice from a member, 3 the
 * first (welcome) message, 4 the prompt to request joining, 5 a join request shown to the host.
 * blocked hides the row's block button.
 */
public class LiveMessage {
    public String userId;
    public RtmMessage rtmMessage;
    public boolean blocked;
    /**
     * rtmUser is the sender's profile, the same UserInfo type that LanritorRequest carries for a
     * join request.
     */
    public UserInfo rtmUser;
    public int type;

    public LiveMessage(String userId, RtmMessage rtmMessage, boolean blocked, UserInfo rtmUser, int type) {
        this.userId = userId;
        this.rtmMessage = rtmMessage;
        this.blocked = blocked;
        this.rtmUser = rtmUser;
        this.type = type;
    }
}
