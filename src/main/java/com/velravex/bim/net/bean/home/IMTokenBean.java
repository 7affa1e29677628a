package com.velravex.bim.net.bean.home;

/**
 * The IM token bean (chat/register).
 */
public class IMTokenBean {
    //融云token
    private String token;

    public String getToken() {
        return token;
    }
}
