package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the app's start and home screen: remote config (fetch, and the console's template
 * update that sets its values), referrals and referral clicks.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Remote config, as the client library fetches it: the current parameters as entries.
        server.on("POST", "/v1/projects/dorvovik/namespaces/firebase:fetch", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("entries", new LinkedHashMap<>(store.remoteConfig));
            answer.put("state", store.remoteConfig.isEmpty() ? "NO_TEMPLATE" : "UPDATE");
            return answer;
        });
        // The console's update: {"parameters": {key: {"defaultValue": {"value": "..."}}}} replaces
        // the parameters.
        server.on("PUT", "/v1/projects/dorvovik/remoteConfig", call -> {
            JsonObject parameters = call.json == null ? null : call.json.getAsJsonObject("parameters");
            if (parameters == null) {
                return StubServer.Reply.json(400, Map.of("error", "parameters missing"));
            }
            store.remoteConfig.clear();
            for (Map.Entry<String, JsonElement> e : parameters.entrySet()) {
                JsonObject value = e.getValue().getAsJsonObject().getAsJsonObject("defaultValue");
                store.remoteConfig.put(e.getKey(), value == null ? "" : value.get("value").getAsString());
            }
            return Map.of("parameters", parameters);
        });

        // A referral code is a user's username; the app sends it in the "email" field.
        server.on("POST", "/api/v1/referral/", call -> {
            String code = call.param("email", "");
            Store.User caller = store.caller(call);
            Store.User referrer = null;
            for (Store.User user : store.users.values()) {
                if (user.username.equalsIgnoreCase(code) && user != caller) {
                    referrer = user;
                }
            }
            if (referrer == null) {
                return Map.of("message", "Invalid referral code! Please try again.");
            }
            Map<String, String> referral = new LinkedHashMap<>();
            referral.put("referral_code", code);
            referral.put("referrer", String.valueOf(referrer.id));
            referral.put("user", caller == null ? "" : String.valueOf(caller.id));
            store.referrals.add(referral);
            return Map.of("message", "Referral applied", "referrer", referrer.username,
                    "referrals", countReferrals(store, String.valueOf(referrer.id)));
        });
        server.on("POST", "/api/v1/referral_click/", call -> {
            Map<String, String> click = new LinkedHashMap<>(call.params);
            store.referralClicks.add(click);
            return Map.of("message", "Click recorded", "clicks", store.referralClicks.size());
        });
    }

    private static int countReferrals(Store store, String referrerId) {
        int count = 0;
        for (Map<String, String> referral : store.referrals) {
            if (referral.get("referrer").equals(referrerId)) {
                count++;
            }
        }
        return count;
    }
}
