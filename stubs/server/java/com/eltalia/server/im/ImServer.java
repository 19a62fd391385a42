/*
 * Backend replacement (test class path only): the server side of the app's long connection, on the
 * app's own frame classes (com.eltalia.netty.RemotingCmd, NettyEncoder/NettyDecoder,
 * RemotingSerializable). Logs a user in (101, with the code /login/localMsg.shtml handed out), routes
 * a chat message (121 -> echo + 122 to the other user, or kept and sent as 123 when they connect),
 * asks for the location (100), and sends notices (102) and kicks (105).
 */
package com.eltalia.server.im;

import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Ui.imchart.vo.IMSendMessage;
import com.eltalia.Ui.imchart.vo.IM_offlineVo;
import com.eltalia.netty.LoginData;
import com.eltalia.netty.NearbyData;
import com.eltalia.netty.NettyDecoder;
import com.eltalia.netty.NettyEncoder;
import com.eltalia.netty.NotifyMsg;
import com.eltalia.netty.RemotingCmd;
import com.eltalia.netty.RemotingSerializable;
import com.eltalia.server.BackendServer;
import com.eltalia.server.ImHub;
import com.eltalia.server.Row;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImServer extends ImHub {
    static final int LOGIN = 101;
    static final int SEND = 121;
    static final int LOCATION = 100;
    static final int NOTICE = 102;
    static final int KICK = 105;
    static final int MESSAGE = 122;
    static final int OFFLINE = 123;
    static final int OK = 1;
    static final int FAIL = 0;

    private static final AttributeKey<String> USER = AttributeKey.valueOf("userid");
    private static final AttributeKey<String> SBBH = AttributeKey.valueOf("sbbh");

    private final BackendServer server;
    private final Store store;
    private final EventLoopGroup boss = new NioEventLoopGroup(1, new DefaultThreadFactory("im-boss", true));
    private final EventLoopGroup workers = new NioEventLoopGroup(2, new DefaultThreadFactory("im-worker", true));
    private final Map<String, List<Channel>> sessions = new ConcurrentHashMap<>();
    private final Channel listener;

    private ImServer(BackendServer server) throws InterruptedException {
        this.server = server;
        this.store = server.store();
        ServerBootstrap b = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new NettyDecoder(), new NettyEncoder(), new Handler());
                    }
                });
        listener = b.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).sync().channel();
    }

    /** Called by BackendServer when it starts. */
    public static ImHub start(BackendServer server) throws InterruptedException {
        return new ImServer(server);
    }

    @Override
    public int port() {
        return ((InetSocketAddress) listener.localAddress()).getPort();
    }

    @Override
    public void stop() {
        listener.close();
        boss.shutdownGracefully(0, 0, java.util.concurrent.TimeUnit.SECONDS);
        workers.shutdownGracefully(0, 0, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Override
    public boolean online(String userid) {
        List<Channel> l = sessions.get(userid);
        return l != null && !l.isEmpty();
    }

    @Override
    public boolean notice(String userid, String title, String content, String msgType, String msgTime, String extras) {
        NotifyMsg n = new NotifyMsg();
        n.setTitle(title);
        n.setContent(content);
        n.setMsgType(msgType);
        n.setMsgTime(msgTime);
        n.setExtras(extras);
        boolean sent = false;
        for (Channel ch : channels(userid)) {
            send(ch, NOTICE, n);
            sent = true;
        }
        return sent;
    }

    @Override
    public void kick(String userid, String keepSbbh) {
        for (Channel ch : channels(userid)) {
            if (keepSbbh == null || !keepSbbh.equals(ch.attr(SBBH).get())) {
                NotifyMsg n = new NotifyMsg();
                n.setKickTime(Values.now());
                RemotingCmd cmd = RemotingCmd.createRequestCommand(KICK, null);
                cmd.setBody(RemotingSerializable.encode(n));
                drop(ch);
                ch.writeAndFlush(cmd).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }

    private List<Channel> channels(String userid) {
        List<Channel> l = sessions.get(userid);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    private void drop(Channel ch) {
        String u = ch.attr(USER).get();
        if (u != null) {
            List<Channel> l = sessions.get(u);
            if (l != null) {
                l.remove(ch);
            }
        }
    }

    private static void send(Channel ch, int code, Object body) {
        RemotingCmd cmd = RemotingCmd.createRequestCommand(code, null);
        cmd.setBody(RemotingSerializable.encode(body));
        ch.writeAndFlush(cmd);
    }

    private static void answer(ChannelHandlerContext ctx, RemotingCmd req, int code, Object body) {
        RemotingCmd r = RemotingCmd.createResponseCommand(code, req.getOpaque(), null);
        r.setBody(RemotingSerializable.encode(body));
        ctx.writeAndFlush(r);
    }

    private final class Handler extends SimpleChannelInboundHandler<RemotingCmd> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, RemotingCmd cmd) {
            if (cmd.getFlag() == RemotingCmd.RESPONSE_FLAG) {
                if (cmd.getBody() != null && ctx.channel().attr(USER).get() != null) {
                    NearbyData where = decode(cmd, NearbyData.class);
                    if (where != null && where.getLongitude() != null) {
                        location(ctx.channel().attr(USER).get(), where);
                    }
                }
                return;
            }
            switch (cmd.getCode()) {
                case LOGIN:
                    login(ctx, cmd);
                    break;
                case SEND:
                    chat(ctx, cmd);
                    break;
                default:
                    answer(ctx, cmd, FAIL, null);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            drop(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            drop(ctx.channel());
            ctx.close();
        }
    }

    private static <T> T decode(RemotingCmd cmd, Class<T> c) {
        try {
            return RemotingSerializable.decode(cmd.getBody(), c);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void login(ChannelHandlerContext ctx, RemotingCmd cmd) {
        LoginData login = decode(cmd, LoginData.class);
        String uid = login == null ? null : login.getUid();
        boolean ok;
        synchronized (store) {
            Row u = store.user(uid);
            ok = u != null && !u.s("authcode").isEmpty() && u.s("authcode").equals(login.getAuthcode());
            if (ok) {
                u.put("imDevice", login.getSbbh() == null ? "" : login.getSbbh());
                u.put("imLogin", Values.now());
            }
        }
        if (!ok) {
            answer(ctx, cmd, FAIL, null);
            ctx.close();
            return;
        }
        kick(uid, login.getSbbh()); // a login on another device puts the user's other devices off
        Channel ch = ctx.channel();
        ch.attr(USER).set(uid);
        ch.attr(SBBH).set(login.getSbbh());
        sessions.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(ch);
        answer(ctx, cmd, OK, null);
        List<IMMessage> waiting = new ArrayList<>();
        synchronized (store) {
            for (Row r : store.table("imOffline").where("toUserId", uid)) {
                waiting.add((IMMessage) r.get("message"));
            }
            store.table("imOffline").removeIf(r -> r.s("toUserId").equals(uid));
        }
        if (!waiting.isEmpty()) {
            IM_offlineVo vo = new IM_offlineVo();
            vo.getListImMessages().addAll(waiting);
            send(ch, OFFLINE, vo);
        }
        send(ch, LOCATION, null);
    }

    private void chat(ChannelHandlerContext ctx, RemotingCmd cmd) {
        String from = ctx.channel().attr(USER).get();
        IMSendMessage m = decode(cmd, IMSendMessage.class);
        if (from == null || m == null || m.getToUserId() == null || m.getToUserId().isEmpty()) {
            answer(ctx, cmd, FAIL, null);
            return;
        }
        String to = m.getToUserId();
        Row sender;
        synchronized (store) {
            if (store.user(to) == null && !merchant(to)) {
                answer(ctx, cmd, FAIL, null);
                return;
            }
            sender = store.user(from).copy();
        }
        // ids grow with time and have one width: the app keeps the newest of a conversation by comparing them as text
        String msgId = String.format("%013d%03d", System.currentTimeMillis(), store.next("imMsgId", 0) % 1000);
        String time = Values.now();
        IMMessage echo = message(msgId, from, to, from + "-" + to, m, time);
        echo.setType("0");
        answer(ctx, cmd, OK, echo);
        IMMessage out = message(msgId, from, to, to + "-" + from, m, time);
        out.setType("1");
        out.setMsgLen(1);
        out.setHdpurl(sender.s("hdpurl"));
        out.setNickName(sender.s("nickName"));
        synchronized (store) {
            store.table("imMessages").insert(Row.of("msgId", msgId, "fromUserId", from, "toUserId", to,
                    "imMsgType", String.valueOf(m.getImMsgType()), "content", m.getContent(), "fileId",
                    m.getFileId(), "sendTime", time));
            if (!online(to)) {
                store.table("imOffline").insert(Row.of("toUserId", to, "message", out));
                return;
            }
        }
        for (Channel ch : channels(to)) {
            send(ch, MESSAGE, out);
        }
    }

    /** A merchant's chat id is "SJ:" + its sjId (merchants from the data file); its messages wait for it. */
    private boolean merchant(String to) {
        if (to.startsWith("SJ:")) {
            for (Row m : server.data().rows("merchants")) {
                if (m.s("sjId").equals(to.substring(3))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static IMMessage message(String msgId, String from, String to, String group, IMSendMessage m, String time) {
        IMMessage x = new IMMessage();
        x.setMsgId(msgId);
        x.setFromUserId(from);
        x.setToUserId(to);
        x.setGroupId(group);
        x.setImMsgType(m.getImMsgType());
        x.setContent(m.getContent());
        x.setFileId(m.getFileId());
        x.setExtras(m.getExtras());
        x.setSendTime(time);
        return x;
    }

    private void location(String userid, NearbyData where) {
        synchronized (store) {
            store.table("locations").removeIf(r -> r.s("userid").equals(userid));
            store.table("locations").insert(Row.of("userid", userid, "longitude", where.getLongitude(),
                    "latitude", where.getLatitude(), "time", Values.now()));
        }
    }
}
