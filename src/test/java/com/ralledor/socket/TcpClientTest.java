/*
 * Checks the socket client against a real local server socket. The server writes one frame cut in
 * the middle of its text, then the rest of it, a second whole frame and an unfinished third. The
 * first onReceive call must carry both complete frames together. A string sent through the
 * client's transceiver must then reach the server unchanged, and disconnect must fire onDisconnect
 * without ever delivering the unfinished tail. Latches and a queue carry callback results to the
 * test thread, with each wait bounded at five seconds.
 */
package com.ralledor.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The chat socket hands only whole frames (ending in the two characters \n) to the client. */
public class TcpClientTest {

    @Test
    public void framesArriveWholeAndSendsReachTheServer() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);
        // Port 0 lets the system pick any free port, read back through getLocalPort, so runs do
        // not clash over a fixed port.
        try (ServerSocket server = new ServerSocket(0)) {
            TcpClient client = new TcpClient() {
                public void onConnect(SocketTransceiver t) { connected.countDown(); }
                public void onConnectFailed() { }
                public void onReceive(SocketTransceiver t, String s) { received.add(s); }
                public void onDisconnect(SocketTransceiver t) { closed.countDown(); }
            };
            // The server socket is already listening, so the connection can complete before accept
            // is called; accept then takes the queued connection.
            client.connect("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                assertTrue(connected.await(5, TimeUnit.SECONDS));
                OutputStream out = peer.getOutputStream();
                // The frame stops before its terminator, so the client has to keep these bytes and
                // not report them yet.
                out.write("{\"type\":\"1\",\"msg\":\"你".getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The pause makes it likely that the two writes arrive in separate reads, so the
                // client really holds a partial frame; without it both could come in one read and
                // the buffering would go untested.
                Thread.sleep(200);
                // Completes the first frame, adds a whole second one and ends on an unfinished
                // third that must stay buffered.
                out.write("好\"}\\n{\"type\":\"2\"}\\n{\"ty".getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Both finished frames come out as one string, in order, with their terminators
                // kept.
                assertEquals("{\"type\":\"1\",\"msg\":\"你好\"}\\n{\"type\":\"2\"}\\n", received.poll(5, TimeUnit.SECONDS));

                client.getTransceiver().send("{\"ping\":\"1\"}\\n");
                InputStream in = peer.getInputStream();
                byte[] buf = new byte[64];
                // A single read is expected to return the whole 14-byte message over loopback; buf
                // has room for up to 64 bytes.
                int n = in.read(buf);
                assertEquals("{\"ping\":\"1\"}\\n", new String(buf, 0, n, StandardCharsets.UTF_8));

                client.disconnect();
                assertTrue(closed.await(5, TimeUnit.SECONDS));
                // poll without a timeout returns null at once when the queue is empty, so this
                // proves nothing more was delivered, not even the unfinished third frame.
                assertEquals(null, received.poll());
            }
        }
    }
}
