/*
 * Plain holder whose public fields are set by the constructor; toString prints both, with rtmUser
 * printed through UserInfo.toString.
 */
package app.live.agora.config.data.model;

/**
 * A request to join the host's live as a co-host: the requester's user id and their profile.
 */
public class LanritorRequest {
    public String userId;
    public UserInfo rtmUser;

    public LanritorRequest(String userId, UserInfo rtmUser) {
        this.userId = userId;
        this.rtmUser = rtmUser;
    }

    @Override
    public String toString() {
        return "LanritorRequest(userId=" + userId + ", rtmUser=" + rtmUser + ")";
    }
}
