/*
 * Wraps one socket opened by TcpClient, whose connect thread calls receive; receive blocks reading
 * UTF-8 text until the stream ends or fails, then stops and reports onDisconnect. send only queues
 * work for the writer thread, and stop shuts that writer down and closes the socket, which also
 * ends a read blocked in receive.
 */
package com.ralledor.socket;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One open chat connection. Frames end with the two characters backslash and n; each read hands the
 * complete frames received so far to the client. Writes go through a single background thread.
 */
public class SocketTransceiver {
    private static final String FRAME_END = "\\n";
    private final Socket socket;
    private final TcpClient client;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    SocketTransceiver(Socket socket, TcpClient client) {
        this.socket = socket;
        this.client = client;
    }

    public void send(final String s) {
        try {
            // After stop, execute throws RejectedExecutionException, so sends made once the
            // connection is closed are dropped silently.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OutputStream out = socket.getOutputStream();
                        out.write(s.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    } catch (IOException e) {
                        // Closing the socket makes receive's blocked read fail, so a failed write
                        // also ends in onDisconnect.
                        stop();
                    }
                }
            });
        } catch (RejectedExecutionException ignored) {
        }
    }

    void receive() {
        StringBuilder buffer = new StringBuilder();
        char[] chunk = new char[4096];
        try {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.append(chunk, 0, n);
                // Searching the whole buffer each time also finds a delimiter split across two
                // reads. Example: buffer holds a, backslash, n, b, backslash, n, c; the first six
                // characters go to onReceive in one string and c waits for the next read.
                int end = buffer.lastIndexOf(FRAME_END);
                if (end >= 0) {
                    String frames = buffer.substring(0, end + FRAME_END.length());
                    buffer.delete(0, end + FRAME_END.length());
                    client.onReceive(this, frames);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on end of stream and on errors alike, so each receive call reports onDisconnect
            // once.
            stop();
            client.onDisconnect(this);
        }
    }

    void stop() {
        writer.shutdown();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
