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

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> accessTokens = new HashMap<>();
    public final Map<String, Integer> refreshTokens = new HashMap<>();
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    public final List<Map<String, String>> logs = new ArrayList<>();
    /** Events, bookings, coupons, brand orders, match predictions and feedback. */
    final ShowsEndpoints.State shows = new ShowsEndpoints.State();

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
