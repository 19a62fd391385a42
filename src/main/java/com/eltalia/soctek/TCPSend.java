/*
 * Opens the chat TCP connection and writes text lines to it. The socket sits in a static field, so
 * every instance, and ReceiverMessageService, use one shared connection. Connecting and sending
 * block, so neither may run on the main thread. A failed send closes the socket, and the next
 * sendMessage connects again.
 */
package com.eltalia.soctek;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * 聊天 socket 的发送端：构造时连接 host:port（须在子线程中构造），sendMessage 按行（UTF-8，以换行结尾）发送。
 * 连接保存在静态字段中，ReceiverMessageService 从同一连接读取对方发来的行。
 */
public class TCPSend {
    private static final String TAG = "TCPSend";
    /**
     * Used as the connect timeout in milliseconds, so connect can block a thread for up to 10
     * seconds.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Volatile so the receiver thread sees a socket stored by the sending thread.
     */
    private static volatile Socket socket;
    private final String host;
    private final int port;

    public TCPSend(String host, Integer port) {
        this.host = host;
        this.port = port;
        connect();
    }

    /**
     * 当前连接，未连接时为 null
     */
    static Socket getSocket() {
        // Read into a local once so the checks and the returned value refer to the same socket
        // even if the field changes meanwhile.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed() ? s : null;
    }

    private synchronized void connect() {
        if (getSocket() != null) {
            return;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // Stored only after a successful connect, so the receiver never picks up a socket that
            // is not yet connected.
            socket = s;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "connect " + host + ":" + port, e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 发送一行消息；连接断开时先重连，仍失败则丢弃并记日志
     */
    public synchronized void sendMessage(String message) {
        // A closed or missing socket triggers one reconnect attempt before the write.
        if (getSocket() == null) {
            connect();
        }
        Socket s = getSocket();
        // A message is dropped without an error when there is no connection or it is null.
        if (s == null || message == null) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            // The trailing newline ends the line so the receiver's readLine hands it over as one
            // message.
            out.write((message + "\n").getBytes(Charset.forName("UTF-8")));
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "send", e);
            try {
                // After a failed write the socket is closed so getSocket reports no connection,
                // the next send reconnects, and the receiver waits and retries.
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
