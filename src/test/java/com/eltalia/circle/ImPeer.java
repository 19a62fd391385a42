/*
 * Plays a second chat user over the app's own long-connection frames, so a test can send messages
 * to the signed-in user and read what reaches this peer. The constructor connects, sends the login
 * request and blocks until the login answer arrives, so send and nextMessage are used only after
 * it returns. Netty's I/O thread puts every decoded frame into one queue, and next drains that
 * queue on the test thread, dropping frames that don't match. close ends the channel and its event
 * loop, while closed only waits for the server to drop the connection.
 */
package com.eltalia.circle;

import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Ui.imchart.vo.IMSendMessage;
import com.eltalia.netty.LoginData;
import com.eltalia.netty.NettyDecoder;
import com.eltalia.netty.NettyEncoder;
import com.eltalia.netty.RemotingCmd;
import com.eltalia.netty.RemotingSerializable;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other side of a chat in the tests: a second user on the long connection, on the app's own frame classes. */
final class ImPeer implements AutoCloseable {
    /**
     * One event-loop thread serves the single connection and runs the handler that fills received.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    /**
     * Unbounded and thread-safe: the I/O thread adds frames while the test thread polls them in
     * next.
     */
    private final BlockingQueue<RemotingCmd> received = new LinkedBlockingQueue<>();
    private final Channel channel;

    /** Connects and logs in (101) as uid with the code /login/localMsg.shtml handed out. */
    ImPeer(String host, int port, String uid, String authcode) throws Exception {
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new NettyDecoder(), new NettyEncoder(),
                                new SimpleChannelInboundHandler<RemotingCmd>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, RemotingCmd cmd) {
                                        // Every frame is queued, including ones nobody waits for;
                                        // next discards those while it searches.
                                        received.add(cmd);
                                    }
                                });
                    }
                }).connect(host, port).sync().channel();
        LoginData login = new LoginData();
        login.setUid(uid);
        login.setAuthcode(authcode);
        login.setSbbh("peer-device");
        RemotingCmd cmd = RemotingCmd.createRequestCommand(101, null);
        cmd.setBody(RemotingSerializable.encode(login));
        channel.writeAndFlush(cmd);
        // Only a response frame with code 1 counts as the login answer. Any other frame read
        // meanwhile is dropped, and after 10 s without one the constructor fails.
        RemotingCmd answer = next(RemotingCmd.RESPONSE_FLAG, 1);
        if (answer == null) throw new AssertionError("peer login refused");
    }

    void send(String toUserId, String text) {
        send(toUserId, 1, text, null, null);
    }

    /** A message of a type (1 text, 2 voice, 3 photo) with an uploaded file's id and extras (a voice's seconds). */
    void send(String toUserId, int type, String text, String fileId, String extras) {
        IMSendMessage m = new IMSendMessage();
        m.setUserId("");
        m.setToUserId(toUserId);
        m.setImMsgType(type);
        m.setContent(text);
        m.setFileId(fileId);
        m.setExtras(extras);
        RemotingCmd cmd = RemotingCmd.createRequestCommand(121, null);
        cmd.setBody(RemotingSerializable.encode(m));
        channel.writeAndFlush(cmd);
    }

    /** The next chat message (122) that reaches this user, or null within 10 s. */
    IMMessage nextMessage() throws InterruptedException {
        // Server pushes arrive as request frames, so this looks for REQUEST_FLAG, not the response
        // flag used for login.
        RemotingCmd cmd = next(RemotingCmd.REQUEST_FLAG, 122);
        return cmd == null ? null : RemotingSerializable.decode(cmd.getBody(), IMMessage.class);
    }

    private RemotingCmd next(int flag, int code) throws InterruptedException {
        // There is one deadline for the whole search. If an unrelated frame arrives after 3 s, the
        // next poll waits only the remaining 7 s. Once the remaining time is zero or less, poll
        // stops waiting, so the loop ends as soon as the queue is empty.
        long end = System.currentTimeMillis() + 10000;
        RemotingCmd cmd;
        while ((cmd = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (cmd.getFlag() == flag && cmd.getCode() == code) return cmd;
        }
        return null;
    }

    /** Whether the server has closed this connection (within 10 s). */
    boolean closed() throws InterruptedException {
        return channel.closeFuture().await(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        channel.close();
        // A zero quiet period and zero timeout start the shutdown at once.
        group.shutdownGracefully(0, 0, TimeUnit.SECONDS);
    }
}
