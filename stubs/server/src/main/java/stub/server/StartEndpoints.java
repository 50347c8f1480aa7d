package stub.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints that the app's start calls: device registration, logs, the caller's IP, guest login. */
final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("POST", "/api/v1/register_device/", call -> {
            Map<String, String> device = new HashMap<>(call.params);
            store.devices.put(call.param("reg_id", "device" + store.devices.size()), device);
            return Map.of("message", "Device registered", "devices", store.devices.size());
        });
        server.on("POST", "/api/v1/save_android_logs/", call -> {
            store.logs.add(new HashMap<>(call.params));
            return Map.of("message", "Log saved", "id", store.logs.size());
        });
        // api6.ipify.org answers the caller's own address.
        server.on("GET", "/", call -> call.host.equals("api6.ipify.org")
                ? Map.of("ip", call.remoteAddress)
                : StubServer.Reply.json(404, Map.of("detail", "Not found")));
        server.on("POST", "/api/v1/fb_profile_settings/", call -> {
            String activity = call.param("activity", "");
            if (activity.equals("android_login")) {
                Store.User user = store.newUser();
                user.language = call.param("language", user.language);
                user.name = call.param("name", user.name);
                return loginAnswer(user, store.issueTokens(user));
            }
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            user.language = call.param("language", user.language);
            // The profile step of login sends the new user's name, gender and date of birth.
            user.name = call.param("name", user.name);
            user.gender = call.param("gender", user.gender);
            user.dob = call.param("d_o_b", user.dob);
            // A profile save (after a cover upload) sends the whole profile with its pictures.
            if (activity.equals("profile_save")) {
                user.bio = call.param("bio", user.bio);
                user.username = call.param("username", user.username);
                user.profilePic = call.param("profile_pic", user.profilePic);
                user.coverPic = call.param("cover_pic", user.coverPic);
            }
            if (activity.equals("settings_changed")) {
                store.discover.followedCategories.put(user.id, new java.util.ArrayList<>(java.util.Arrays.asList(call.param("categories", "").split(","))));
            }
            return Map.of("message", "Settings updated", "language", user.language);
        });
    }

    /** The login answer: tokens, and the user with the profile fields the app stores. */
    static Map<String, Object> loginAnswer(Store.User user, String[] tokens) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("user", String.valueOf(user.id));
        profile.put("name", user.name);
        profile.put("profile_pic", user.profilePic);
        profile.put("d_o_b", user.dob);
        profile.put("language", user.language);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("username", user.username);
        answer.put("access", tokens[0]);
        answer.put("refresh", tokens[1]);
        answer.put("user", Map.of("userprofile", profile));
        return answer;
    }
}
