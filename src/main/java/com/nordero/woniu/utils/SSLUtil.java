/*
 * Hands the loopj client the standard Apache HttpClient HTTPS socket factory.
 */
package com.nordero.woniu.utils;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * loopj 客户端的 HTTPS 套接字工厂：使用系统信任的证书
 */
public class SSLUtil {

    public static SSLSocketFactory requestHTTPSPage() {
        return SSLSocketFactory.getSocketFactory();
    }
}
