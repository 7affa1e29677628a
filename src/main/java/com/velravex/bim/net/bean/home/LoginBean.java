package com.velravex.bim.net.bean.home;

/**
 * The login reply bean (auth/oauth/token, auth/mobile/token). The OAuth
 * reply comes unwrapped; a refused login carries only message and no token_type.
 */
public class LoginBean {
    //访问令牌
    private String access_token;
    //刷新令牌
    private String refresh_token;
    //令牌类型，如 bearer
    private String token_type;
    //登录失败时的提示
    private String message;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getMessage() {
        return message;
    }
}
