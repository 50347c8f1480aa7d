/*
 * Wraps one AudioProcessor's samples in a static AudioTrack that is built on the first start.
 * Length comes from the processor and position from the track's playback head.
 */
package app.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.sound.file.AudioProcessor;

/** Plays a decoded sound's samples and tells its length and the playing position, in ms. */
public class AudioPlayerWrapper {
    public final AudioProcessor sound;
    public AudioTrack track;

    public AudioPlayerWrapper(AudioProcessor sound) {
        this.sound = sound;
    }

    public int getDuration() {
        return sound.getDurationMs();
    }

    /** The position that playback reached; 0 before it started. */
    public int getPosition() {
        if (track == null || sound.getSampleRate() == 0) {
            return 0;
        }
        // The head counts frames, one sample per channel, so it is divided by the sample rate. For
        // example, 22050 frames at 44100 Hz gives 500 ms. The long keeps the product from
        // overflowing.
        return (int) (track.getPlaybackHeadPosition() * 1000L / sound.getSampleRate());
    }

    /** Starts playing from the beginning. */
    public void start() {
        if (track == null) {
            int config = sound.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            // Copies the whole sound into an array through a duplicate, so the shared buffer's own
            // position is not moved.
            short[] data = new short[sound.samples.limit()];
            sound.samples.duplicate().get(data);
            // Static mode takes the size in bytes, two for each 16-bit sample, and at least 2 so
            // that an empty sound still builds a track.
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sound.getSampleRate(), config,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(data.length * 2, 2), AudioTrack.MODE_STATIC);
            track.write(data, 0, data.length);
        } else {
            // On a second start the track is stopped and its loaded data rewound, so playback
            // begins again from the start.
            track.stop();
            track.reloadStaticData();
        }
        track.play();
    }
}
