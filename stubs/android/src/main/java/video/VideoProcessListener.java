package video;

/** Stand-in for the FFmpeg helper library's result listener, which can't be had here. */
public interface VideoProcessListener {
    void onFailed();

    void onCompleted();

    /** Progress as a fraction, 0 to 1. */
    void onProgress(float progress);
}
