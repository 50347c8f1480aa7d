package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Endpoints of the live rooms: sessions started, listed, watched and ended; the hosts' and
 * viewers' short profiles and follows; the gift catalogue, gifts sent and the session's gift
 * summary; restricting a viewer; the room tokens; reports; the wallet balance shown beside the
 * live list; and the thumbnails and gift pictures.
 */
final class LiveEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final String MEDIA = "https://cdn.example/media/";

    private LiveEndpoints() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "/api/v1/golive/session/", call -> {
            Set<String> excluded = new HashSet<>(Arrays.asList(call.param("exclude_ids", "").split(",")));
            Store.User viewer = user(store, call.param("user_id"));
            List<Store.LiveSession> open = new ArrayList<>();
            for (Store.LiveSession session : store.liveSessions.values()) {
                if (!session.ended && !excluded.contains(String.valueOf(session.id))) {
                    open.add(0, session);
                }
            }
            int page = Integer.parseInt(call.param("page", "1"));
            int from = Math.min((page - 1) * PAGE_SIZE, open.size());
            int to = Math.min(from + PAGE_SIZE, open.size());
            List<Object> results = new ArrayList<>();
            for (Store.LiveSession session : open.subList(from, to)) {
                results.add(event(store, session, viewer));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("results", results);
            answer.put("next", to < open.size() ? "https://www.app-backend.example/api/v1/golive/session/?page=" + (page + 1) : null);
            answer.put("is_golive", true);
            return answer;
        });
        server.on("POST", "/api/v1/golive/session/", call -> {
            Store.User host = store.caller(call);
            if (host == null) {
                return unauthorized();
            }
            long id = store.liveSessions.size() + 1;
            Store.LiveSession session = new Store.LiveSession(id, host.id, Instant.now().toString());
            byte[] thumbnail = call.files.get("thumbnail");
            if (thumbnail != null && thumbnail.length > 0) {
                store.media.put("/media/live/" + id + ".jpg", thumbnail);
                session.thumbnail = MEDIA + "live/" + id + ".jpg";
            } else {
                session.thumbnail = MEDIA + "live/" + id + ".png";
            }
            store.liveSessions.put(id, session);
            return event(store, session, host);
        });
        StubServer.Endpoint endSession = call -> {
            Store.LiveSession session = session(store, call.pathParams.get(0));
            Store.User caller = store.caller(call);
            if (session == null) {
                return notFound();
            }
            if (caller == null || caller.id != session.hostId) {
                return StubServer.Reply.json(403, Map.of("detail", "Only the host can change the session."));
            }
            if ("true".equals(call.param("is_session_ended")) && !session.ended) {
                session.ended = true;
                session.endedAt = Instant.now().toString();
            }
            return event(store, session, caller);
        };
        server.on("PATCH", "/api/v1/golive/session/{}/", endSession);
        server.on("PUT", "/api/v1/golive/session/{}/", endSession);
        server.on("GET", "/api/v1/golive/session/{}/", call -> {
            Store.LiveSession session = session(store, call.pathParams.get(0));
            return session == null ? notFound() : event(store, session, user(store, call.param("user_id")));
        });
        server.on("POST", "/api/v1/golive/session/{}/restrict-user/", call -> {
            Store.LiveSession session = session(store, call.pathParams.get(0));
            Store.User caller = store.caller(call);
            Store.User restricted = user(store, call.param("user"));
            if (session == null || restricted == null) {
                return notFound();
            }
            if (caller == null || caller.id != session.hostId) {
                return StubServer.Reply.json(403, Map.of("detail", "Only the host can restrict viewers."));
            }
            session.restricted.add(restricted.id);
            return Map.of("message", "User restricted", "user", restricted.id);
        });
        server.on("GET", "/api/v1/golive/bot_users/", call -> {
            Store.LiveSession session = session(store, call.param("liveid"));
            if (session == null) {
                return notFound();
            }
            // The accounts that join the host's room: the other users of the server, five at most.
            List<Object> bots = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (user.id != session.hostId && bots.size() < 5) {
                    bots.add(shortProfile(store, user));
                }
            }
            return Map.of("bot_users", bots, "delay", 2, "joining_interval", 3);
        });
        server.on("GET", "/api/v1/golive/user/short-profile/{}/", call -> {
            Store.User user = user(store, call.pathParams.get(0));
            return user == null ? notFound() : shortProfile(store, user);
        });
        server.on("GET", "/api/v2/golive/gift", call -> {
            Store.User caller = store.caller(call);
            int page = Integer.parseInt(call.param("page", "1"));
            int from = Math.min((page - 1) * PAGE_SIZE, store.gifts.size());
            int to = Math.min(from + PAGE_SIZE, store.gifts.size());
            List<Object> data = new ArrayList<>();
            for (Store.Gift gift : store.gifts.subList(from, to)) {
                data.add(gift(gift));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("itemsCount", store.gifts.size());
            answer.put("next", to < store.gifts.size() ? "https://www.app-backend.example/api/v2/golive/gift?page=" + (page + 1) : null);
            answer.put("data", data);
            answer.put("currency", wallet(store, caller == null ? 0 : caller.id));
            return answer;
        });
        server.on("GET", "/api/v1/golive/gift/{}/", call -> {
            Store.Gift gift = gift(store, call.pathParams.get(0));
            return gift == null ? notFound() : gift(gift);
        });
        server.on("POST", "/api/v2/golive/gift-transaction/", call -> {
            Store.User sender = store.caller(call);
            if (sender == null) {
                return unauthorized();
            }
            Store.LiveSession session = session(store, call.param("golive_session"));
            Store.Gift gift = gift(store, call.param("gift"));
            if (session == null || gift == null) {
                return notFound();
            }
            if (session.ended) {
                return StubServer.Reply.json(400, Map.of("detail", "The live session has ended."));
            }
            long balance = store.diamonds.getOrDefault(sender.id, 0L);
            if (balance < gift.diamonds) {
                return StubServer.Reply.json(400, Map.of("detail", "Not enough diamonds."));
            }
            store.diamonds.put(sender.id, balance - gift.diamonds);
            store.beans.merge(session.hostId, gift.diamonds, Long::sum);
            session.gifts.add(new long[] {gift.id, sender.id});
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("gift", gift(gift));
            answer.put("golive_session", session.id);
            answer.put("receiver", session.hostId);
            answer.put("sender", creator(store, sender));
            answer.put("used_diamonds", gift.diamonds);
            answer.put("received_beans", gift.diamonds);
            return answer;
        });
        server.on("GET", "/api/v1/golive/gift-transaction/", call -> {
            Store.LiveSession session = session(store, call.param("golive_session"));
            if (session == null) {
                return notFound();
            }
            Map<Long, long[]> byGift = new LinkedHashMap<>();
            long total = 0;
            for (long[] sent : session.gifts) {
                Store.Gift gift = gift(store, String.valueOf(sent[0]));
                long[] counts = byGift.computeIfAbsent(gift.id, id -> new long[2]);
                counts[0]++;
                counts[1] += gift.diamonds;
                total += gift.diamonds;
            }
            List<Object> gifts = new ArrayList<>();
            for (Map.Entry<Long, long[]> entry : byGift.entrySet()) {
                Store.Gift gift = gift(store, String.valueOf(entry.getKey()));
                Map<String, Object> earned = new LinkedHashMap<>();
                earned.put("count", entry.getValue()[0]);
                earned.put("beans_earned", entry.getValue()[1]);
                earned.put("gift_image", MEDIA + "gifts/" + gift.id + ".png");
                earned.put("type", gift.name);
                gifts.add(earned);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("gifts", gifts);
            answer.put("total_earning", total);
            answer.put("beans_balance", String.valueOf(store.beans.getOrDefault(session.hostId, 0L)));
            answer.put("total_gifts", session.gifts.size());
            return answer;
        });
        server.on("POST", "/api/v1/golive/agora-token/", call -> {
            Store.User caller = store.caller(call);
            if (caller == null) {
                return unauthorized();
            }
            String channel = call.param("channel_name", "");
            String rtc = UUID.randomUUID().toString().replace("-", "");
            String rtm = UUID.randomUUID().toString().replace("-", "");
            store.agoraTokens.put(rtc, caller.id + "@" + channel);
            store.agoraTokens.put(rtm, String.valueOf(caller.id));
            return Map.of("rtc_token", rtc, "rtm_token", rtm);
        });
        server.on("GET", "/api/v1/golive/get_user_beans_and_diamonds/{}/", call -> {
            Store.User user = user(store, call.pathParams.get(0));
            return user == null ? notFound() : wallet(store, user.id);
        });
        // The reports of live sessions go to a chat webhook, which answers the text "ok".
        server.on("POST", "/services/{}", call -> {
            store.liveReports.add(call.param("text", ""));
            return new StubServer.Reply(200, "application/json", "\"ok\"".getBytes(StandardCharsets.UTF_8));
        });
        server.on("GET", "/media/live/{}", call -> {
            byte[] uploaded = store.media.get(call.path);
            return new StubServer.Reply(200, uploaded != null ? "image/jpeg" : "image/png",
                    uploaded != null ? uploaded : placeholder(0x5E35B1));
        });
        server.on("GET", "/media/gifts/{}", call -> {
            Store.Gift gift = gift(store, call.pathParams.get(0).replace(".png", ""));
            return gift == null ? notFound() : new StubServer.Reply(200, "image/png", placeholder(0xFBC02D ^ (int) (gift.id * 0x1F3D5B)));
        });
    }

    static Map<String, Object> event(Store store, Store.LiveSession session, Store.User viewer) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("is_session_ended", session.ended);
        event.put("started_at", session.startedAt);
        event.put("ended_at", session.endedAt);
        event.put("channel_id", session.channelId);
        event.put("id", session.id);
        event.put("thumbnail", session.thumbnail);
        event.put("creator", creator(store, store.users.get(session.hostId)));
        event.put("is_restricted", viewer != null && session.restricted.contains(viewer.id));
        event.put("message", session.ended ? "This live session has ended" : "");
        return event;
    }

    static Map<String, Object> creator(Store store, Store.User user) {
        Map<String, Object> creator = new LinkedHashMap<>();
        creator.put("username", user.username);
        creator.put("profile_pic", user.profilePic);
        creator.put("follower_count", String.valueOf(store.followerCount(user.id)));
        creator.put("phone_number", user.phone);
        creator.put("name", user.name);
        creator.put("email", "");
        creator.put("id", user.id);
        creator.put("bolo_score", "0");
        creator.put("is_superstar", false);
        creator.put("is_popular", false);
        creator.put("is_business", false);
        return creator;
    }

    static Map<String, Object> shortProfile(Store store, Store.User user) {
        boolean restricted = false;
        for (Store.LiveSession session : store.liveSessions.values()) {
            restricted |= !session.ended && session.restricted.contains(user.id);
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("user_id", user.id);
        profile.put("profile_pic", user.profilePic);
        profile.put("username", user.username);
        profile.put("name", user.name);
        profile.put("follower_count", String.valueOf(store.followerCount(user.id)));
        profile.put("is_superstar", false);
        profile.put("is_business", false);
        profile.put("is_popular", false);
        profile.put("is_restricted", restricted);
        return profile;
    }

    static Map<String, Object> gift(Store.Gift gift) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", gift.id);
        answer.put("diamonds_required", gift.diamonds);
        answer.put("gift", gift.name);
        answer.put("image_url", MEDIA + "gifts/" + gift.id + ".png");
        answer.put("diamonds_required_in_string", String.valueOf(gift.diamonds));
        return answer;
    }

    static Map<String, Object> wallet(Store store, int userId) {
        long diamonds = store.diamonds.getOrDefault(userId, 0L);
        long beans = store.beans.getOrDefault(userId, 0L);
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("diamonds", diamonds);
        wallet.put("diamonds_in_string", String.valueOf(diamonds));
        wallet.put("beans", beans);
        wallet.put("beans_in_string", String.valueOf(beans));
        return wallet;
    }

    static Store.User user(Store store, String id) {
        try {
            return id == null ? null : store.users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Store.LiveSession session(Store store, String id) {
        try {
            return id == null ? null : store.liveSessions.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Store.Gift gift(Store store, String id) {
        for (Store.Gift gift : store.gifts) {
            if (String.valueOf(gift.id).equals(id == null ? null : id.trim())) {
                return gift;
            }
        }
        return null;
    }

    static StubServer.Reply unauthorized() {
        return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
    }

    static StubServer.Reply notFound() {
        return StubServer.Reply.json(404, Map.of("detail", "Not found."));
    }

    /** A plain 64x64 PNG of one colour, made here. */
    static byte[] placeholder(int rgb) {
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            int row = y * (size * 3 + 1);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.writeBytes(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
