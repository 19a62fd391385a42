/*
 * Runs as a started Android service that keeps one background thread reading newline-terminated
 * text from the socket that TCPSend opened. Each line is passed to ObserverHolder as a
 * RECEIVER_MESSAGE event. If no socket is connected, or reading fails, the thread sleeps one
 * second and asks TCPSend for the socket again. The running flag and an interrupt from onDestroy
 * end the loop.
 */
package com.eltalia.soctek;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.eltalia.observer.ObserverHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 聊天 socket 的接收端：在后台线程读取 TCPSend 所建连接上收到的每一行，
 * 通过 ObserverHolder 以 RECEIVER_MESSAGE 通知观察者。连接未建好或断开时每秒重试。
 */
public class ReceiverMessageService extends Service {
    private static final String TAG = "ReceiverMessageService";
    private Thread receiveThread;
    private volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the live thread instead of opening a second reader on the
        // same socket.
        if (receiveThread == null || !receiveThread.isAlive()) {
            running = true;
            receiveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive();
                }
            }, "ReceiverMessageService");
            receiveThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which starts a
        // new reader thread.
        return START_STICKY;
    }

    private void receive() {
        while (running) {
            // Returns null until TCPSend has connected, and again after the socket is closed.
            Socket socket = TCPSend.getSocket();
            if (socket == null) {
                sleepQuietly();
                continue;
            }
            try {
                // A new reader is built for each connection; lines are decoded as UTF-8 to match
                // what TCPSend writes.
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                // readLine blocks until a full line arrives and returns null at end of stream,
                // which ends the inner loop.
                while (running && (line = reader.readLine()) != null) {
                    ObserverHolder.getInstance().notifyObservers(line, ObserverHolder.RECEIVER_MESSAGE);
                }
                // 对方关闭了连接
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "receive", e);
                // Waiting after an error keeps a dead socket from making the loop retry without
                // pause.
                sleepQuietly();
            }
        }
    }

    /**
     * An interrupt during the wait clears running, so onDestroy can stop the thread while it is
     * between connections.
     */
    private void sleepQuietly() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            running = false;
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the interrupt so the loop sees the stop request once its sleep is cut
        // short.
        running = false;
        if (receiveThread != null) {
            receiveThread.interrupt();
        }
        super.onDestroy();
    }
}
