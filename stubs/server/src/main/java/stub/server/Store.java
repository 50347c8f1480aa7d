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
        public String countryCode = "";
        public String bio = "";
        public String gender = "";
        public String coverPic = "";

        User(int id) {
            this.id = id;
            this.username = "user" + id;
        }
    }

    /**
     * A video, as uploaded: its owner, caption (its #words are its hashtags), video URL, category
     * and the counts it gathers. Home, profiles, discover and search all serve these.
     */
    public static final class Video {
        public final int id;
        public final int userId;
        public String title = "";
        public String videoUrl = "";
        public String thumbnail = "";
        public String languageId = "2";
        public String categoryId = "";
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
    /** Who follows whom: follower id to the ids followed. */
    public final Map<Integer, java.util.Set<Integer>> follows = new HashMap<>();
    /** Comment ids liked, by user id. */
    public final Map<Integer, java.util.Set<Integer>> commentLikes = new HashMap<>();
    public int lastCommentId;
    public final Map<String, Integer> accessTokens = new HashMap<>();
    public final Map<String, Integer> refreshTokens = new HashMap<>();
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    public final List<Map<String, String>> logs = new ArrayList<>();
    /** The OTP last sent to each number, as its SMS carried it. */
    public final Map<String, String> otps = new HashMap<>();
    /** The SMS text last sent to each number. */
    public final Map<String, String> sms = new HashMap<>();

    /** The OTP last sent to the number (country code and number as the app sent them), or null. */
    public String lastOtp(String mobileNo) {
        return otps.get(mobileNo);
    }

    /** Remote config parameters (key to value), as the console would hold them. */
    public final Map<String, String> remoteConfig = new LinkedHashMap<>();
    /** Referrals taken: referral code, the referred user's id (or "" for a guest) and the source. */
    public final List<Map<String, String>> referrals = new ArrayList<>();
    /** Referral link clicks recorded, by device. */
    public final List<Map<String, String>> referralClicks = new ArrayList<>();

    public Video newVideo(int userId) {
        Video video = new Video(videos.size() + 1, userId);
        videos.add(video);
        return video;
    }

    /** Report reasons offered for each kind of item (target), as id and text. */
    public final Map<String, List<Map<String, Object>>> reportReasons = new LinkedHashMap<>();
    /** Reports sent: target, item id, reason id, description and the reporting user. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** The money endpoints' state: wallets, transactions, passcodes, KYC, orders. */
    final MoneyEndpoints.State money = new MoneyEndpoints.State();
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
        return userOf(call.bearer());
    }

    /** Discover, search, campaign and notification state (see DiscoverEndpoints). */
    public final DiscoverEndpoints.State discover = new DiscoverEndpoints.State();
    /** A live session: its host, its channel and what happened in it. */
    public static final class LiveSession {
        public final long id;
        public final int hostId;
        public final String channelId;
        public final String startedAt;
        public String thumbnail = "";
        public String endedAt = "";
        public boolean ended;
        public final java.util.Set<Integer> restricted = new java.util.HashSet<>();
        /** The gifts sent in this session: {gift id, sender id}. */
        public final List<long[]> gifts = new ArrayList<>();

        LiveSession(long id, int hostId, String startedAt) {
            this.id = id;
            this.hostId = hostId;
            this.channelId = "live_" + id + "_" + hostId;
            this.startedAt = startedAt;
        }
    }

    /** A gift that viewers can send, priced in diamonds; the host earns its price in beans. */
    public static final class Gift {
        public final long id;
        public final String name;
        public final long diamonds;

        Gift(long id, String name, long diamonds) {
            this.id = id;
            this.name = name;
            this.diamonds = diamonds;
        }
    }

    public final Map<Long, LiveSession> liveSessions = new LinkedHashMap<>();
    public final Map<Integer, Long> diamonds = new HashMap<>();
    public final Map<Integer, Long> beans = new HashMap<>();
    public final Map<String, String> agoraTokens = new HashMap<>();
    public final List<String> liveReports = new ArrayList<>();
    /** The gift catalogue. */
    public final List<Gift> gifts = List.of(new Gift(1, "Rose", 1), new Gift(2, "Heart", 5),
            new Gift(3, "Cake", 10), new Gift(4, "Crown", 50), new Gift(5, "Rocket", 100),
            new Gift(6, "Castle", 500));

    public int followerCount(int userId) {
        int count = 0;
        for (java.util.Set<Integer> followed : follows.values()) {
            if (followed.contains(userId)) {
                count++;
            }
        }
        return count;
    }
    /** Uploaded files by key (upload_video_to_s3_for_app), served back on any media host at "/" + key. */
    public final Map<String, byte[]> media = new LinkedHashMap<>();
    /** The details that each upload (create_topic) sent, newest last; its "id" is its video's, in videos. */
    public final List<Map<String, Object>> topics = new ArrayList<>();
    /** The music library: sounds whose audio the server makes (see CreateEndpoints). */
    public final List<Map<String, Object>> sounds = new ArrayList<>();
    /** Reports sent about sounds: sound id, reason id and the reporting user. */
    public final List<Map<String, String>> soundReports = new ArrayList<>();

    // ── Home feed (H1): the content a running server already holds ──
    /** Where the seeded videos' HLS files are served (see HomeEndpoints). */
    public static final String SEED_MEDIA = "https://cdn.example/elastic-transcoder/videos/";
    /** Captions of the seeded videos; a page of the feed holds ten, so these fill two. */
    static final String[] SEED_TITLES = {"Morning run by the river #fitness", "Street food tour #food",
            "Learning to dance #dance", "Sunset timelapse #travel", "My cat does tricks #pets",
            "Guitar cover #music", "Quick pasta recipe #food", "Skateboard basics #sports",
            "Rainy day vibes #mood", "Mountain trek #travel", "Bollywood steps #dance",
            "Comedy sketch #comedy"};
    /** The creator who uploaded the seeded videos. */
    public final User creator = seedFeed();

    private User seedFeed() {
        User user = newUser();
        user.username = "creator";
        user.name = "Dorvovik Creator";
        user.guest = false;
        for (String title : SEED_TITLES) {
            Video video = newVideo(user.id);
            video.title = title;
            video.videoUrl = SEED_MEDIA + "seed-" + video.id + "/seed-" + video.id + ".m3u8";
            video.thumbnail = SEED_MEDIA + "seed-" + video.id + "/thumb.png";
            for (Map<String, String> category : discover.categories) {
                if (title.endsWith("#" + category.get("slug"))) {
                    video.categoryId = category.get("id");
                }
            }
            discover.tag(video);
        }
        return user;
    }
    /** Views logged (vb_seen): video id to how many times it was seen. */
    public final Map<Integer, Integer> views = new HashMap<>();

    /** The views of the videos together. */
    public int viewsOf(List<Video> videos) {
        int count = 0;
        for (Video video : videos) {
            count += views.getOrDefault(video.id, 0);
        }
        return count;
    }
    // Profiles area (login, profiles, follows, referrals).
    /** The user that the access token belongs to, or null. */
    public User userOf(String accessToken) {
        Integer id = accessTokens.get(accessToken);
        return id == null ? null : users.get(id);
    }

    // ---- Shows and bookings, shop orders, brands, coupons, feedback ----
    {
        // The console's flags for creators' shows: bookings on for every user (no user list), and
        // the highest price an event may ask.
        remoteConfig.put("live_bookings_enabled", "true");
        remoteConfig.put("event_price_limit", "10000");
    }

    // Feed content (F1)
    /**
     * An ad of the home feed: its brand, its video and its action buttons, each {action, code,
     * title, seconds into the ad when it becomes enabled}. A "shop_now" button opens the ad's
     * product (the shop's product of the same id).
     */
    public static final class Ad {
        public final long id;
        public final String brandName;
        public final long length;
        public final List<String[]> actions = new ArrayList<>();

        Ad(long id, String brandName, long length) {
            this.id = id;
            this.brandName = brandName;
            this.length = length;
        }
    }

    /** Where the ads' videos, thumbnails and brand pictures are served (see HomeEndpoints). */
    public static final String AD_MEDIA = "https://cdn.example/ads/";
    /** The feed shows an ad after every this many videos, the ads taking turns. */
    public static final int AD_EVERY = 5;
    public final List<Ad> ads = new ArrayList<>(List.of(seedAd(1, "Calletro", "shop_now", "Shop Now"),
            seedAd(2, "Music Plus", "install_now", "Install Now")));

    private static Ad seedAd(long id, String brand, String action, String title) {
        Ad ad = new Ad(id, brand, 15);
        ad.actions.add(new String[] {action, action.equals("install_now") ? "https://store.example/app/" + id : "", title, "0"});
        ad.actions.add(new String[] {"skip", "", "Skip", "0"});
        return ad;
    }

    /** The categories the user chose in the app's category settings (ids as posted). */
    public List<String> followedCategories(User user) {
        return discover.followedCategories.getOrDefault(user.id, List.of());
    }

    // Profile and notifications (P3)
    /** Publishes a newer app version, as my_app_version then answers it; hardPush forces the update. */
    public void publishAppVersion(String version, boolean hardPush) {
        discover.appVersion = version;
        discover.hardPush = hardPush;
    }

    // Discover, matches, actions (M5)
    {
        // A campaign on #fitness as the console would hold it, its winners declared: the creator
        // first with the first video on the tag.
        DiscoverEndpoints.Campaign campaign = new DiscoverEndpoints.Campaign("fitness");
        campaign.bannerUrl = CreateEndpoints.MEDIA_URL + "categories/58.png";
        campaign.details = "<p>Post a video on #fitness before Sunday. The most liked three win.</p>";
        campaign.nextCampaignName = "dance";
        campaign.winners.add(new int[] {creator.id, DiscoverEndpoints.videosOf(this, "fitness").get(0).id});
        campaign.winnerPrizes.add("Rs. 500");
        discover.campaigns.add(campaign);
    }

    // Video actions (F2)
    /** Shares of a video by where they went (the app's share_on: whatsapp_share, twitter_share...): video id to counts. */
    public final Map<Integer, Map<String, Integer>> sharesOn = new HashMap<>();

    /** How often the video was shared the given way. */
    public int sharesOn(int videoId, String shareOn) {
        return sharesOn.getOrDefault(videoId, Map.of()).getOrDefault(shareOn, 0);
    }

    // Create and edit (C4)
    /** Uploads (upload_video_to_s3_for_app) still to refuse as a failed connection would: a test sets it. */
    public int uploadsToRefuse = 0;
    /** create_topic calls still to refuse as a failing server would: a test sets it. */
    public int topicsToRefuse = 0;
    /** Paths whose calls are cut off with no answer, as a lost connection would be: a test sets it. */
    public final java.util.Set<String> pathsToDrop = java.util.concurrent.ConcurrentHashMap.newKeySet();
}
