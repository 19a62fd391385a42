package com.eltalia.netty;

/**
 * 长连接服务的生命周期：init 建立引导，start 开始工作，stop 关闭线程组。
 */
public interface Service {
    void init();

    void start();

    void stop();
}
