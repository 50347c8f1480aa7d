/*
 * Process-wide static settings for the Agora video engine: a fixed beauty preset, a role list, a
 * mutable channel name and access token, and a table of encoder sizes.
 */
package app.live.agora.config;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraConfig {
    public static final BeautyOptions beautyOptions = new BeautyOptions(1, 0.4f, 0.3f, 0.1f);

    public static final int[] userRoles = {0, 1, 2};
    public static String channelName = "";
    public static String accessToken = "";
    public static String encryptionKey = "YOUR_ENCRYPTION_KEY";

    /**
     * Ordered from smallest, 320x240, to largest, 1280x720; the 960x540 entry is built directly.
     */
    public static final VideoEncoderConfiguration.VideoDimensions[] videoDimensions = {VideoEncoderConfiguration.VD_320x240, VideoEncoderConfiguration.VD_480x360, VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.VD_840x480, new VideoEncoderConfiguration.VideoDimensions(960, 540), VideoEncoderConfiguration.VD_1280x720};
}
