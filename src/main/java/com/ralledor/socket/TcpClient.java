/*
 * Subclasses supply the four callbacks. connect makes one attempt with a 10-second timeout; on
 * failure it waits RETRY_DELAY ms and calls onConnectFailed, leaving any retry to the subclass; on
 * success it stores the transceiver, calls onConnect and then blocks in receive until
 * onDisconnect.
 */
package com.ralledor.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client side of the chat socket. connect opens the socket on its own thread, which then reads until
 * the connection ends; every callback runs on that thread.
 */
public abstract class TcpClient {
    private static final int CONNECT_TIMEOUT = 10000;
    public static final int RETRY_DELAY = 3000;
    /**
     * Volatile because the connect thread writes it while disconnect and getTransceiver read it
     * from other threads.
     */
    private volatile SocketTransceiver transceiver;

    public void connect(final String host, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                } catch (IOException e) {
                    try {
                        socket.close();
                        // Because of this wait, a subclass that calls connect again from
                        // onConnectFailed tries at most once per three seconds.
                        Thread.sleep(RETRY_DELAY);
                    } catch (IOException | InterruptedException ignored) {
                    }
                    onConnectFailed();
                    return;
                }
                SocketTransceiver t = new SocketTransceiver(socket, TcpClient.this);
                // Set before onConnect so getTransceiver already returns it inside that callback.
                transceiver = t;
                onConnect(t);
                t.receive();
            }
        }).start();
    }

    public void disconnect() {
        if (transceiver != null) {
            transceiver.stop();
        }
    }

    public SocketTransceiver getTransceiver() {
        return transceiver;
    }

    public abstract void onConnect(SocketTransceiver transceiver);

    public abstract void onConnectFailed();

    public abstract void onReceive(SocketTransceiver transceiver, String s);

    public abstract void onDisconnect(SocketTransceiver transceiver);
}
