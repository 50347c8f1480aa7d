package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide mutable settings held in static fields, so every reader sees the latest assignment.
 */
public class AppConfig {
    public static String showBookingsToUsers = "Hi";
    public static boolean liveBookingsEnabled;
    /**
     * Highest price in rupees for a new event: 10 * 1000 = 10,000 until the remote config sets it.
     */
    public static long eventPriceLimit = 10 * 1000L;
    public static boolean remoteConfigLoaded = false;

    /**
     * 15 * 60 * 1000 = 900,000 ms, which is fifteen minutes.
     */
    public static long sessionTimeoutMillis = 15 * 60 * 1000L;

    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static double beanToRupee = 0.3;
    public static boolean analyticsEnabled = true;
    public static boolean superuserAccessEnabled = false;
    public static boolean adsEnabled = false;
    public static boolean liveTestUsers = false;
    public static boolean uploadsEnabled = false;
    public static boolean superuser = false;
    public static boolean discoverCoinsEnabled = false;
    public static String knowMoreUrl = "https://media.video.example/media/redemption_final_162435855857.mp4";
    public static String introVideoUrl = "https://media.video.example/media/redemption_final_162435855857.mp4";
    /**
     * Shared mutable list that starts empty; every caller sees the same instance.
     */
    public static List<String> superusers = new ArrayList<>();
    public static boolean showIntroVideo = false;
    public static String welcomeMessage = "Your account has been credited with 50 diamonds as a Welcome Token. Start gifting now.";

    /** Whether the home screen asks the server for a popup campaign once a day (remote config). */
    public static boolean popupCampaignEnabled = false;
}
