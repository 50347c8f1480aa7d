package stub.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
            answer.put("user", userJson(user));
            answer.put("username", user.username);
            return answer;
        });
        server.on("GET", "/api/v1/get_profile", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            Map<String, Object> result = new LinkedHashMap<>(userJson(user));
            result.put("email", "");
            return Map.of("results", List.of(result));
        });
        server.on("POST", "/api/v1/get_userprofile/", call -> {
            Store.User user = store.users.get(parseId(call.param("user_id", "")));
            if (user == null) {
                return StubServer.Reply.json(404, Map.of("message", "User not found"));
            }
            return Map.of("result", Map.of("userprofile", profileJson(user)));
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

    /** Makes a six-digit OTP for the number and "sends" the SMS that OTP_Receiver reads. */
    static String sendOtp(Store store, String mobile) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.otps.put(mobile, otp);
        store.sms.put(mobile, otp + " is your OTP for Demo Videos");
        return otp;
    }

    static Map<String, Object> userJson(Store.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("username", user.username);
        json.put("userprofile", profileJson(user));
        return json;
    }

    static Map<String, Object> profileJson(Store.User user) {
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
        profile.put("follow_count", "0");
        profile.put("follower_count", "0");
        profile.put("vb_count", "0");
        profile.put("view_count", "0");
        profile.put("own_vb_view_count", "0");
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
