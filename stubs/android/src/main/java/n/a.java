package n;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import Jni.FFmpegCmd;
import video.VideoProcessListener;

/** Stand-in for the FFmpeg helper library's video utilities, which can't be had here. */
public final class a {
    private a() {
    }

    /** The video's length in ms, or 0 when it can't be read. */
    public static long w(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The index of the first audio track, or -1. */
    public static int N(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /** Runs a built command; duration is the expected output length in ms. */
    public static void s(o.a cmd, long duration, VideoProcessListener listener) {
        FFmpegCmd.exec(cmd.toArray(new String[0]), duration, listener);
    }

    /**
     * Lays the music under the video into output: the video's own sound at videoVolume, the
     * music at musicVolume, cut to the video's length.
     */
    public static void I(String video, String music, String output, float videoVolume, float musicVolume,
                         VideoProcessListener listener) {
        o.a cmd = new o.a();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(video);
        cmd.add("-i");
        cmd.add(music);
        if (videoVolume > 0f) {
            cmd.add("-filter_complex");
            cmd.add("[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + musicVolume
                    + "[a1];[a0][a1]amix=inputs=2:duration=first[aout]");
            cmd.add("-map");
            cmd.add("0:v");
            cmd.add("-map");
            cmd.add("[aout]");
        } else {
            cmd.add("-map");
            cmd.add("0:v");
            cmd.add("-map");
            cmd.add("1:a");
            cmd.add("-filter:a");
            cmd.add("volume=" + musicVolume);
        }
        cmd.add("-c:v");
        cmd.add("copy");
        cmd.add("-shortest");
        cmd.add(output);
        s(cmd, w(video), listener);
    }
}
