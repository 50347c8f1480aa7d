/*
 * Decodes a file's first audio track into one little-endian 16-bit sample buffer, interleaved by
 * channel, and reduces it to one gain per frame. create feeds compressed samples to a MediaCodec
 * decoder and drains the decoded PCM in the same loop until end-of-stream comes out. It reports
 * progress as sample time over track duration. A frame covers SAMPLES_PER_FRAME samples per
 * channel. Gains, duration and writeFile all count in those frames, and writeFile turns them back
 * into sample positions to write a 16-bit PCM WAV.
 */
package app.sound.file;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A decoded sound: its 16-bit samples, and one gain a frame (a run of SAMPLES_PER_FRAME samples)
 * that the waveform draws. A span of it can be written out as a WAV file.
 */
public class AudioProcessor {

    /** Told how far decoding has come; answering false stops it. */
    public interface ProgressCallback {
        /**
         * The fraction is capped at 1 and is reported only when the track states a duration.
         */
        boolean onProgress(double fraction);
    }

    /**
     * 1024 samples per channel, so at 44100 Hz one frame lasts about 23 ms.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    public int sampleRate;
    public int channels;
    public ShortBuffer samples;
    public int numFrames;
    public int[] frameGains;

    /** Decodes the file; answers null when the callback stopped the decoding. */
    public static AudioProcessor create(String path, ProgressCallback callback) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file fails before the extractor is created.
            throw new java.io.FileNotFoundException(path);
        }
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        int track = -1;
        MediaFormat format = null;
        // Only the first track whose MIME type starts with audio/ is used; every other track is
        // skipped.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            String mime = f.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                track = i;
                format = f;
                break;
            }
        }
        // The extractor is released here because the finally block below is not yet in force.
        if (track < 0) {
            extractor.release();
            throw new IOException("No audio track in " + path);
        }
        extractor.selectTrack(track);
        AudioProcessor sound = new AudioProcessor();
        sound.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        sound.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // When the format states no duration, this stays 0 and no progress is ever reported.
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        try {
            while (!outputDone) {
                if (!inputDone) {
                    // Waits up to 10 ms (10000 µs) for a free input buffer. A timeout simply moves
                    // on to draining output.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more data. An empty buffer
                        // flagged end-of-stream tells the decoder to flush what it holds.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long time = extractor.getSampleTime();
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                            // Progress is sample time over duration, so 3 s into a 12 s track
                            // gives 0.25. A false answer returns null, and the finally block still
                            // releases the codec and the extractor.
                            if (callback != null && durationUs > 0 && !callback.onProgress(Math.min(1.0, time / (double) durationUs))) {
                                return null;
                            }
                        }
                    }
                }
                // Output is drained in the same pass as input. Negative results, such as a timeout
                // or a format or buffer change, are passed over.
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    // Copies exactly info.size bytes, starting at info.offset, onto the growing
                    // PCM stream.
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk, 0, chunk.length);
                    codec.releaseOutputBuffer(out, false);
                    // The loop ends only when the decoder emits the end-of-stream flag, after all
                    // queued input has come out.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } finally {
            codec.stop();
            codec.release();
            extractor.release();
        }
        // The decoded bytes are treated as little-endian 16-bit samples.
        sound.samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        sound.computeGains();
        return sound;
    }

    /** One gain a frame: the loudest sample of the frame, over all channels. */
    void computeGains() {
        int perFrame = SAMPLES_PER_FRAME * channels;
        // Rounded up, so a partial last frame still counts; for example, 2500 mono samples give 3
        // frames.
        numFrames = (samples.limit() + perFrame - 1) / perFrame;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int max = 0;
            int end = Math.min(samples.limit(), (frame + 1) * perFrame);
            for (int i = frame * perFrame; i < end; i++) {
                max = Math.max(max, Math.abs((int) samples.get(i)));
            }
            // The square root compresses the range: a peak of 32767 gives 181, and a peak of 100
            // gives 10.
            frameGains[frame] = (int) Math.sqrt(max);
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Length in ms. */
    public int getDurationMs() {
        // Counts whole frames, so a partial last frame is timed as full. For example, 3 frames at
        // 44100 Hz give 3072000 / 44100 = 69 ms. The long keeps the product from overflowing.
        return sampleRate == 0 ? 0 : (int) ((long) numFrames * SAMPLES_PER_FRAME * 1000L / sampleRate);
    }

    /** Writes frames [startFrame, startFrame + frameCount) as a WAV file. */
    public void writeFile(File output, int startFrame, int frameCount) throws IOException {
        // Converts frame numbers into per-channel sample positions, using long so that large spans
        // don't overflow.
        writeSamples(output, (long) startFrame * SAMPLES_PER_FRAME, (long) frameCount * SAMPLES_PER_FRAME);
    }

    private void writeSamples(File output, long first, long count) throws IOException {
        // Total is the per-channel sample count. first and count are clamped into it, so a span
        // running past the end is cut short, and a start beyond the end writes an empty data
        // chunk.
        int total = samples.limit() / Math.max(channels, 1);
        first = Math.max(0, Math.min(first, total));
        count = Math.max(0, Math.min(count, total - first));
        int dataBytes = (int) (count * channels * 2);
        try (OutputStream out = new FileOutputStream(output)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // Builds the 44-byte RIFF/WAVE header. The RIFF size is 36 plus the data bytes. A
            // 16-byte fmt chunk follows with format 1 (PCM), byte rate rate×channels×2 (176400 for
            // stereo at 44100 Hz) and block align channels×2. Last comes the data chunk's size.
            header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
            header.put("data".getBytes()).putInt(dataBytes);
            out.write(header.array());
            ByteBuffer data = ByteBuffer.allocate(dataBytes).order(ByteOrder.LITTLE_ENDIAN);
            // Indexes are interleaved: with 2 channels and first = 1024, copying starts at buffer
            // index 2048.
            for (long i = first * channels; i < (first + count) * channels; i++) {
                data.putShort(samples.get((int) i));
            }
            out.write(data.array());
        }
    }
}
