// Stub backend (stands in for the app's server, which cannot be had): sign-in by password, refresh
// token or SMS code, the phone check, the SMS code and the signed-in user's info.
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AuthRoutes implements StubServer.Routes {
    public static final String NOT_LOGGED_IN = "未登录";

    private final Random random = new Random();

    @Override
    public void install() {
        // OAuth replies are the bare LoginBean, not enveloped.
        StubServer.route("POST", "auth/oauth/token", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                if ("refresh_token".equals(request.form("grant_type"))) {
                    String userId = StubServer.state().refreshTokens.get(request.form("refresh_token"));
                    return userId == null ? refusal("登录已失效，请重新登录") : tokens(StubServer.state().user(userId));
                }
                State.User user = StubServer.state().userByLogin(request.form("username"));
                if (user == null || !user.password.equals(request.form("password"))) {
                    return refusal("用户名或密码错误");
                }
                return tokens(user);
            }
        });
        StubServer.route("POST", "auth/mobile/token", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State state = StubServer.state();
                String mobile = request.form("mobile");
                String code = state.smsCodes.get(mobile);
                if (code == null || !code.equals(request.form("code"))) {
                    return refusal("验证码错误");
                }
                state.smsCodes.remove(mobile);
                return tokens(state.userByMobile(mobile));
            }
        });
        // Is this phone registered?
        StubServer.route("GET", "admin/regist/{phone}", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(StubServer.state().userByMobile(request.pathParam("phone")) != null);
            }
        });
        // Sends (keeps) a 6-digit code for a registered phone; StubServer.smsCode(mobile) reads it.
        StubServer.route("GET", "admin/smsCode/sms", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State state = StubServer.state();
                String mobile = request.query("mobile");
                if (state.userByMobile(mobile) == null) {
                    return Reply.ok(false);
                }
                state.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return Reply.ok(true);
            }
        });
        StubServer.signedInRoute("POST", "mobile/user/getUserInfo", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(request.user().toJson());
            }
        });
    }

    private static Reply tokens(State.User user) {
        State state = StubServer.state();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        state.tokens.put(access, user.userId);
        state.refreshTokens.put(refresh, user.userId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("access_token", access);
        bean.put("refresh_token", refresh);
        bean.put("token_type", "bearer");
        bean.put("expires_in", 43199);
        return Reply.raw(bean);
    }

    private static Reply refusal(String message) {
        return Reply.raw(Collections.singletonMap("message", message));
    }
}
