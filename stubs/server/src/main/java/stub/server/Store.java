package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The stand-in server's state: everything that earlier calls created or changed. */
public final class Store {
    /** A user of the app, a guest until a phone number is verified. */
    public static final class User {
        public final int id;
        public String username;
        public String name = "";
        public String phone = "";
        public String language = "2";
        public String profilePic = "";
        public String dob = "";
        public boolean guest = true;

        User(int id) {
            this.id = id;
            this.username = "user" + id;
        }
    }

    /** A video of the feed, as uploaded: its owner, caption, video URL and the counts it gathers. */
    public static final class Video {
        public final int id;
        public final int userId;
        public String title = "";
        public String videoUrl = "";
        public String thumbnail = "";
        public String languageId = "2";
        public final java.util.Set<Integer> likes = new java.util.LinkedHashSet<>();
        public final List<Map<String, String>> comments = new ArrayList<>();
        public int shares;

        Video(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Video> videos = new ArrayList<>();
    public final Map<String, Integer> accessTokens = new HashMap<>();
    public final Map<String, Integer> refreshTokens = new HashMap<>();
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    public final List<Map<String, String>> logs = new ArrayList<>();

    /** Report reasons offered for each kind of item (target), as id and text. */
    public final Map<String, List<Map<String, Object>>> reportReasons = new LinkedHashMap<>();
    /** Reports sent: target, item id, reason id, description and the reporting user. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public Video newVideo(int userId) {
        Video video = new Video(videos.size() + 1, userId);
        videos.add(video);
        return video;
    }

    public User newUser() {
        User user = new User(users.size() + 1);
        users.put(user.id, user);
        return user;
    }

    /** Makes a new access and refresh token pair for the user: {access, refresh}. */
    public String[] issueTokens(User user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        return new String[] {access, refresh};
    }

    /** The user that the call's bearer token belongs to, or null. */
    public User caller(StubServer.Call call) {
        Integer id = accessTokens.get(call.bearer());
        return id == null ? null : users.get(id);
    }
}
