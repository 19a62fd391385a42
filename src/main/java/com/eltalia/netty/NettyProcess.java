/*
 * Returns the remote end of a channel as "host:port" by dropping everything up to the last slash
 * of the socket address's string form, and returns an empty string when the channel or its address
 * is null.
 */
package com.eltalia.netty;

import java.net.SocketAddress;

import io.netty.channel.Channel;

/**
 * 通道工具方法。
 */
public class NettyProcess {

    /**
     * 返回通道对端地址 "host:port"，通道或地址为空时返回 ""。
     */
    public static String parseChannelRemoteAddr(final Channel channel) {
        if (null == channel) {
            return "";
        }
        SocketAddress remote = channel.remoteAddress();
        final String addr = remote != null ? remote.toString() : "";
        if (addr.length() > 0) {
            // For an address string of the form name/ip:port, the last slash gives ip:port; an
            // address string with no slash is returned whole.
            int index = addr.lastIndexOf("/");
            if (index >= 0) {
                return addr.substring(index + 1);
            }
            return addr;
        }
        return "";
    }
}
