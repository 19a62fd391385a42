/*
 * Models one frame of the long connection as a mutable bean that NettyEncoder turns into bytes.
 * Requests come from createRequestCommand, which stamps a fresh opaque from a process-wide
 * counter. Responses come from createResponseCommand, which copies the opaque of the request being
 * answered, so both sides can pair a response with its request by that number. The body is set
 * separately through setBody, usually with bytes from RemotingSerializable.encode.
 */
package com.eltalia.netty;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 长连接上的一条命令（请求或应答）。
 * code：命令码（101 登录、121 发消息、100 位置、102 通知、105 踢下线、122 收消息、123 离线消息；应答为 1）；
 * opaque：请求编号，应答带回同一个编号；flag：0 请求，1 应答；remark：附言；body：包体（RemotingSerializable 编码的 JSON）。
 * 帧格式见 NettyEncoder。
 */
public class RemotingCmd {
    public static final int REQUEST_FLAG = 0;
    public static final int RESPONSE_FLAG = 1;

    /**
     * Shared by every request in the process; incrementAndGet makes the first opaque 1 and keeps
     * numbers unique across threads until the int wraps past Integer.MAX_VALUE to negative values.
     */
    private static final AtomicInteger requestId = new AtomicInteger(0);

    private int code;
    private int opaque;
    private int flag;
    private String remark;
    private byte[] body;

    /**
     * A bare instance has flag 0, so it counts as a request, with a null remark and a null body,
     * both of which NettyEncoder writes as zero-length.
     */
    public RemotingCmd() {
    }

    /**
     * 新建请求，opaque 取下一个编号。
     */
    public static RemotingCmd createRequestCommand(int code, String remark) {
        RemotingCmd cmd = new RemotingCmd();
        cmd.code = code;
        cmd.remark = remark;
        cmd.flag = REQUEST_FLAG;
        // Taken at creation time, so two requests built on different threads never share an
        // opaque.
        cmd.opaque = requestId.incrementAndGet();
        return cmd;
    }

    /**
     * 新建应答，opaque 为所应答请求的编号。
     */
    public static RemotingCmd createResponseCommand(int code, int opaque, String remark) {
        RemotingCmd cmd = new RemotingCmd();
        cmd.code = code;
        // Not drawn from the counter; a wrong value here makes the peer unable to match the
        // response to its request.
        cmd.opaque = opaque;
        cmd.remark = remark;
        cmd.flag = RESPONSE_FLAG;
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getOpaque() {
        return opaque;
    }

    public void setOpaque(int opaque) {
        this.opaque = opaque;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints only the body length, so large or binary bodies do not flood the log.
        return "RemotingCmd{" +
                "code=" + code +
                ", opaque=" + opaque +
                ", flag=" + flag +
                ", remark='" + remark + '\'' +
                ", bodyLength=" + (body == null ? 0 : body.length) +
                '}';
    }
}
