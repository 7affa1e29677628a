// Stub backend (stands in for the app's chat server, which cannot be had): chat users' names and
// avatars, and the copies of sent chat messages (chat/sendMsgToPc). chat/register (the IM token) is
// in ProjectRoutes, next to the project pick that needs it.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoutes implements StubServer.Routes {

    /** The messages the app copied to chat/sendMsgToPc since the last reset, oldest first. */
    private static final List<JsonObject> messages = new ArrayList<>();

    @Override
    public void install() {
        // Name and avatar of a chat user, by the bare user id.
        StubServer.route("GET", "chat/getUserInfoById", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = StubServer.state().user(request.query("userId"));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("name", user.nickName);
                bean.put("portrait", user.avatar);
                return Reply.ok(bean);
            }
        });
        // Keeps a copy of a sent message (form field msg: JSON {sendId, receiveId, content, ...}).
        StubServer.route("POST", "chat/sendMsgToPc", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                String msg = request.form("msg");
                if (msg == null || msg.isEmpty()) {
                    return Reply.fail("msg不能为空");
                }
                messages.add(JsonParser.parseString(msg).getAsJsonObject());
                return Reply.ok("发送成功");
            }
        });
    }

    @Override
    public void reset() {
        messages.clear();
    }

    /** What the app copied to chat/sendMsgToPc, oldest first. */
    public static List<JsonObject> messages() {
        synchronized (StubServer.class) {
            return new ArrayList<>(messages);
        }
    }
}
