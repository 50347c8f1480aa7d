/*
 * Registers handlers on the StubServer that answer the app's discover, search, hashtag, campaign,
 * notification, caching and version requests from the shared Store and its State, which are kept
 * between calls. Every list is rebuilt from the store's videos and users on each request and then
 * cut with page, whose pages count from 1, so a page past the end is empty. Hashtag videos are
 * found by matching whole "#name" words in video titles, so State.tag must have run on a title
 * before its hashtag can be listed or searched. Notifications are added newest first by
 * State.notify. The read, click and delivery endpoints find a notification by id only within the
 * caller's own list, or in any list when there is no caller.
 */
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of discover, search, hashtags, categories, campaigns, and of notifications and the
 * services that run by themselves. Their state is {@link State}, kept in {@link Store#discover}:
 * categories, hashtags and campaigns the server holds, each user's followed categories and
 * notifications; their videos are the store's. Lists are computed from that state on every call.
 */
final class DiscoverEndpoints {
    private DiscoverEndpoints() {
    }

    /** A hashtag (a "challenge"); its videos are the store's videos that carry it. */
    static final class Hashtag {
        final int id;
        final String name;
        String description = "";
        String picture = "";

        Hashtag(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A campaign on a hashtag, with its winners once they are declared. */
    static final class Campaign {
        final String hashtag;
        String bannerUrl = "";
        String details = "";
        String nextCampaignName = "";
        boolean isDefault = true;
        long brandPartnerId;
        final List<int[]> winners = new ArrayList<>();
        final List<String> winnerPrizes = new ArrayList<>();

        Campaign(String hashtag) {
            this.hashtag = hashtag;
        }
    }

    /** One notification of a user. */
    static final class Notification {
        final int id;
        final String type;
        final String title;
        final String instanceId;
        final String actorPic;
        final String topicId;
        final long createdAt = System.currentTimeMillis();
        boolean read;
        boolean delivered;
        boolean clicked;

        Notification(int id, String type, String title, String instanceId, String actorPic, String topicId) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.instanceId = instanceId;
            this.actorPic = actorPic;
            this.topicId = topicId;
        }
    }

    /** What the discover and notification endpoints keep. */
    static final class State {
        /** The server's categories: id, title, slug, color, image. */
        final List<Map<String, String>> categories = new ArrayList<>();
        final Map<String, Hashtag> hashtags = new LinkedHashMap<>();
        final List<Campaign> campaigns = new ArrayList<>();
        final Map<Integer, List<String>> followedCategories = new HashMap<>();
        final Map<Integer, List<Notification>> notifications = new HashMap<>();
        final Map<String, Integer> bannerResponses = new HashMap<>();
        /** The newest app version (the app's own is 6.0.15), and whether it must be installed. */
        String appVersion = "6.0.15";
        boolean hardPush = false;
        int nextNotificationId = 1;

        State() {
            // The categories are those that the upload screen offers (CreateEndpoints), under the
            // same ids.
            for (int i = 0; i < CreateEndpoints.CATEGORIES.length; i++) {
                Map<String, String> category = new LinkedHashMap<>();
                category.put("id", String.valueOf(58 + i));
                category.put("title", CreateEndpoints.CATEGORIES[i]);
                category.put("slug", CreateEndpoints.CATEGORIES[i].toLowerCase(Locale.ROOT));
                category.put("category_image", CreateEndpoints.MEDIA_URL + "categories/" + (58 + i) + ".png");
                categories.add(category);
            }
        }

        /** Makes the video's #words hashtags of the server (as an upload does). */
        void tag(Store.Video video) {
            for (String word : video.title.split("\\s+")) {
                if (word.startsWith("#") && word.length() > 1) {
                    hashtags.computeIfAbsent(word.substring(1), n -> new Hashtag(hashtags.size() + 1, n));
                }
            }
        }

        /** Gives the user a notification; the list and the unread count show it. */
        Notification notify(int userId, String type, String title, String instanceId, String actorPic, String topicId) {
            Notification n = new Notification(nextNotificationId++, type, title, instanceId, actorPic, topicId);
            notifications.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, n);
            return n;
        }
    }

    /** The store's videos that carry the hashtag. */
    static List<Store.Video> videosOf(Store store, String hashtag) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (java.util.Arrays.asList(v.title.split("\\s+")).contains("#" + hashtag)) {
                list.add(v);
            }
        }
        return list;
    }

    static void register(StubServer server) {
        Store store = server.store;
        State state = store.discover;

        server.on("POST", "/api/v1/get_category_detail_with_views/", call -> {
            Map<String, String> category = category(state, call.param("category_id", ""));
            if (category == null) {
                return StubServer.Reply.json(404, Map.of("detail", "No such category"));
            }
            List<Store.Video> videos = inCategory(store, category.get("id"));
            int views = store.viewsOf(videos);
            Map<String, Object> details = new LinkedHashMap<>(category);
            details.put("topics", StubServer.GSON.toJson(videoList(store, page(videos, 1, 15))));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("all_seen", String.valueOf(views));
            answer.put("current_language_view", String.valueOf(views));
            answer.put("video_count", String.valueOf(videos.size()));
            answer.put("category_details", details);
            return answer;
        });
        server.on("POST", "/api/v1/get_category_video_bytes/", call -> {
            List<Store.Video> videos = inCategory(store, call.param("category_id", ""));
            int page = Integer.parseInt(call.param("page", "1"));
            return Map.of("topics", videoList(store, page(videos, page, 15)));
        });

        server.on("GET", "/api/v1/get_hash_discover/", call -> {
            List<Hashtag> tags = new ArrayList<>(state.hashtags.values());
            int page = Integer.parseInt(call.param("page", "1"));
            int size = Integer.parseInt(call.param("page_size", "12"));
            List<Map<String, Object>> results = new ArrayList<>();
            for (Hashtag tag : page(tags, page, size)) {
                Map<String, Object> item = new LinkedHashMap<>();
                List<Store.Video> videos = videosOf(store, tag.name);
                item.put("total_views", String.valueOf(store.viewsOf(videos)));
                item.put("total_videos_count", String.valueOf(videos.size()));
                item.put("tongue_twister", hashtagJson(tag));
                results.add(item);
            }
            return Map.of("results", results);
        });
        server.on("GET", "/api/v1/get_popular_hash_tag/", call -> {
            List<Map<String, Object>> results = new ArrayList<>();
            for (String id : call.param("hashtag_ids", "").split(",")) {
                for (Hashtag tag : state.hashtags.values()) {
                    if (String.valueOf(tag.id).equals(id)) {
                        results.add(Map.of("id", id, "topics", videoList(store, page(videosOf(store, tag.name), 1, 10))));
                    }
                }
            }
            return Map.of("results", results);
        });
        server.on("POST", "/api/v1/get_challenge_details/", call -> {
            Hashtag tag = state.hashtags.get(call.param("ChallengeHash", ""));
            if (tag == null) {
                return StubServer.Reply.json(404, Map.of("detail", "No such hashtag"));
            }
            List<Store.Video> videos = videosOf(store, tag.name);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("all_seen", String.valueOf(store.viewsOf(videos)));
            answer.put("vb_count", String.valueOf(videos.size()));
            answer.put("picture", tag.picture);
            for (String lang : new String[] {"en", "hi", "bn", "kn", "ta", "te"}) {
                answer.put(lang + "_tongue_descp", tag.description);
            }
            answer.put("si_descpription", tag.description);
            return answer;
        });
        server.on("GET", "/api/v1/get_challenge/", call -> {
            int page = Integer.parseInt(call.param("page", "1"));
            return Map.of("results", videoList(store, page(videosOf(store, call.param("challengehash", "")), page, 15)));
        });

        server.on("POST", "/api/v2/get_campaigns/", call -> {
            List<Map<String, Object>> campaigns = new ArrayList<>();
            for (Campaign c : state.campaigns) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("banner_img_url", c.bannerUrl);
                item.put("hashtag_name", c.hashtag);
                item.put("is_active", c.winners.isEmpty());
                item.put("is_winner_declared", !c.winners.isEmpty());
                item.put("next_campaign_name", c.nextCampaignName);
                item.put("details", c.details);
                item.put("default", c.isDefault);
                if (!c.isDefault) {
                    item.put("brand_partner", Map.of("id", c.brandPartnerId));
                }
                List<Map<String, Object>> winners = new ArrayList<>();
                for (int i = 0; i < c.winners.size(); i++) {
                    int[] w = c.winners.get(i);
                    Map<String, Object> winner = new LinkedHashMap<>();
                    winner.put("user", ProfileEndpoints.userJson(store, store.users.get(w[0])));
                    winner.put("rank", i + 1);
                    winner.put("extra_text", c.winnerPrizes.get(i));
                    winner.put("video", String.valueOf(w[1]));
                    winners.add(winner);
                }
                item.put("winners", winners);
                campaigns.add(item);
            }
            Store.User caller = store.caller(call);
            return Map.of("is_golive", caller != null && !caller.guest, "message", campaigns);
        });
        server.on("POST", "/api/v1/save_banner_response/", call -> {
            String key = call.param("term", "") + "/" + call.param("response_type", "");
            state.bannerResponses.merge(key, 1, Integer::sum);
            return Map.of("message", "saved", "count", state.bannerResponses.get(key));
        });

        server.on("GET", "/api/v1/get_search_suggestion/", call -> {
            String term = call.param("term", "").toLowerCase(Locale.ROOT);
            Set<String> suggestions = new LinkedHashSet<>();
            for (Hashtag tag : state.hashtags.values()) {
                if (tag.name.toLowerCase(Locale.ROOT).contains(term)) {
                    suggestions.add("#" + tag.name);
                }
            }
            for (Store.User user : store.users.values()) {
                if (!user.guest && (user.username.toLowerCase(Locale.ROOT).contains(term) || user.name.toLowerCase(Locale.ROOT).contains(term))) {
                    suggestions.add(user.username);
                }
            }
            for (Store.Video v : matchingVideos(store, term)) {
                suggestions.add(v.title);
            }
            return Map.of("suggestion", new ArrayList<>(suggestions));
        });
        server.on("GET", "/api/v1/solr/search/top/", call -> {
            String term = term(call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("top_vb", videoList(store, page(matchingVideos(store, term), 1, 6)));
            answer.put("top_user", userResults(store, page(matchingUsers(store, term), 1, 3)));
            answer.put("top_hash_tag", hashtagResults(store, page(matchingHashtags(state, term), 1, 3)));
            return answer;
        });
        server.on("GET", "/api/v1/solr/search", call -> {
            int page = Integer.parseInt(call.param("page", "1"));
            List<Store.Video> all = matchingVideos(store, term(call));
            return paged(videoList(store, page(all, page, 10)), all.size(), page, 10);
        });
        server.on("GET", "/api/v1/solr/search/users/", call -> {
            int page = Integer.parseInt(call.param("page", "1"));
            List<Store.User> all = matchingUsers(store, term(call));
            return paged(userResults(store, page(all, page, 10)), all.size(), page, 10);
        });
        server.on("GET", "/api/v1/solr/search/hash_tag", call -> {
            int page = Integer.parseInt(call.param("page", "1"));
            List<Hashtag> all = matchingHashtags(state, term(call));
            return paged(hashtagResults(store, page(all, page, 10)), all.size(), page, 10);
        });

        server.on("POST", "/api/v1/notification/get", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            List<Notification> all = state.notifications.getOrDefault(user.id, new ArrayList<>());
            int offset = Integer.parseInt(call.param("offset", "0"));
            int limit = Integer.parseInt(call.param("limit", "20"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                Notification n = all.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(n.id));
                item.put("title", n.title);
                item.put("created_at", new java.text.SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ROOT).format(new java.util.Date(n.createdAt)));
                item.put("read_status", n.read ? "2" : "1");
                item.put("instance_id", n.instanceId);
                item.put("actor_profile_pic", n.actorPic);
                item.put("notification_type", n.type);
                if (n.topicId != null) {
                    item.put("topic_id", n.topicId);
                }
                data.add(item);
            }
            String next = offset + limit < all.size() ? String.valueOf(offset + limit) : "";
            return Map.of("next_offset", next, "notification_data", data);
        });
        server.on("POST", "/api/v1/notification/mark_all_read", call -> {
            Store.User user = store.caller(call);
            int marked = 0;
            if (user != null) {
                for (Notification n : state.notifications.getOrDefault(user.id, new ArrayList<>())) {
                    if (!n.read) {
                        n.read = true;
                        marked++;
                    }
                }
            }
            return Map.of("message", "success", "marked", marked);
        });
        server.on("POST", "/api/v1/notification/click", call -> {
            Notification n = notification(state, store.caller(call), call.param("id", ""));
            if (n == null) {
                return StubServer.Reply.json(404, Map.of("detail", "No such notification"));
            }
            n.read = true;
            n.clicked = true;
            return Map.of("message", "success");
        });
        server.on("GET", "/api/v1/get_user_notification_count/", call -> {
            Store.User user = store.caller(call);
            int unread = 0;
            if (user != null) {
                for (Notification n : state.notifications.getOrDefault(user.id, new ArrayList<>())) {
                    if (!n.read) {
                        unread++;
                    }
                }
            }
            int limit = 99;
            return Map.of("notification_count", unread, "notification_count_str", unread > limit ? limit + "+" : String.valueOf(unread), "limit", limit);
        });
        StubServer.Endpoint delivered = call -> {
            Notification n = notification(state, store.caller(call), call.param("notification_id", ""));
            if (n != null) {
                n.delivered = true;
            }
            return Map.of("message", n != null ? "success" : "unknown notification");
        };
        server.on("POST", "/jarvis/create_user_notification_delivered/", delivered);
        server.on("POST", "/jarvis/open_notification_delivered/", delivered);

        // The caching services: the most watched of the feed's videos, with the text of their HLS
        // playlists (is_expand), and the video bytes of the caller's followed categories.
        server.on("GET", "/api/v1/get_popular_video_bytes/", call -> {
            List<Store.Video> popular = new ArrayList<>(store.videos);
            popular.sort((a, b) -> Integer.compare(store.views.getOrDefault(b.id, 0), store.views.getOrDefault(a.id, 0)));
            List<Object> topics = new ArrayList<>();
            for (Store.Video video : page(popular, Integer.parseInt(call.param("page", "1")), 15)) {
                Map<String, Object> topic = HomeEndpoints.topic(store, video);
                if (video.videoUrl.startsWith(Store.SEED_MEDIA)) {
                    topic.put("m3u8_content", HomeEndpoints.masterPlaylist("seed-" + video.id));
                    topic.put("video_m3u8_content", HomeEndpoints.variantPlaylist("seed-" + video.id));
                }
                topics.add(topic);
            }
            return Map.of("topics", topics);
        });
        server.on("GET", "/api/v1/get_follow_post/", call -> {
            Store.User user = store.caller(call);
            List<String> followed = user == null ? new ArrayList<>() : state.followedCategories.getOrDefault(user.id, new ArrayList<>());
            List<Store.Video> posts = new ArrayList<>();
            for (Store.Video v : store.videos) {
                if (followed.contains(v.categoryId)) {
                    posts.add(0, v);
                }
            }
            return Map.of("topics", videoList(store, page(posts, Integer.parseInt(call.param("page", "1")), 15)));
        });
        server.on("POST", "/api/v1/my_app_version/", call -> Map.of("app_version", Map.of(
                "app_version", state.appVersion,
                "version_to_be_pushed", state.appVersion,
                "changes_title", "Version " + state.appVersion,
                "is_hard_push", state.hardPush)));
    }

    /** The search term, without the "#" a hashtag search carries. */
    private static String term(StubServer.Call call) {
        return call.param("term", "").replace("#", "").trim().toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> category(State state, String id) {
        for (Map<String, String> c : state.categories) {
            if (c.get("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<Store.Video> inCategory(Store store, String categoryId) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (v.categoryId.equals(categoryId)) {
                list.add(v);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> paged(List<?> results, int total, int page, int size) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", results);
        answer.put("next_page_number", page * size < total ? String.valueOf(page + 1) : "");
        return answer;
    }

    private static Notification notification(State state, Store.User user, String id) {
        for (List<Notification> list : state.notifications.values()) {
            for (Notification n : list) {
                if (String.valueOf(n.id).equals(id) && (user == null || list == state.notifications.get(user.id))) {
                    return n;
                }
            }
        }
        return null;
    }

    private static List<Store.Video> matchingVideos(Store store, String term) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (v.title.toLowerCase(Locale.ROOT).contains(term)) {
                list.add(v);
            }
        }
        return list;
    }

    private static List<Store.User> matchingUsers(Store store, String term) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!u.guest && (u.username.toLowerCase(Locale.ROOT).contains(term) || u.name.toLowerCase(Locale.ROOT).contains(term))) {
                list.add(u);
            }
        }
        return list;
    }

    private static List<Hashtag> matchingHashtags(State state, String term) {
        List<Hashtag> list = new ArrayList<>();
        for (Hashtag h : state.hashtags.values()) {
            if (h.name.toLowerCase(Locale.ROOT).contains(term)) {
                list.add(h);
            }
        }
        return list;
    }

    private static Map<String, Object> hashtagJson(Hashtag tag) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", String.valueOf(tag.id));
        json.put("hash_tag", tag.name);
        json.put("picture", tag.picture);
        for (String lang : new String[] {"en", "hi", "bn", "be", "kn", "ka", "ta", "te"}) {
            json.put(lang + "_descpription", tag.description);
        }
        return json;
    }

    private static List<Map<String, Object>> hashtagResults(Store store, List<Hashtag> tags) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Hashtag tag : tags) {
            Map<String, Object> json = hashtagJson(tag);
            List<Store.Video> videos = videosOf(store, tag.name);
            json.put("total_views", String.valueOf(store.viewsOf(videos)));
            json.put("total_videos_count", String.valueOf(videos.size()));
            list.add(json);
        }
        return list;
    }

    private static List<Map<String, Object>> userResults(Store store, List<Store.User> users) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : users) {
            list.add(ProfileEndpoints.userJson(store, user));
        }
        return list;
    }

    /** The videos in the topic shape the app's parsers read, as a profile's grid serves them. */
    private static List<Map<String, Object>> videoList(Store store, List<Store.Video> videos) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Video v : videos) {
            list.add(ProfileEndpoints.gridTopic(store, v));
        }
        return list;
    }
}
