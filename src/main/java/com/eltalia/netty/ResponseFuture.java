/*
 * Records the state of one outgoing request, keyed by its opaque. It holds the send outcome, the
 * failure cause and the matching response. The volatile fields let a value set on one thread be
 * seen by another.
 */
package com.eltalia.netty;

/**
 * 一次请求的等待记录：按 opaque 记下发送是否成功、失败原因和收到的应答。
 */
public class ResponseFuture {
    private final int opaque;
    private final long timeoutMillis;
    /**
     * Fixed when the object is built, so the time measured from it starts at construction and not
     * at the actual send.
     */
    private final long beginTimestamp = System.currentTimeMillis();
    /**
     * Assumed true until the sender reports failure through setSendRequestOK(false).
     */
    private volatile boolean sendRequestOK = true;
    private volatile Throwable cause;
    private volatile RemotingCmd responseCommand;

    public ResponseFuture(int opaque, long timeoutMillis) {
        this.opaque = opaque;
        this.timeoutMillis = timeoutMillis;
    }

    public int getOpaque() {
        return opaque;
    }

    public void setSendRequestOK(boolean sendRequestOK) {
        this.sendRequestOK = sendRequestOK;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    public void putResponse(final RemotingCmd responseCommand) {
        this.responseCommand = responseCommand;
    }

    @Override
    public String toString() {
        return "ResponseFuture{" +
                "opaque=" + opaque +
                ", timeoutMillis=" + timeoutMillis +
                ", beginTimestamp=" + beginTimestamp +
                ", sendRequestOK=" + sendRequestOK +
                ", cause=" + cause +
                ", responseCommand=" + responseCommand +
                '}';
    }
}
