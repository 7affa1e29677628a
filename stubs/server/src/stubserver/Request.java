// Stub backend (stands in for the app's server, which cannot be had): one request as a route sees it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final Map<String, String> pathParams;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final List<Multipart.Part> parts;
    private final State.User user;

    Request(String rawQuery, Map<String, List<String>> headers, byte[] body, Map<String, String> pathParams,
            State state) {
        this.headers = headers;
        this.body = body;
        this.pathParams = pathParams;
        this.query = decode(rawQuery);
        String contentType = header("Content-Type");
        String boundary = Multipart.boundary(contentType);
        this.parts = boundary != null ? Multipart.parse(body, boundary) : Collections.<Multipart.Part>emptyList();
        this.form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? decode(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
        for (Multipart.Part part : parts) {
            if (part.fileName == null && part.name != null) {
                form.put(part.name, part.text());
            }
        }
        String authorization = header("Authorization");
        String token = authorization == null ? null : authorization.substring(authorization.lastIndexOf(' ') + 1);
        String userId = token == null ? null : state.tokens.get(token);
        this.user = userId == null ? null : state.user(userId);
    }

    private String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** A {name} segment of the route's path. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A field of a url-encoded form, or a text part of a multipart body. */
    public String form(String name) {
        return form.get(name);
    }

    /** A path parameter, query parameter or form field of that name, in that order; null if none. */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return form.get(name);
    }

    public int intParam(String name, int defaultValue) {
        String value = param(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /** The body parsed as JSON. */
    public JsonElement json() {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    /** The JSON body read into type with Gson. */
    public <T> T json(Class<T> type) {
        return Reply.GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
    }

    /** Every part of that name (several files may share one name). */
    public List<Multipart.Part> parts(String name) {
        List<Multipart.Part> named = new ArrayList<>();
        for (Multipart.Part part : parts) {
            if (name.equals(part.name)) {
                named.add(part);
            }
        }
        return named;
    }

    /** The first part of that name, or null. */
    public Multipart.Part part(String name) {
        List<Multipart.Part> named = parts(name);
        return named.isEmpty() ? null : named.get(0);
    }

    /** The user whose token came in the Authorization header ("Bearer <token>"), or null. */
    public State.User user() {
        return user;
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!values.containsKey(key)) {
                    values.put(key, value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
