package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide mutable settings held in static fields, so every reader sees the latest assignment.
 */
public class AppConfig {
    public static String greeting = "Hi";
    public static boolean debugMode;
    /**
     * 10 * 1000 = 10,000 ms, which is ten seconds.
     */
    public static long timeoutMillis = 10 * 1000L;
    public static boolean debugLogging = false;

    /**
     * 15 * 60 * 1000 = 900,000 ms, which is fifteen minutes.
     */
    public static long sessionTimeoutMillis = 15 * 60 * 1000L;

    public static int maxItems = -1;
    public static int maxRetries = -1;
    public static double threshold = 0.3;
    public static boolean analyticsEnabled = true;
    public static boolean premiumEnabled = false;
    public static boolean adsEnabled = false;
    public static boolean chatEnabled = false;
    public static boolean uploadsEnabled = false;
    public static boolean liveEnabled = false;
    public static boolean betaEnabled = false;
    public static String videoUrl = "https://media.video.example/media/redemption_final_162435855857.mp4";
    public static String defaultVideoUrl = "https://media.video.example/media/redemption_final_162435855857.mp4";
    /**
     * Shared mutable list that starts empty; every caller sees the same instance.
     */
    public static List<String> blockedWords = new ArrayList<>();
    public static boolean welcomeSent = false;
    public static String welcomeMessage = "Your account has been credited with 50 diamonds as a Welcome Token. Start gifting now.";

    /** Whether the home screen asks the server for a popup campaign once a day (remote config). */
    public static boolean popupCampaignEnabled = false;
}
