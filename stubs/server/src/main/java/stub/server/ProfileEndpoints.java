package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of login by phone number and OTP, and of the user's own profile: the profile, its
 * edits, its picture and its phone number.
 */
final class ProfileEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private ProfileEndpoints() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("POST", "/api/v1/otp/send_with_country_code/", call -> {
            String mobile = call.param("mobile_no", "");
            if (mobile.replaceAll("\\D", "").length() < 8) {
                return StubServer.Reply.json(400, Map.of("message", "Invalid mobile number"));
            }
            sendOtp(store, mobile);
            return Map.of("mobile_no", mobile);
        });
        server.on("POST", "/api/v1/otp/verify_with_country_code/", call -> {
            String mobile = call.param("mobile_no", "");
            String otp = call.param("otp", "");
            if (otp.isEmpty() || !otp.equals(store.otps.get(mobile))) {
                return StubServer.Reply.json(400, Map.of("message", "Invalid OTP"));
            }
            store.otps.remove(mobile);
            Store.User user = null;
            for (Store.User known : store.users.values()) {
                if (!known.guest && mobile.equals(known.countryCode + known.phone)) {
                    user = known;
                }
            }
            boolean signup = user == null;
            if (signup) {
                user = store.newUser();
                user.guest = false;
                user.phone = mobile;
            }
            String[] tokens = store.issueTokens(user);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("access_token", tokens[0]);
            answer.put("refresh_token", tokens[1]);
            answer.put("is_signup", signup);
            answer.put("message", signup ? "User created" : "User Logged In");
            answer.put("user", userJson(store, user));
            answer.put("username", user.username);
            return answer;
        });
        server.on("GET", "/api/v1/get_profile", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            Map<String, Object> result = new LinkedHashMap<>(userJson(store, user));
            result.put("email", "");
            return Map.of("results", List.of(result));
        });
        server.on("POST", "/api/v1/get_userprofile/", call -> {
            Store.User user = store.users.get(parseId(call.param("user_id", "")));
            if (user == null) {
                return StubServer.Reply.json(404, Map.of("message", "User not found"));
            }
            return Map.of("result", Map.of("userprofile", profileJson(store, user)));
        });
        server.on("POST", "/api/v1/update_profile/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            user.name = call.param("name", user.name);
            user.username = call.param("username", user.username);
            user.bio = call.param("bio", user.bio);
            user.gender = call.param("gender", user.gender);
            user.dob = call.param("d_o_b", user.dob);
            user.profilePic = call.param("profile_pic", user.profilePic);
            return Map.of("message", "Profile Saved");
        });
        server.on("POST", "/api/v1/upload_profile_image/", call -> {
            Store.User user = store.caller(call);
            byte[] image = call.files.get("media");
            if (user == null) {
                return unauthorized();
            }
            if (image == null || image.length == 0) {
                return StubServer.Reply.json(400, Map.of("status", "error", "message", "No image"));
            }
            String path = "/media/profile/" + user.id + "-" + System.nanoTime() + ".jpg";
            server.on("GET", path, get -> new StubServer.Reply(200, "image/jpeg", image));
            user.profilePic = "https://cdn.example" + path;
            return Map.of("status", "success", "body", user.profilePic);
        });
        // Changing the number of a signed-in user: an OTP to the new number, then its check.
        server.on("POST", "/api/v1/update_mobile_no_with_cc/", call -> {
            if (store.caller(call) == null) {
                return unauthorized();
            }
            String mobile = call.param("mobile_no", "");
            if (mobile.length() < 6) {
                return StubServer.Reply.json(400, Map.of("message", "Please enter a valid mobile number"));
            }
            sendOtp(store, mobile);
            return Map.of("message", "otp send successfully");
        });
        server.on("POST", "/api/v1/verify_otp_and_update_profile_with_cc/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            String mobile = call.param("mobile_no", "");
            String otp = call.param("otp", "");
            if (otp.isEmpty() || !otp.equals(store.otps.get(mobile))) {
                return Map.of("message", "Invalid OTP");
            }
            store.otps.remove(mobile);
            user.phone = mobile;
            user.countryCode = call.param("country_code", user.countryCode);
            return Map.of("message", "Mobile number updated");
        });
    }

    /**
     * Profiles' lists: a user's videos, the users around a user, and the users who signed up
     * through the caller's referral code.
     */
    static void registerLists(StubServer server) {
        Store store = server.store;
        // Ten videos a page, newest first.
        server.on("GET", "/api/v1/get_vb_list/", call -> {
            List<Store.Video> videos = videosOf(store, parseId(call.param("user_id", "")));
            Collections.reverse(videos);
            List<Object> results = new ArrayList<>();
            for (Store.Video video : page(videos, (parseId(call.param("page", "1")) - 1) * 10, 10)) {
                results.add(gridTopic(store, video));
            }
            return Map.of("results", results);
        });
        // The app asks get_following_list for the users following user_id (its followers) and
        // get_follower_list for the users that user_id follows.
        server.on("GET", "/api/v1/get_following_list/", call -> users(store, call, true));
        server.on("GET", "/api/v1/get_follower_list/", call -> users(store, call, false));
        // Login saves the referral code the app was installed with: a referrer's username.
        server.on("POST", "/api/v1/referral-code/update/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            for (Store.User referrer : store.users.values()) {
                if (referrer != user && referrer.username.equalsIgnoreCase(call.param("code", ""))) {
                    store.referrals.add(Map.of("referral_code", referrer.username, "referrer",
                            String.valueOf(referrer.id), "user", String.valueOf(user.id),
                            "date_joined", java.time.LocalDate.now().toString()));
                    return Map.of("message", "Referral code saved");
                }
            }
            return Map.of("message", "No referral code");
        });
        server.on("POST", "/api/v1/get_refer_earn_stat/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            List<Object> users = new ArrayList<>();
            for (Map<String, String> referral : store.referrals) {
                Store.User referred = store.users.get(parseId(referral.get("user")));
                if (referral.get("referrer").equals(String.valueOf(user.id)) && referred != null) {
                    users.add(Map.of("user", userJson(store, referred),
                            "date_joined", referral.getOrDefault("date_joined", "")));
                }
            }
            int size = parseId(call.param("page_size", "15"));
            return Map.of("users", page(users, (parseId(call.param("page", "1")) - 1) * size, size));
        });
    }

    /** One page of the users following user_id (followers) or followed by it, by offset and limit. */
    static Map<String, Object> users(Store store, StubServer.Call call, boolean followers) {
        int id = parseId(call.param("user_id", ""));
        List<Object> results = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            boolean listed = followers ? store.follows.getOrDefault(user.id, Set.of()).contains(id)
                    : store.follows.getOrDefault(id, Set.of()).contains(user.id);
            if (listed) {
                results.add(userJson(store, user));
            }
        }
        return Map.of("results", page(results, parseId(call.param("offset", "0")),
                parseId(call.param("limit", "15"))));
    }

    static <T> List<T> page(List<T> list, int from, int size) {
        return from < 0 || from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** A video as the grids' parser reads it: the feed's topic, its comments by kind, its audio and date. */
    static Map<String, Object> gridTopic(Store store, Store.Video video) {
        Map<String, Object> topic = HomeEndpoints.topic(store, video);
        List<Object> comments = new ArrayList<>();
        for (Map<String, String> comment : video.comments) {
            comments.add(HomeEndpoints.commentJson(store, comment));
        }
        topic.put("video_comments", new ArrayList<>());
        topic.put("audio_comments", new ArrayList<>());
        topic.put("text_comments", comments);
        topic.put("question_audio", "");
        topic.put("date", java.time.LocalDate.now().toString());
        return topic;
    }

    static List<Store.Video> videosOf(Store store, int userId) {
        List<Store.Video> videos = new ArrayList<>();
        for (Store.Video video : store.videos) {
            if (video.userId == userId) {
                videos.add(video);
            }
        }
        return videos;
    }

    /** Makes a six-digit OTP for the number and "sends" the SMS that OTP_Receiver reads. */
    static String sendOtp(Store store, String mobile) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.otps.put(mobile, otp);
        store.sms.put(mobile, otp + " is your OTP for Demo Videos");
        return otp;
    }

    static Map<String, Object> userJson(Store store, Store.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("username", user.username);
        json.put("userprofile", profileJson(store, user));
        return json;
    }

    static Map<String, Object> profileJson(Store store, Store.User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", user.id);
        profile.put("user", user.id);
        profile.put("name", user.name);
        profile.put("slug", user.username);
        profile.put("bio", user.bio);
        profile.put("about", "");
        profile.put("profile_pic", user.profilePic);
        profile.put("cover_pic", user.coverPic);
        profile.put("d_o_b", user.dob);
        profile.put("gender", user.gender);
        profile.put("mobile_no", user.phone);
        profile.put("country_code", user.countryCode);
        profile.put("language", user.language);
        profile.put("is_popular", false);
        profile.put("is_superstar", false);
        profile.put("is_business", false);
        profile.put("is_guest_user", user.guest);
        profile.put("follow_count", String.valueOf(store.follows.getOrDefault(user.id, Set.of()).size()));
        profile.put("follower_count", String.valueOf(store.followerCount(user.id)));
        List<Store.Video> videos = videosOf(store, user.id);
        profile.put("vb_count", String.valueOf(videos.size()));
        // The views of the user's videos.
        profile.put("view_count", String.valueOf(store.viewsOf(videos)));
        profile.put("own_vb_view_count", profile.get("view_count"));
        profile.put("bolo_score", "0");
        return profile;
    }

    static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static StubServer.Reply unauthorized() {
        return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
    }
}
