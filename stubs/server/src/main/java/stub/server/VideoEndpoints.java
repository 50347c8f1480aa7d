/*
 * Answers report, comment-suggestion, notification-topic and GIF requests from the shared Store,
 * and makes up GIF results and images from SHA-1 digests of terms and ids instead of fetching
 * them.
 */
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Endpoints of the actions on a video that the feed's endpoints leave out: report reasons and
 * reports, hashtag and mention suggestions while a comment is typed, the video a notification
 * names, and the GIF search (api.giphy.com, media.giphy.com) that the GIF picker stand-in calls.
 */
final class VideoEndpoints {
    private VideoEndpoints() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        reasons(store, "video", "Spam or misleading", "Nudity or sexual content", "Violence", "Hate speech",
                "Copyright infringement", "Others");
        reasons(store, "golive", "Abusive language", "Nudity or sexual content", "Violence", "Others");

        // GET /api/v2/report/items/?target=video
        server.on("GET", "/api/v2/report/items/", call -> Map.of("results",
                store.reportReasons.getOrDefault(call.param("target", "video"), List.of())));
        // POST /api/v2/{target}/{id}/report/ with report (reason id) and description
        StubServer.Endpoint reportEndpoint = call -> {
            String[] parts = call.path.split("/");
            if (parts.length != 6 || !parts[5].equals("report")) {
                return StubServer.Reply.json(404, Map.of("detail", "Not found: " + call.path));
            }
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            Map<String, String> report = new LinkedHashMap<>();
            report.put("target", parts[3]);
            report.put("item", parts[4]);
            report.put("report", call.param("report", ""));
            report.put("description", call.param("description", ""));
            report.put("user", String.valueOf(user.id));
            store.reports.add(report);
            int count = 0;
            for (Map<String, String> r : store.reports) {
                count += r.get("target").equals(parts[3]) && r.get("item").equals(parts[4]) ? 1 : 0;
            }
            return Map.of("message", "Reported", "reports", count);
        };
        server.onPrefix("POST", "/api/v2/video/", reportEndpoint);
        server.onPrefix("POST", "/api/v2/golive/", reportEndpoint);

        // Hashtags used so far in videos' titles and comments that start with the term.
        server.on("POST", "/api/v1/hashtag_suggestion/", call -> {
            String term = call.param("term", "").toLowerCase(Locale.ROOT);
            Set<String> tags = new LinkedHashSet<>();
            for (Store.Video video : store.videos) {
                addTags(tags, video.title, term);
                for (Map<String, String> comment : video.comments) {
                    addTags(tags, comment.get("comment"), term);
                }
            }
            List<Object> hashData = new ArrayList<>();
            for (String tag : tags) {
                hashData.add(Map.of("hash_tag", tag));
            }
            return Map.of("hash_data", hashData);
        });
        // Users whose user name or name starts with the term.
        server.on("POST", "/api/v1/mention_suggestion/", call -> {
            String term = call.param("term", "").toLowerCase(Locale.ROOT);
            List<Object> users = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (user.username.toLowerCase(Locale.ROOT).startsWith(term) || user.name.toLowerCase(Locale.ROOT).startsWith(term)) {
                    users.add(Map.of("id", String.valueOf(user.id), "username", user.username, "name", user.name,
                            "profile_pic", user.profilePic));
                }
            }
            return Map.of("mention_users", users);
        });

        // GET /api/v1/notification_topic/?topic_id=
        server.on("GET", "/api/v1/notification_topic/", call -> {
            for (Store.Video video : store.videos) {
                if (String.valueOf(video.id).equals(call.param("topic_id", ""))) {
                    return Map.of("topic", HomeEndpoints.topic(store, video));
                }
            }
            return StubServer.Reply.json(404, Map.of("detail", "No such video"));
        });

        // GIF search: the term's results, or for trending the GIFs picked in comments so far.
        server.on("GET", "/v1/gifs/search", call -> gifs(call.param("q", ""), Integer.parseInt(call.param("limit", "25"))));
        server.on("GET", "/v1/gifs/trending", call -> {
            List<Object> data = new ArrayList<>();
            for (Store.Video video : store.videos) {
                for (Map<String, String> comment : video.comments) {
                    String details = comment.getOrDefault("gify_details", "{}");
                    JsonObject gif = details.startsWith("{") ? JsonParser.parseString(details).getAsJsonObject() : new JsonObject();
                    if (gif.has("id") && !gif.get("id").isJsonNull()) {
                        data.add(gif(gif.get("id").getAsString(), "picked"));
                    }
                }
            }
            // Giphy's trending lists GIFs popular across its service; this stub lists the GIFs
            // already picked in comments, and gives digest-made entries for the term trending only
            // when none were picked.
            return data.isEmpty() ? gifs("trending", Integer.parseInt(call.param("limit", "25"))) : Map.of("data", data);
        });
        // A GIF made here: one solid colour that its id picks.
        server.onPrefix("GET", "/gif-media/", call -> {
            // Giphy serves the real GIF. Here every id gets a single-frame 200 by 150 image in one
            // colour, taken from the first six hex digits of the id's SHA-1 digest.
            String id = call.path.substring("/gif-media/".length()).replace(".gif", "");
            int rgb = Integer.parseInt(digest(id).substring(0, 6), 16);
            BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 200, 150);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", out);
            return new StubServer.Reply(200, "image/gif", out.toByteArray());
        });
    }

    private static void reasons(Store store, String target, String... texts) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String text : texts) {
            list.add(Map.of("id", store.reportReasons.values().stream().mapToInt(List::size).sum() + list.size() + 1, "text", text));
        }
        store.reportReasons.put(target, list);
    }

    private static void addTags(Set<String> tags, String text, String term) {
        if (text == null) {
            return;
        }
        for (String word : text.replaceAll("<[^>]*>", " ").split("\\s+")) {
            if (word.startsWith("#") && word.length() > 1 && word.substring(1).toLowerCase(Locale.ROOT).startsWith(term)) {
                tags.add(word.substring(1));
            }
        }
    }

    private static Map<String, Object> gifs(String term, int limit) {
        List<Object> data = new ArrayList<>();
        // Unlike Giphy, whose search finds real GIFs for the term, each entry here comes from a
        // digest of the term and its index. There are at most 8 entries whatever the limit, and
        // the reply has no pagination or meta objects.
        for (int i = 0; i < Math.min(limit, 8); i++) {
            data.add(gif(digest(term + "/" + i).substring(0, 12), term));
        }
        return Map.of("data", data);
    }

    private static Map<String, Object> gif(String id, String term) {
        String slug = term.replaceAll("[^A-Za-z0-9]+", "-") + "-" + id;
        Map<String, Object> gif = new LinkedHashMap<>();
        gif.put("type", "gif");
        gif.put("id", id);
        gif.put("slug", slug);
        gif.put("url", "https://giphy.com/gifs/" + slug);
        gif.put("images", Map.of("fixed_width", Map.of("url", "https://media.giphy.com/gif-media/" + id + ".gif")));
        return gif;
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
