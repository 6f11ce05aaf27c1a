package cn.calvito.le_android_sdk.LAN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The TCP session with one gateway: text frames, one per line, in UTF-8. Frames are written on
 * the session's own thread, so callers on the main thread never block on the network; every
 * line the gateway sends goes to the Receiver on the reading thread.
 */
public class LanSession {
    public interface Receiver {
        void onFrame(LanSession session, String frame);

        void onClosed(LanSession session);
    }

    private final Socket socket = new Socket();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile boolean open;

    /** Connects (blocking, at most timeoutMs) and starts reading. */
    public boolean connect(String host, int port, int timeoutMs, final Receiver receiver) {
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
        } catch (IOException e) {
            close();
            return false;
        }
        open = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        receiver.onFrame(LanSession.this, line);
                    }
                } catch (IOException ignored) {
                    // the session ends
                }
                close();
                receiver.onClosed(LanSession.this);
            }
        }, "lan-session-" + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    /** Queues one frame; false when the session is closed. */
    public boolean send(final String frame) {
        if (!open) {
            return false;
        }
        try {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        });
        } catch (RejectedExecutionException e) {
            return false;
        }
        return true;
    }

    public void close() {
        open = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        writer.shutdown();
    }
}
