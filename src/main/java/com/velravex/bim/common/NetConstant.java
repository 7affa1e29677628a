/*
 * Both network timeouts, connect and read, are 10000 milliseconds, or ten seconds.
 */
package com.velravex.bim.common;

public class NetConstant {
    /**
     * 网络请求超时时间(毫秒)
     */
    public static final int CON_TIME_OUT = 10000;
    /**
     * 读取服务器返回数据的超时时间(毫秒)
     */
    public static final int SO_TIME_OUT = 10000;
}
