/*
 * Splits the incoming stream into frames using a 4-byte length prefix and turns each frame into a
 * RemotingCmd. The order is code, opaque, flag, then a length-prefixed UTF-8 remark, and whatever
 * remains is the body. A malformed frame closes the channel and the exception is rethrown.
 */
package com.eltalia.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * 按 NettyEncoder 的帧格式拆包并还原 RemotingCmd。帧长超过 16M 或头部不合法时关闭连接。
 */
public class NettyDecoder extends LengthFieldBasedFrameDecoder {
    private static final int FRAME_MAX_LENGTH = 16 * 1024 * 1024;

    public NettyDecoder() {
        // The frame limit is 16 MiB. The length field is 4 bytes at offset 0 with no adjustment,
        // and those 4 bytes are stripped, so each frame starts at code.
        super(FRAME_MAX_LENGTH, 0, 4, 0, 4);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        ByteBuf frame = null;
        try {
            frame = (ByteBuf) super.decode(ctx, in);
            if (frame == null) {
                // Not enough bytes have arrived yet, and the base decoder waits for more.
                return null;
            }
            // The 13 header bytes must be present before any read, so the fixed reads below cannot
            // run past the end of the frame.
            if (frame.readableBytes() < NettyEncoder.HEADER_LENGTH) {
                throw new CorruptedFrameException("frame too short: " + frame.readableBytes());
            }
            RemotingCmd cmd = new RemotingCmd();
            cmd.setCode(frame.readInt());
            cmd.setOpaque(frame.readInt());
            cmd.setFlag(frame.readByte());
            int remarkLength = frame.readInt();
            // Rejects remark lengths that are negative or too long: a 20-byte frame leaves 7 bytes
            // after the header, so a remark length of 8 is refused.
            if (remarkLength < 0 || remarkLength > frame.readableBytes()) {
                throw new CorruptedFrameException("bad remark length: " + remarkLength);
            }
            if (remarkLength > 0) {
                byte[] remark = new byte[remarkLength];
                frame.readBytes(remark);
                cmd.setRemark(new String(remark, NettyEncoder.CHARSET_UTF8));
            }
            if (frame.readableBytes() > 0) {
                byte[] body = new byte[frame.readableBytes()];
                frame.readBytes(body);
                cmd.setBody(body);
            }
            return cmd;
        } catch (Exception e) {
            // 数据错乱，无法再对齐帧边界，关闭连接
            ctx.channel().close();
            // Rethrown so the pipeline still sees the error after the close.
            throw e;
        } finally {
            if (frame != null) {
                // The frame that super.decode returns is released here on both success and
                // failure.
                frame.release();
            }
        }
    }
}
