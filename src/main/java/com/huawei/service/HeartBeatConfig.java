package com.huawei.service;

/**
 * Where and how the messaging connection reaches its server.
 */
public interface HeartBeatConfig {
    String[] getLocalTcpAddress();

    String[] getAddressBySvnDNS();

    int getTcpPort();

    int getTCPVersion();

    int getEncryptType();

    int getTransId();
}
