/*
 * Backend replacement (test class path only): the long-connection side of the server (chat, notices,
 * kicks). The netty implementation is com.eltalia.server.im.ImServer; it is started with the server when
 * it is on the class path.
 */
package com.eltalia.server;

public abstract class ImHub {

    static ImHub startDefault(BackendServer server) {
        try {
            Class<?> c = Class.forName("com.eltalia.server.im.ImServer");
            return (ImHub) c.getMethod("start", BackendServer.class).invoke(null, server);
        } catch (ClassNotFoundException | LinkageError e) {
            return null; // the app's netty classes are not on the class path
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("long connection did not start", e);
        }
    }

    /** The loopback port of the long connection. */
    public abstract int port();

    public abstract void stop();

    /** Whether the user has a logged-in connection. */
    public abstract boolean online(String userid);

    /** Sends a system notice (102) when the user is connected; returns whether it was sent. */
    public abstract boolean notice(String userid, String title, String content, String msgType, String msgTime,
                                   String extras);

    /** Sends a kick (105) to the user's connections except the device sbbh, and closes them. */
    public abstract void kick(String userid, String keepSbbh);
}
