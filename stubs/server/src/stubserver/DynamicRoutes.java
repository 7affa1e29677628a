// Stub backend (stands in for the app's server, which cannot be had): the engineering dynamics of
// each project from /dynamics.json - text, position, the model they concern (its name from
// /models.json), pictures, thumbups per user and comments; authors' names and avatars come from the
// server's users. Posted pictures are stored and served back by URL.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicRoutes implements StubServer.Routes {
    public static final String NO_SUCH_DYNAMIC = "动态不存在";

    public static class Dynamic {
        public int id;
        public int projectId;
        /** userId of the author */
        public String createUser;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String createtime;
        public String content;
        public String position;
        public String modelId;
        /** URLs */
        public final List<String> pics = new ArrayList<>();
        public final List<Thumbup> thumbups = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Thumbup {
        public int id;
        public String createUser;
    }

    public static class Comment {
        public int id;
        public String fromId;
        public String told;
        public String comment;
    }

    private static final List<Dynamic> dynamics = new ArrayList<>();
    /** model id -> name */
    private static final Map<String, String> modelNames = new HashMap<>();
    private static int listRequests;

    /** The dynamic with that id as the server holds it now, or null. */
    public static Dynamic dynamic(int id) {
        synchronized (StubServer.class) {
            return find(id);
        }
    }

    /** The newest dynamic of a project. */
    public static Dynamic newest(int projectId) {
        synchronized (StubServer.class) {
            List<Dynamic> list = of(projectId);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /** How many dynamic/getAll requests came in since the last reset. */
    public static int listRequests() {
        synchronized (StubServer.class) {
            return listRequests;
        }
    }

    @Override
    public void reset() {
        synchronized (StubServer.class) {
            dynamics.clear();
            modelNames.clear();
            listRequests = 0;
            for (JsonElement model : StubServer.readJson("/models.json").getAsJsonObject().getAsJsonArray("models")) {
                modelNames.put(model.getAsJsonObject().get("id").getAsString(), model.getAsJsonObject().get("name").getAsString());
            }
            JsonObject data = StubServer.readJson("/dynamics.json").getAsJsonObject();
            Map<String, String> pictures = new HashMap<>();
            for (JsonElement name : data.getAsJsonArray("pictures")) {
                pictures.put(name.getAsString(), StubServer.storeFile(name.getAsString(), "image/jpeg",
                        StubServer.readBytes("/dynamics/" + name.getAsString())));
            }
            State state = StubServer.state();
            for (JsonElement element : data.getAsJsonArray("dynamics")) {
                JsonObject item = element.getAsJsonObject();
                Dynamic dynamic = new Dynamic();
                dynamic.id = item.get("id").getAsInt();
                dynamic.projectId = item.get("projectId").getAsInt();
                dynamic.createUser = item.get("createUser").getAsString();
                // Recent seed dynamics are given as minutes before the reset, so their ages read as
                // "N分钟前" / "N小时前" / "N天前" whenever the tests run.
                dynamic.createtime = item.has("minutesAgo")
                        ? State.time(new Date(System.currentTimeMillis() - item.get("minutesAgo").getAsLong() * 60000L))
                        : item.get("createtime").getAsString();
                dynamic.content = item.get("content").getAsString();
                dynamic.position = item.get("position").getAsString();
                dynamic.modelId = item.get("modelId").getAsString();
                for (JsonElement pic : item.getAsJsonArray("pics")) {
                    dynamic.pics.add(pictures.get(pic.getAsString()));
                }
                for (JsonElement user : item.getAsJsonArray("thumbups")) {
                    Thumbup thumbup = new Thumbup();
                    thumbup.id = state.nextId();
                    thumbup.createUser = user.getAsString();
                    dynamic.thumbups.add(thumbup);
                }
                for (JsonElement entry : item.getAsJsonArray("comments")) {
                    JsonArray pair = entry.getAsJsonArray();
                    Comment comment = new Comment();
                    comment.id = state.nextId();
                    comment.fromId = pair.get(0).getAsString();
                    comment.told = "";
                    comment.comment = pair.get(1).getAsString();
                    dynamic.comments.add(comment);
                }
                dynamics.add(dynamic);
            }
        }
    }

    @Override
    public void install() {
        // One page of a project's dynamics, newest first, as the signed-in user sees them.
        StubServer.route("GET", "dynamic/getAll", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                listRequests++;
                State.User user = request.user();
                if (user == null) {
                    return Reply.fail(AuthRoutes.NOT_LOGGED_IN);
                }
                State.Project project = ProjectRoutes.visibleProject(user, request.param("projectId"));
                if (project == null) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                int page = Math.max(request.intParam("page", 1), 1);
                int pageSize = request.intParam("pageSize", 10);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Dynamic dynamic : StubServer.page(of(project.id), page, pageSize)) {
                    list.add(item(dynamic, user));
                }
                return Reply.ok(Collections.singletonMap("list", list));
            }
        });
        // Who praised a dynamic, in the order they did.
        StubServer.signedInRoute("GET", "dynamic/getThumbup", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Dynamic dynamic = find(request.intParam("id", 0));
                return dynamic == null ? Reply.fail(NO_SUCH_DYNAMIC) : Reply.ok(thumbups(dynamic));
            }
        });
        // {"dynamicId"}: the user praises it (once).
        StubServer.signedInRoute("POST", "dynamic/insertThumbup", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                JsonObject body = request.json().getAsJsonObject();
                Dynamic dynamic = body.has("dynamicId") ? find(body.get("dynamicId").getAsInt()) : null;
                if (dynamic == null) {
                    return Reply.fail(NO_SUCH_DYNAMIC);
                }
                for (Thumbup thumbup : dynamic.thumbups) {
                    if (thumbup.createUser.equals(user.userId)) {
                        return Reply.fail("已经点过赞了");
                    }
                }
                Thumbup thumbup = new Thumbup();
                thumbup.id = StubServer.state().nextId();
                thumbup.createUser = user.userId;
                dynamic.thumbups.add(thumbup);
                return Reply.ok(Collections.singletonMap("id", thumbup.id));
            }
        });
        // {"id"}: a thumbup's id; only its own user takes it back.
        StubServer.signedInRoute("POST", "dynamic/deleteThumbup", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                JsonObject body = request.json().getAsJsonObject();
                int id = body.has("id") ? body.get("id").getAsInt() : 0;
                for (Dynamic dynamic : dynamics) {
                    for (Thumbup thumbup : dynamic.thumbups) {
                        if (thumbup.id == id) {
                            if (!thumbup.createUser.equals(user.userId)) {
                                return Reply.fail("只能取消自己的点赞");
                            }
                            dynamic.thumbups.remove(thumbup);
                            return Reply.ok(Collections.singletonMap("id", id));
                        }
                    }
                }
                return Reply.fail("点赞不存在");
            }
        });
        // AddCommentBean {"dynamicId","fromId","told","comment"}: the text is "comment"; the author
        // is the signed-in user.
        StubServer.signedInRoute("POST", "dynamic/insertComment", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                JsonObject body = request.json().getAsJsonObject();
                Dynamic dynamic = body.has("dynamicId") ? find(body.get("dynamicId").getAsInt()) : null;
                if (dynamic == null) {
                    return Reply.fail(NO_SUCH_DYNAMIC);
                }
                String text = text(body, "comment");
                if (text.trim().isEmpty()) {
                    return Reply.fail("评论内容不能为空");
                }
                Comment comment = new Comment();
                comment.id = StubServer.state().nextId();
                comment.fromId = user.userId;
                comment.told = text(body, "told");
                comment.comment = text;
                dynamic.comments.add(comment);
                return Reply.ok(Collections.singletonMap("id", comment.id));
            }
        });
        // Multipart: text "content", "projectID", "modelId", "position" and any number of "file" pictures.
        StubServer.signedInRoute("POST", "dynamic/insertDynamic", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                State.Project project = ProjectRoutes.visibleProject(user, request.form("projectID"));
                if (project == null) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                List<Multipart.Part> files = request.parts("file");
                String content = request.form("content") == null ? "" : request.form("content");
                if (content.trim().isEmpty() && files.isEmpty()) {
                    return Reply.fail("请填写动态内容或添加图片");
                }
                Dynamic dynamic = new Dynamic();
                dynamic.id = StubServer.state().nextId();
                dynamic.projectId = project.id;
                dynamic.createUser = user.userId;
                dynamic.createtime = State.time(new Date());
                dynamic.content = content;
                dynamic.position = request.form("position") == null ? "" : request.form("position");
                dynamic.modelId = request.form("modelId") == null ? "" : request.form("modelId");
                for (Multipart.Part file : files) {
                    dynamic.pics.add(StubServer.storeFile(file.fileName, file.contentType, file.data));
                }
                dynamics.add(dynamic);
                return Reply.ok(Collections.singletonMap("id", dynamic.id));
            }
        });
    }

    private static Dynamic find(int id) {
        for (Dynamic dynamic : dynamics) {
            if (dynamic.id == id) {
                return dynamic;
            }
        }
        return null;
    }

    /** A project's dynamics, newest first. */
    private static List<Dynamic> of(int projectId) {
        List<Dynamic> list = new ArrayList<>();
        for (Dynamic dynamic : dynamics) {
            if (dynamic.projectId == projectId) {
                list.add(dynamic);
            }
        }
        Collections.sort(list, new Comparator<Dynamic>() {
            @Override
            public int compare(Dynamic a, Dynamic b) {
                int byTime = b.createtime.compareTo(a.createtime);
                return byTime != 0 ? byTime : Integer.compare(b.id, a.id);
            }
        });
        return list;
    }

    /** A dynamic as DynamicListBean.ListBean reads it, for user. */
    private static Map<String, Object> item(Dynamic dynamic, State.User user) {
        State.User author = StubServer.state().user(dynamic.createUser);
        boolean praised = false;
        for (Thumbup thumbup : dynamic.thumbups) {
            praised |= thumbup.createUser.equals(user.userId);
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment comment : dynamic.comments) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", comment.id);
            map.put("fromId", comment.fromId);
            map.put("fromName", StubServer.state().nickName(comment.fromId));
            map.put("comment", comment.comment);
            comments.add(map);
        }
        List<Map<String, Object>> pics = new ArrayList<>();
        for (String url : dynamic.pics) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("showPic", url);
            pics.add(map);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", dynamic.id);
        item.put("thumbup", praised);
        item.put("createUser", dynamic.createUser);
        item.put("createName", StubServer.state().nickName(dynamic.createUser));
        item.put("avatar", author == null ? "" : author.avatar);
        item.put("createtime", dynamic.createtime);
        item.put("content", dynamic.content);
        item.put("position", dynamic.position);
        item.put("modelId", dynamic.modelId);
        item.put("modelName", modelNames.getOrDefault(dynamic.modelId, ""));
        item.put("dynamicThumbupList", thumbups(dynamic));
        item.put("dynamicCommentList", comments);
        item.put("dynamicPicList", pics);
        return item;
    }

    /** The thumbups as PraiseListBean reads them. */
    private static List<Map<String, Object>> thumbups(Dynamic dynamic) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Thumbup thumbup : dynamic.thumbups) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", thumbup.id);
            map.put("createUser", thumbup.createUser);
            map.put("createName", StubServer.state().nickName(thumbup.createUser));
            list.add(map);
        }
        return list;
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }
}
