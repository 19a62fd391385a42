package com.eltalia.netty;

import java.nio.charset.Charset;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 把 RemotingCmd 写成一帧（大端）：
 * int 帧长（其后的字节数）| int code | int opaque | byte flag | int remark 长度 | remark(UTF-8) | body。
 * body 长度 = 帧长 - 13 - remark 长度。客户端与服务端共用。
 */
public class NettyEncoder extends MessageToByteEncoder<RemotingCmd> {
    static final int HEADER_LENGTH = 4 + 4 + 1 + 4;
    static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    @Override
    protected void encode(ChannelHandlerContext ctx, RemotingCmd cmd, ByteBuf out) throws Exception {
        byte[] remark = cmd.getRemark() == null ? new byte[0] : cmd.getRemark().getBytes(CHARSET_UTF8);
        byte[] body = cmd.getBody() == null ? new byte[0] : cmd.getBody();
        out.writeInt(HEADER_LENGTH + remark.length + body.length);
        out.writeInt(cmd.getCode());
        out.writeInt(cmd.getOpaque());
        out.writeByte(cmd.getFlag());
        out.writeInt(remark.length);
        out.writeBytes(remark);
        out.writeBytes(body);
    }
}
