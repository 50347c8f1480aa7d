package Jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.VideoProcessListener;

/**
 * Stand-in for the FFmpeg helper library's command runner, which can't be had here: no served
 * package runs FFmpeg in this JVM, so the command is handed to an {@code ffmpeg} program on the
 * PATH when there is one, on its own thread. Without one the listener is told that it failed.
 */
public final class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpegCmd() {
    }

    /** Runs the command (its first word is "ffmpeg"); duration is the expected output length in ms. */
    public static void exec(String[] cmd, long duration, VideoProcessListener listener) {
        Thread thread = new Thread(() -> run(cmd, duration, listener), "ffmpeg");
        thread.start();
    }

    static void run(String[] cmd, long duration, VideoProcessListener listener) {
        String program = findProgram();
        if (program == null || cmd == null || cmd.length == 0) {
            listener.onFailed();
            return;
        }
        List<String> args = new ArrayList<>();
        args.add(program);
        args.add("-nostdin");
        for (int i = 1; i < cmd.length; i++) {
            if (cmd[i] != null) {
                args.add(cmd[i]);
            }
        }
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = TIME.matcher(line);
                    if (m.find() && duration > 0) {
                        double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1000;
                        listener.onProgress((float) Math.min(1.0, ms / duration));
                    }
                }
            }
            if (process.waitFor() == 0) {
                listener.onCompleted();
            } else {
                listener.onFailed();
            }
        } catch (Exception e) {
            listener.onFailed();
        }
    }

    static String findProgram() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File f = new File(dir, "ffmpeg");
            if (f.canExecute()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }
}
