/*
 * Mutable data holder with public fields.
 */
package app.live.agora.config.data.model;

/**
 * A live-room member as the room shows them: display name, picture, follower count as text and
 * the badge flags.
 */
public class UserInfo {
    public String name;
    public String profilePicture;
    /**
     * follower_count starts as an empty string, not null, so it can be shown without a null check;
     * name and profilePicture have no default.
     */
    public String follower_count = "";
    public boolean isBusiness;
    public boolean isSuperstar;
    public boolean isPopular;
    public boolean isRestricted;
    public boolean isVerified;

    @Override
    public String toString() {
        return "UserInfo(name=" + name + ", follower_count=" + follower_count + ")";
    }
}
