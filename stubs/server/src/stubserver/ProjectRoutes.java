// Stub backend (stands in for the app's server, which cannot be had): the projects of the signed-in
// user (list, top 5, synopsis, info, create/edit with a stored cover, delete), the users a project's
// members are picked from, and the IM token of a user in a project (chat/register).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProjectRoutes implements StubServer.Routes {
    static final String NO_SUCH_PROJECT = "项目不存在";
    static final String NOT_ALLOWED = "没有该项目的管理权限";
    static final String CODE_TAKEN = "项目编号已存在";

    @Override
    public void install() {
        // The user's projects (creator, manager or member), newest first, one page.
        StubServer.signedInRoute("GET", "mobile/project/getProjectList", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                int page = Math.max(request.intParam("page", 1), 1);
                int pageSize = request.intParam("pageSize", 10);
                List<Map<String, Object>> data = new ArrayList<>();
                for (State.Project project : StubServer.page(projectsOf(request.user()), page, pageSize)) {
                    data.add(listItem(project));
                }
                return Reply.ok(data);
            }
        });
        // The switch popup of the BIM tab: the user's five newest projects.
        StubServer.signedInRoute("GET", "project/top5", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (State.Project project : StubServer.page(projectsOf(request.user()), 1, 5)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", project.id);
                    item.put("code", project.code);
                    item.put("name", project.name);
                    item.put("pic", project.pic);
                    data.add(item);
                }
                return Reply.ok(data);
            }
        });
        // Icon and name of one of the user's projects (BIM tab header).
        StubServer.signedInRoute("GET", "project/synopsis", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.Project project = visibleProject(request.user(), request.param("projectID"));
                if (project == null) {
                    return Reply.fail(NO_SUCH_PROJECT);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pic", project.pic);
                data.put("name", project.name);
                return Reply.ok(data);
            }
        });
        // The edit form's content: fields plus the managers and members as users.
        StubServer.signedInRoute("GET", "mobile/project/getProjectInfo", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.Project project = visibleProject(request.user(), request.param("id"));
                if (project == null) {
                    return Reply.fail(NO_SUCH_PROJECT);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", project.id);
                data.put("name", project.name);
                data.put("code", project.code);
                data.put("isPublic", project.isPublic);
                data.put("comments", project.comments);
                data.put("pic", project.pic);
                data.put("managerList", StubServer.state().usersJson(project.managers));
                data.put("userList", StubServer.state().usersJson(project.members));
                return Reply.ok(data);
            }
        });
        // Create (type "add") or edit (type "edit", with id): text parts plus an optional cover "pic".
        StubServer.signedInRoute("POST", "project/addProject", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                State state = StubServer.state();
                boolean edit = "edit".equals(request.form("type"));
                State.Project project;
                if (edit) {
                    project = visibleProject(user, request.form("id"));
                    if (project == null) {
                        return Reply.fail(NO_SUCH_PROJECT);
                    }
                    if (!mayManage(user, project)) {
                        return Reply.fail(NOT_ALLOWED);
                    }
                } else {
                    project = new State.Project();
                }
                String name = request.form("name");
                String code = request.form("code");
                if (isEmpty(name) || isEmpty(code)) {
                    return Reply.fail("项目名称和编号不能为空");
                }
                for (State.Project other : state.projects) {
                    if (other != project && code.equals(other.code)) {
                        return Reply.fail(CODE_TAKEN);
                    }
                }
                List<String> managers = userIds(request.form("projectManager"));
                List<String> members = userIds(request.form("userInfo"));
                for (String userId : concat(managers, members)) {
                    if (state.user(userId) == null) {
                        return Reply.fail("用户不存在：" + userId);
                    }
                }
                Multipart.Part pic = request.part("pic");
                if (!edit && pic == null) {
                    return Reply.fail("请上传项目封面");
                }
                project.name = name;
                project.code = code;
                project.comments = request.form("comments");
                project.isPublic = request.intParam("isPublic", 0);
                project.managers = managers;
                members.removeAll(managers);
                project.members = members;
                if (pic != null) {
                    project.pic = StubServer.storeFile(pic.fileName, pic.contentType, pic.data);
                }
                if (!edit) {
                    project.id = state.nextId();
                    project.createUser = user.userId;
                    project.createUserName = user.nickName;
                    project.createTime = State.time(new Date());
                    state.projects.add(project);
                }
                return Reply.ok(Collections.singletonMap("id", project.id));
            }
        });
        // Only the creator or a manager may delete.
        StubServer.signedInRoute("POST", "mobile/project/deleteProject", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                State.Project project = visibleProject(user, request.form("id"));
                if (project == null) {
                    return Reply.fail(NO_SUCH_PROJECT);
                }
                if (!mayManage(user, project)) {
                    return Reply.fail(NOT_ALLOWED);
                }
                StubServer.state().projects.remove(project);
                return Reply.ok(Collections.singletonMap("id", project.id));
            }
        });
        // The users a project's leaders and members are picked from: everyone of the user's company.
        StubServer.signedInRoute("POST", "project/getUser", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                List<Map<String, Object>> list = new ArrayList<>();
                for (State.User other : StubServer.state().users) {
                    if (other.companyId == user.companyId) {
                        list.add(other.toJson());
                    }
                }
                return Reply.ok(Collections.singletonMap("userList", list));
            }
        });
        // The IM token of "<userId>-<projectId>-<projectCode>" (chat_base_url). The IM service
        // registers a user only under a name, so without one the token comes back empty; the
        // RongIM stand-in reads "imtoken:<imUserId>:<random>".
        StubServer.route("GET", "chat/register", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State state = StubServer.state();
                String imUserId = request.query("userId");
                String[] parts = imUserId == null ? new String[0] : imUserId.split("-", 3);
                State.User user = parts.length == 3 ? state.user(parts[0]) : null;
                State.Project project = user == null ? null : visibleProject(user, parts[1]);
                if (project == null || !project.code.equals(parts[2])) {
                    return Reply.fail("IM用户不存在：" + imUserId);
                }
                return Reply.ok(Collections.singletonMap("token", isEmpty(request.query("name")) ? ""
                        : "imtoken:" + imUserId + ":" + UUID.randomUUID().toString().replace("-", "")));
            }
        });
    }

    /** A project as ProjectListBean reads it. */
    private static Map<String, Object> listItem(State.Project project) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", project.id);
        item.put("code", project.code);
        item.put("name", project.name);
        item.put("createUserName", project.createUserName);
        item.put("createTime", project.createTime);
        item.put("pic", project.pic);
        return item;
    }

    /** The user's projects (creator, manager or member), newest first. */
    private static List<State.Project> projectsOf(State.User user) {
        List<State.Project> mine = new ArrayList<>();
        for (State.Project project : StubServer.state().projects) {
            if (project.involves(user.userId)) {
                mine.add(project);
            }
        }
        Collections.sort(mine, new Comparator<State.Project>() {
            @Override
            public int compare(State.Project a, State.Project b) {
                int byTime = b.createTime.compareTo(a.createTime);
                return byTime != 0 ? byTime : Integer.compare(b.id, a.id);
            }
        });
        return mine;
    }

    /** The project of that id if the user takes part in it, else null. */
    static State.Project visibleProject(State.User user, String id) {
        State.Project project;
        try {
            project = StubServer.state().project(Integer.parseInt(id));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        return project != null && project.involves(user.userId) ? project : null;
    }

    private static boolean mayManage(State.User user, State.Project project) {
        return user.userId.equals(project.createUser) || project.managers.contains(user.userId);
    }

    /** The userIds of a JSON list of users ([{"userId":...}, ...]); empty when there is none. */
    private static List<String> userIds(String json) {
        List<String> ids = new ArrayList<>();
        if (isEmpty(json)) {
            return ids;
        }
        JsonElement parsed = JsonParser.parseString(json);
        if (parsed.isJsonArray()) {
            for (JsonElement element : (JsonArray) parsed) {
                String id = element.getAsJsonObject().get("userId").getAsString();
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
