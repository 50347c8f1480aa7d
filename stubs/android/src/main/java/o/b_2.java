package o;

/** Stand-in for the FFmpeg helper library's picture overlay of a video, which can't be had here. */
public class b_2 {
    public final String picturePath;

    public b_2(String picturePath) {
        this.picturePath = picturePath;
    }
}
