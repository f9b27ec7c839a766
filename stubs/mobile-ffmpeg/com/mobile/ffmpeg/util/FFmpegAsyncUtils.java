// Stand-in for the mobile FFmpeg module (com.mobile.ffmpeg.util): FFmpeg itself is an engine
// that is not rebuilt here. Each command line (an argument array, "ffmpeg" first) is run by an
// ffmpeg program of the host when there is one, one after the other on a worker thread; where
// there is none the run fails plainly with that message. The callbacks come on the main thread.
package com.mobile.ffmpeg.util;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegAsyncUtils {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private final Handler main = new Handler(Looper.getMainLooper());
    private FFmpegExecuteCallback callback;
    private volatile boolean cancelled;
    private volatile Process process;

    public void setCallback(FFmpegExecuteCallback callback) {
        this.callback = callback;
    }

    public void execute(final String[]... commands) {
        cancelled = false;
        post(() -> callback.onFFmpegStart());
        Thread worker = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            try {
                for (String[] command : commands) {
                    if (command == null || command.length == 0) continue;
                    int code = run(command, output);
                    if (cancelled) return;
                    if (code != 0) {
                        fail("ffmpeg exited with code " + code + ": " + output);
                        return;
                    }
                }
                final String result = output.toString();
                post(() -> callback.onFFmpegSucceed(result));
            } catch (IOException e) {
                if (!cancelled) fail("ffmpeg is not available on this device: " + e.getMessage());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "ffmpeg");
        worker.start();
    }

    private int run(String[] command, StringBuilder output) throws IOException, InterruptedException {
        String[] args = command[0].equals("ffmpeg") ? command : prepend(command);
        process = new ProcessBuilder(args).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    final int millis = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                            + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt((m.group(4) + "00").substring(0, 3));
                    post(() -> callback.onFFmpegProgress(millis));
                }
            }
        }
        return process.waitFor();
    }

    private static String[] prepend(String[] command) {
        String[] args = new String[command.length + 1];
        args[0] = "ffmpeg";
        System.arraycopy(command, 0, args, 1, command.length);
        return args;
    }

    private void fail(final String message) {
        post(() -> callback.onFFmpegFailed(message));
    }

    private void post(Runnable action) {
        main.post(() -> {
            if (callback != null && !cancelled) action.run();
        });
    }

    public void onCancel() {
        cancelled = true;
        Process running = process;
        if (running != null) running.destroy();
        main.post(() -> {
            if (callback != null) callback.onFFmpegCancel();
        });
    }
}
