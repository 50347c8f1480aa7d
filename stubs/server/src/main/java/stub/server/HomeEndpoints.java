package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the app's start and home screen: remote config (fetch, and the console's template
 * update that sets its values), referrals and referral clicks, the home feed (pages of the videos
 * in the store, with its ads among them), the user's follow and like lists, likes, follows,
 * shares and comments.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        registerFeed(server);

        // Remote config, as the client library fetches it: the current parameters as entries.
        server.on("POST", "/v1/projects/dorvovik/namespaces/firebase:fetch", call -> {
            // The request body is never read and the state is only NO_TEMPLATE or UPDATE, so this
            // stub never reports a config as unchanged since the last fetch, unlike Firebase
            // Remote Config, which can answer NO_CHANGE.
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("entries", new LinkedHashMap<>(store.remoteConfig));
            answer.put("state", store.remoteConfig.isEmpty() ? "NO_TEMPLATE" : "UPDATE");
            return answer;
        });
        // The console's update: {"parameters": {key: {"defaultValue": {"value": "..."}}}} replaces
        // the parameters.
        server.on("PUT", "/v1/projects/dorvovik/remoteConfig", call -> {
            // No If-Match header is checked and only each parameter's default value is kept, with
            // conditional values dropped, and the answer is the parameters alone with no ETag; the
            // Remote Config REST API instead requires an If-Match etag on an update and answers
            // with the whole template and its new ETag.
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

    /** The feed, comments and the reactions that change what they show. */
    static void registerFeed(StubServer server) {
        Store store = server.store;
        // Ten videos a page, newest first; vb_score is a video's id, the paging cursor.
        server.on("GET", "/api/v3/get_popular_video_bytes/", call -> {
            int page = Integer.parseInt(call.param("page", "1"));
            Store.User caller = store.caller(call);
            List<Store.Video> newest = new ArrayList<>(store.videos);
            java.util.Collections.reverse(newest);
            List<Object> topics = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(newest.size(), page * 10); i++) {
                topics.add(topic(store, newest.get(i)));
                // After every Store.AD_EVERY videos of the feed, an ad, the ads taking turns.
                if ((i + 1) % Store.AD_EVERY == 0 && !store.ads.isEmpty()) {
                    topics.add(adTopic(store.ads.get(((i + 1) / Store.AD_EVERY - 1) % store.ads.size())));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("is_golive", caller != null && !caller.guest);
            answer.put("topics", topics);
            return answer;
        });
        server.on("GET", "/api/v1/get_m3u8_of_ids/", call -> {
            List<Object> results = new ArrayList<>();
            for (String id : call.param("ids", "").split(",")) {
                Store.Video video = video(store, id);
                if (video != null && video.videoUrl.endsWith(".m3u8")) {
                    String name = "seed-" + video.id;
                    results.add(Map.of("id", video.id, "question_video", video.videoUrl,
                            "m3u8_content", video.videoUrl.startsWith(Store.SEED_MEDIA) ? masterPlaylist(name) : "",
                            "video_m3u8_content", video.videoUrl.startsWith(Store.SEED_MEDIA) ? variantPlaylist(name) : ""));
                }
            }
            return Map.of("results", results);
        });
        // The seeded videos' HLS files: videos/seed-{id}/seed-{id}.m3u8 (master), its 2000k
        // variant, segments of any rendition, and the thumbnail.
        server.onPrefix("GET", "/elastic-transcoder/videos/", call -> {
            String[] parts = call.path.split("/");
            String name = parts.length > 3 ? parts[3] : "";
            String file = parts[parts.length - 1];
            if (video(store, name.replace("seed-", "")) == null) {
                return StubServer.Reply.json(404, Map.of("detail", "No such video"));
            }
            if (file.endsWith(".ts")) {
                return new StubServer.Reply(200, "video/mp2t", emptySegment());
            } else if (file.equals(name + ".mp4")) {
                return new StubServer.Reply(200, "video/mp4", savedVideo());
            } else if (file.equals(name + ".m3u8")) {
                String playlist = parts.length == 5 ? masterPlaylist(name) : variantPlaylist(name);
                return new StubServer.Reply(200, "application/vnd.apple.mpegurl", playlist.getBytes());
            }
            return new StubServer.Reply(200, "image/png", thumbnail(name));
        });
        // The ads' media: ad-{id}.m3u8 (three segments), its segments, and its pictures.
        server.onPrefix("GET", "/ads/", call -> {
            String file = call.path.substring("/ads/".length());
            if (file.endsWith(".m3u8")) {
                return new StubServer.Reply(200, "application/vnd.apple.mpegurl",
                        variantPlaylist(file.replace(".m3u8", "")).getBytes());
            }
            return file.endsWith(".ts") ? new StubServer.Reply(200, "video/mp2t", emptySegment())
                    : new StubServer.Reply(200, "image/png", thumbnail(file));
        });
        // A video seen: its view count goes up.
        server.on("POST", "/api/v1/vb_seen/", call -> {
            Store.Video video = video(store, call.param("topic_id", ""));
            if (video == null) {
                return StubServer.Reply.json(404, Map.of("detail", "No such video"));
            }
            store.views.merge(video.id, 1, Integer::sum);
            return Map.of("message", "seen", "view_count", store.views.get(video.id));
        });
        server.on("POST", "/api/v1/get_user_follow_and_like_list/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            List<Integer> liked = new ArrayList<>();
            for (Store.Video video : store.videos) {
                if (video.likes.contains(user.id)) {
                    liked.add(video.id);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("user", userJson(store, user));
            answer.put("all_follow", new ArrayList<>(store.follows.getOrDefault(user.id, Set.of())));
            List<Integer> followers = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> follow : store.follows.entrySet()) {
                if (follow.getValue().contains(user.id)) {
                    followers.add(follow.getKey());
                }
            }
            answer.put("all_follower", followers);
            answer.put("comment_like", new ArrayList<>(store.commentLikes.getOrDefault(user.id, Set.of())));
            answer.put("topic_like", liked);
            return answer;
        });
        server.on("POST", "/api/v1/like/", call -> {
            Store.User user = store.caller(call);
            Store.Video video = video(store, call.param("topic_id", ""));
            if (user == null || video == null) {
                return StubServer.Reply.json(user == null ? 401 : 404, Map.of("detail", "Not allowed"));
            }
            if (!video.likes.add(user.id)) {
                video.likes.remove(user.id);
            } else if (video.userId != user.id) {
                // The owner is told (type 1: the notification opens the video).
                store.discover.notify(video.userId, "1", "<a>" + user.name + "</a> liked your video",
                        String.valueOf(video.id), user.profilePic, String.valueOf(video.id));
            }
            return Map.of("message", "success", "likes_count", video.likes.size());
        });
        server.on("POST", "/api/v1/shareontimeline/", call -> {
            Store.Video video = video(store, call.param("topic_id", ""));
            if (video == null) {
                return StubServer.Reply.json(404, Map.of("detail", "No such video"));
            }
            // Shares to WhatsApp, Facebook, LinkedIn and Twitter have their own counts; the rest
            // (downloads, Instagram, Telegram...) count as other shares.
            String shareOn = call.param("share_on", "");
            store.sharesOn.computeIfAbsent(video.id, k -> new java.util.HashMap<>()).merge(shareOn, 1, Integer::sum);
            if (!SHARE_COUNTS.containsKey(shareOn)) {
                video.shares++;
            }
            return Map.of("message", "shared", "share_count", store.sharesOn(video.id, shareOn));
        });
        server.on("POST", "/api/v1/follow_user/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            int followed = Integer.parseInt(call.param("user_following_id", "0"));
            Set<Integer> following = store.follows.computeIfAbsent(user.id, k -> new HashSet<>());
            if (!following.add(followed)) {
                following.remove(followed);
            } else {
                // Type 4: the notification opens the follower's profile and offers a follow back.
                store.discover.notify(followed, "4", "<a>" + user.name + "</a> started following you",
                        String.valueOf(user.id), user.profilePic, null);
            }
            return Map.of("message", following.contains(followed) ? "followed" : "unfollowed");
        });
        server.onPrefix("GET", "/api/v1/topics/ddwd/", call -> comments(store, call));
        server.on("POST", "/api/v1/reply_on_topic", call -> {
            Store.User user = store.caller(call);
            Store.Video video = video(store, call.param("topic_id", ""));
            if (user == null || video == null) {
                return StubServer.Reply.json(user == null ? 401 : 404, Map.of("detail", "Not allowed"));
            }
            Map<String, String> comment = new LinkedHashMap<>();
            comment.put("id", String.valueOf(++store.lastCommentId));
            comment.put("user", String.valueOf(user.id));
            comment.put("comment", call.param("comment", ""));
            comment.put("gify_details", call.param("gify_details", "{}"));
            comment.put("date", java.time.LocalDate.now().toString());
            video.comments.add(comment);
            if (video.userId != user.id) {
                // Type 2: the notification opens the video at the comment.
                store.discover.notify(video.userId, "2", "<a>" + user.name + "</a> commented: " + comment.get("comment"),
                        comment.get("id"), user.profilePic, String.valueOf(video.id));
            }
            return Map.of("message", "Comment posted", "comment", commentJson(store, comment));
        });
        server.on("POST", "/api/v1/reply_delete/", call -> {
            Store.User user = store.caller(call);
            String id = call.param("comment_id", "");
            for (Store.Video video : store.videos) {
                if (video.comments.removeIf(c -> c.get("id").equals(id) && user != null
                        && c.get("user").equals(String.valueOf(user.id)))) {
                    return Map.of("message", "Comment deleted");
                }
            }
            return StubServer.Reply.json(404, Map.of("detail", "No such comment of yours"));
        });
        server.on("POST", "/api/v1/editComment/", call -> {
            Store.User user = store.caller(call);
            String id = call.param("comment_id", "");
            for (Store.Video video : store.videos) {
                for (Map<String, String> c : video.comments) {
                    if (c.get("id").equals(id) && user != null && c.get("user").equals(String.valueOf(user.id))) {
                        c.put("comment", call.param("comment_text", ""));
                        return Map.of("message", "Comment edited", "comment", commentJson(store, c));
                    }
                }
            }
            return StubServer.Reply.json(404, Map.of("detail", "No such comment of yours"));
        });
        server.on("POST", "/api/v1/like_comment/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            int id = Integer.parseInt(call.param("comment_id", "0"));
            store.commentLikes.computeIfAbsent(user.id, k -> new HashSet<>()).add(id);
            return Map.of("message", "liked", "likes_count", commentLikes(store, id));
        });
    }

    /** The comments of a video: GET /api/v1/topics/ddwd/{id}/comments?limit=&offset= */
    static Object comments(Store store, StubServer.Call call) {
        String[] parts = call.path.split("/");
        Store.Video video = video(store, parts[parts.length - 2]);
        if (video == null) {
            return StubServer.Reply.json(404, Map.of("detail", "No such video"));
        }
        int limit = Integer.parseInt(call.param("limit", "15"));
        int offset = Integer.parseInt(call.param("offset", "0"));
        List<Object> results = new ArrayList<>();
        for (int i = offset; i < Math.min(video.comments.size(), offset + limit); i++) {
            results.add(commentJson(store, video.comments.get(i)));
        }
        return Map.of("count", video.comments.size(), "results", results);
    }

    static Store.Video video(Store store, String id) {
        for (Store.Video video : store.videos) {
            if (String.valueOf(video.id).equals(id)) {
                return video;
            }
        }
        return null;
    }

    static int commentLikes(Store store, int commentId) {
        int count = 0;
        for (Set<Integer> liked : store.commentLikes.values()) {
            count += liked.contains(commentId) ? 1 : 0;
        }
        return count;
    }

    static Map<String, Object> commentJson(Store store, Map<String, String> comment) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", Integer.parseInt(comment.get("id")));
        json.put("likes_count", commentLikes(store, Integer.parseInt(comment.get("id"))));
        json.put("comment", comment.get("comment"));
        json.put("date", comment.get("date"));
        Store.User author = store.users.get(Integer.parseInt(comment.get("user")));
        if (author != null) {
            json.put("user", userJson(store, author));
        }
        return json;
    }

    static Map<String, Object> userJson(Store store, Store.User user) {
        int followers = store.followerCount(user.id);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("user", user.id);
        profile.put("name", user.name);
        profile.put("slug", user.username);
        profile.put("profile_pic", user.profilePic);
        profile.put("d_o_b", user.dob);
        profile.put("language", user.language);
        profile.put("mobile_no", user.phone);
        profile.put("follower_count", String.valueOf(followers));
        profile.put("follow_count", String.valueOf(store.follows.getOrDefault(user.id, Set.of()).size()));
        profile.put("is_business", false);
        // The categories chosen in the app's category settings, which home keeps as "categories".
        profile.put("sub_category", store.followedCategories(user));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("username", user.username);
        json.put("userprofile", profile);
        return json;
    }

    /** The app's share_on values that have their own count on a video, and that count's field. */
    static final Map<String, String> SHARE_COUNTS = Map.of("whatsapp_share", "whatsapp_share_count",
            "facebook_share", "facebook_share_count", "linkedin_share", "linkedin_share_count",
            "twitter_share", "twitter_share_count");

    static Map<String, Object> topic(Store store, Store.Video video) {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("type", "video_byte");
        topic.put("id", String.valueOf(video.id));
        topic.put("title", video.title);
        topic.put("question_video", video.videoUrl);
        topic.put("video_cdn", video.videoUrl);
        topic.put("backup_url", video.videoUrl);
        topic.put("question_image", video.thumbnail);
        topic.put("slug", "video-" + video.id);
        topic.put("language_id", video.languageId);
        topic.put("likes_count", String.valueOf(video.likes.size()));
        topic.put("comment_count", String.valueOf(video.comments.size()));
        topic.put("other_share_count", String.valueOf(video.shares));
        for (Map.Entry<String, String> count : SHARE_COUNTS.entrySet()) {
            topic.put(count.getValue(), String.valueOf(store.sharesOn(video.id, count.getKey())));
        }
        // The seeded videos can also be saved whole (the share and download file).
        topic.put("downloaded_url", video.videoUrl.startsWith(Store.SEED_MEDIA)
                ? video.videoUrl.replace(".m3u8", ".mp4") : "");
        topic.put("vb_score", String.valueOf(video.id));
        topic.put("view_count", String.valueOf(store.views.getOrDefault(video.id, 0)));
        topic.put("default", true);
        Store.User owner = store.users.get(video.userId);
        if (owner != null) {
            topic.put("user", userJson(store, owner));
        }
        return topic;
    }

    /** An ad as the feed serves it among the videos: type "ad", its media and its buttons ("cta"). */
    static Map<String, Object> adTopic(Store.Ad ad) {
        List<Object> cta = new ArrayList<>();
        for (String[] action : ad.actions) {
            cta.add(Map.of("action", action[0], "code", action[1], "title", action[2],
                    "enable_time", Long.parseLong(action[3])));
        }
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("type", "ad");
        topic.put("ad_id", ad.id);
        topic.put("brand_name", ad.brandName);
        topic.put("brand_image", Store.AD_MEDIA + "brand-" + ad.id + ".png");
        topic.put("ad_video", Store.AD_MEDIA + "ad-" + ad.id + ".m3u8");
        topic.put("thumbnail", Store.AD_MEDIA + "ad-" + ad.id + ".png");
        topic.put("ad_length", ad.length);
        topic.put("cta", cta);
        return topic;
    }

    static String masterPlaylist(String name) {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=720x1280\nhls2000k/"
                + name + ".m3u8\n";
    }

    /** Three two-second segments. */
    static String variantPlaylist(String name) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < 3; i++) {
            playlist.append("#EXTINF:2.0,\n").append(name).append('-').append(i).append(".ts\n");
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }

    /**
     * A transport stream segment: a program association table and a program map table naming no
     * streams (nothing is encoded here to decode).
     */
    static byte[] emptySegment() {
        byte[] pat = {0x00, (byte) 0xB0, 13, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00};
        byte[] pmt = {0x02, (byte) 0xB0, 13, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0, 0x00};
        byte[] segment = new byte[188 * 2];
        java.util.Arrays.fill(segment, (byte) 0xFF);
        packet(segment, 0, 0x0000, pat);
        packet(segment, 188, 0x1000, pmt);
        return segment;
    }

    private static void packet(byte[] out, int at, int pid, byte[] section) {
        out[at] = 0x47;
        out[at + 1] = (byte) (0x40 | (pid >> 8));
        out[at + 2] = (byte) pid;
        out[at + 3] = 0x10;
        out[at + 4] = 0x00;
        System.arraycopy(section, 0, out, at + 5, section.length);
        int crc = 0xFFFFFFFF;
        for (byte b : section) {
            crc ^= (b & 0xFF) << 24;
            for (int k = 0; k < 8; k++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int k = 0; k < 4; k++) {
            out[at + 5 + section.length + k] = (byte) (crc >>> (24 - 8 * k));
        }
    }

    /**
     * A video file to save: an MP4 file type box and 60 KB of free space (a file of boxes naming no
     * tracks, so nothing here is encoded to decode).
     */
    static byte[] savedVideo() {
        java.nio.ByteBuffer file = java.nio.ByteBuffer.allocate(24 + 60 * 1024);
        file.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        file.putInt(60 * 1024).put("free".getBytes());
        return file.array();
    }

    /** A solid colour thumbnail that the video's name picks. */
    static byte[] thumbnail(String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(Math.abs(name.hashCode()) & 0xFFFFFF));
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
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
