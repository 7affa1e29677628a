// Stub backend (stands in for the app's server, which cannot be had): what a route answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json;charset=UTF-8";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The envelope {"code":0,"msg":"success","data":data}. */
    public static Reply ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", 0);
        envelope.put("msg", "success");
        envelope.put("data", data);
        return raw(envelope);
    }

    /** The envelope {"code":1,"msg":msg}; the app's listener gets onError with this message. */
    public static Reply fail(String msg) {
        return status(200, msg);
    }

    /** json (a bean, Map, List, JsonElement ...) as plain JSON, not enveloped. */
    public static Reply raw(Object json) {
        return json(200, json);
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    static Reply status(int status, String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", 1);
        envelope.put("msg", msg);
        return json(status, envelope);
    }

    private static Reply json(int status, Object json) {
        return new Reply(status, JSON, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
