// Stub backend (stands in for the app's server, which cannot be had): the users of a project (the
// contacts tab, adding and removing members), a friend's detail, and the Mine tab's server calls
// (logout: removeToken; version/getVersion from /contacts.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactRoutes implements StubServer.Routes {

    private JsonArray versions = new JsonArray();

    @Override
    public void install() {
        // The project's users: creator, managers, members.
        StubServer.signedInRoute("GET", "mobile/project/getProjectUser", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.Project project = project(request.query("projectId"));
                if (project == null) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                return Reply.ok(Collections.singletonMap("userList", users(project)));
            }
        });
        // JSON {projectId, userInfo:[{userId, ...}]}: each user not yet in the project becomes a member.
        StubServer.signedInRoute("POST", "project/addProjectUser", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject body = request.json().getAsJsonObject();
                State.Project project = project(string(body, "projectId"));
                if (project == null) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                JsonArray userInfo = body.has("userInfo") && body.get("userInfo").isJsonArray()
                        ? body.getAsJsonArray("userInfo") : new JsonArray();
                for (JsonElement element : userInfo) {
                    State.User user = StubServer.state().user(string(element.getAsJsonObject(), "userId"));
                    if (user != null && !project.involves(user.userId)) {
                        project.members.add(user.userId);
                    }
                }
                return Reply.ok(users(project));
            }
        });
        // JSON {userId, projectId}: the user leaves the project (its creator cannot).
        StubServer.signedInRoute("POST", "project/deleteProjectUser", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject body = request.json().getAsJsonObject();
                State.Project project = project(string(body, "projectId"));
                String userId = string(body, "userId");
                if (project == null) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                if (userId == null || !project.involves(userId)) {
                    return Reply.fail("该用户不是项目成员");
                }
                if (userId.equals(project.createUser)) {
                    return Reply.fail("不能删除项目创建人");
                }
                project.managers.remove(userId);
                project.members.remove(userId);
                return Reply.ok(new LinkedHashMap<String, Object>());
            }
        });
        StubServer.signedInRoute("POST", "project/getFriendInfo", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = StubServer.state().user(request.form("userId"));
                return user == null ? Reply.fail("用户不存在") : Reply.ok(user.toJson());
            }
        });
        // Logout: both tokens stop working; data tells whether the access token was a live one.
        StubServer.route("POST", "auth/authentication/removeToken", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State state = StubServer.state();
                boolean removed = request.query("accesstoken") != null
                        && state.tokens.remove(request.query("accesstoken")) != null;
                if (request.query("refreshToken") != null) {
                    state.refreshTokens.remove(request.query("refreshToken"));
                }
                return Reply.ok(removed);
            }
        });
        // The newest version for the phone type and kind.
        StubServer.route("GET", "version/getVersion", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject newest = null;
                for (JsonElement element : versions) {
                    JsonObject version = element.getAsJsonObject();
                    if (version.get("phoneType").getAsString().equals(request.query("phoneType"))
                            && version.get("kind").getAsString().equals(request.query("kind"))
                            && (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                        newest = version;
                    }
                }
                return newest == null ? Reply.fail("暂无版本信息") : Reply.ok(newest);
            }
        });
    }

    @Override
    public void reset() {
        versions = StubServer.readJson("/contacts.json").getAsJsonObject().getAsJsonArray("versions");
    }

    private static State.Project project(String projectId) {
        try {
            return projectId == null ? null : StubServer.state().project(Integer.parseInt(projectId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The project's users as ContactsBean.UserListBean / ProjectManagerBean read them. */
    private static List<Map<String, Object>> users(State.Project project) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(project.createUser);
        ids.addAll(project.managers);
        ids.addAll(project.members);
        return StubServer.state().usersJson(ids);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
