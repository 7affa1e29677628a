// Stub backend (stands in for the app's server, which cannot be had): the schedule (task) tree of
// each project from /tasks.json - branches and leaves with plan/actual dates, people, remarks,
// progress and photos with descriptions; uploaded photos are stored and served back by URL.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves each project's task tree from one shared list that reset() fills: add() flattens every
 * root from tasks.json and its descendants into it in tree order, tagging each node with its
 * project, its parent ("#<projectId>" for a root, else the parent's uid) and the root's modelId,
 * which overrides a child's own. The install() handlers scan that list by parentId, id or uid, or
 * for childless nodes when paging leaves. A branch's progress is not stored but computed as the
 * mean of its children's, recursively; a photo keeps its stored file's last path segment, turned
 * back into URLs when listed.
 */
public class TaskRoutes implements StubServer.Routes {

    /** A node of the tree as tasks.json and the in-memory state hold it. */
    static class Task {
        String id;
        String uid;
        String modelId;
        String taskName;
        String taskInfo;
        String beginTimePlan;
        String endTimePlan;
        String beginTimeActual;
        String endTimeActual;
        int personCount;
        String comments;
        int percentComplete;
        List<Pic> pics = new ArrayList<>();
        List<Task> children = new ArrayList<>();
        transient int projectId;
        transient String parentId;
    }

    static class Pic {
        int id;
        /** a seed file (tasks.json) or the stored name of an upload */
        String file;
        /** the uploader's userId */
        String user;
        /** "yyyy-MM-dd HH:mm:ss" */
        String createTime;
        String content;
    }

    /** Every node, in tree order (parents before their children). */
    private final List<Task> tasks = new ArrayList<>();

    @Override
    public void reset() {
        tasks.clear();
        JsonObject projects = StubServer.readJson("/tasks.json").getAsJsonObject().getAsJsonObject("projects");
        for (String projectId : projects.keySet()) {
            List<Task> roots = Reply.GSON.fromJson(projects.get(projectId), new TypeToken<List<Task>>() { }.getType());
            for (Task root : roots) {
                add(root, Integer.parseInt(projectId), "#" + projectId, root.modelId);
            }
        }
    }

    private void add(Task task, int projectId, String parentId, String modelId) {
        task.projectId = projectId;
        task.parentId = parentId;
        task.modelId = modelId;
        tasks.add(task);
        for (Task child : task.children) {
            add(child, projectId, task.uid, modelId);
        }
    }

    @Override
    public void install() {
        // One level of the tree: the project's top nodes for parentId "#<projectId>", else the
        // children of the node whose uid is parentId (within modelId when one is given).
        StubServer.signedInRoute("GET", "ssqdgov/project/projectSchedule/getTreeList", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                String parentId = request.query("parentId");
                String modelId = request.query("modelId");
                List<Map<String, Object>> level = new ArrayList<>();
                for (Task task : tasks) {
                    if (task.parentId.equals(parentId)
                            && (modelId == null || modelId.isEmpty() || modelId.equals(task.modelId))) {
                        level.add(treeItem(task));
                    }
                }
                return Reply.ok(level);
            }
        });
        StubServer.signedInRoute("GET", "ssqdgov/project/projectSchedule/taskInfo", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Task task = null;
                for (Task candidate : tasks) {
                    if (candidate.id.equals(request.query("id"))) {
                        task = candidate;
                    }
                }
                String modelId = request.query("modelId");
                if (task == null || (modelId != null && !modelId.isEmpty() && !modelId.equals(task.modelId))) {
                    return Reply.fail("任务不存在");
                }
                return Reply.ok(detail(task));
            }
        });
        StubServer.signedInRoute("POST", "mobile/schedule/updateCompletePercent", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Task task = byUid(request.form("uid"));
                if (task == null) {
                    return Reply.fail("任务不存在");
                }
                int percent = request.intParam("percent", -1);
                if (percent < 0 || percent > 100) {
                    return Reply.fail("进度应在0到100之间");
                }
                task.percentComplete = percent;
                return Reply.ok("修改成功");
            }
        });
        // A photo with its description for the task whose uid is ganttId.
        StubServer.signedInRoute("POST", "ssqdgov/project/projectSchedule/taskPicInsert", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Task task = byUid(request.form("ganttId"));
                if (task == null) {
                    return Reply.fail("任务不存在");
                }
                Multipart.Part file = request.part("file");
                if (file == null || file.fileName == null || file.data.length == 0) {
                    return Reply.fail("请选择图片");
                }
                String contentType = file.contentType != null && file.contentType.startsWith("image/") ? file.contentType : null;
                String url = StubServer.storeFile(file.fileName, contentType, file.data);
                Pic pic = new Pic();
                pic.id = StubServer.state().nextId();
                pic.file = url.substring(url.lastIndexOf('/') + 1);
                pic.user = request.user().userId;
                pic.createTime = State.time(new Date());
                pic.content = request.form("content") == null ? "" : request.form("content");
                task.pics.add(pic);
                return Reply.ok(picItems(task));
            }
        });
        StubServer.signedInRoute("GET", "ssqdgov/project/projectSchedule/taskPicDelete", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                int id = request.intParam("id", 0);
                for (Task task : tasks) {
                    for (Pic pic : task.pics) {
                        if (pic.id == id) {
                            task.pics.remove(pic);
                            return Reply.ok("删除成功");
                        }
                    }
                }
                return Reply.fail("图片不存在");
            }
        });
        // The project's leaf tasks, one page.
        StubServer.signedInRoute("POST", "mobile/schedule/getMobileScheduleList", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                int projectId = request.intParam("projectId", 0);
                List<Task> leaves = new ArrayList<>();
                for (Task task : tasks) {
                    if (task.projectId == projectId && task.children.isEmpty()) {
                        leaves.add(task);
                    }
                }
                int page = Math.max(request.intParam("page", 1), 1);
                int pageSize = request.intParam("pageSize", 20);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Task task : StubServer.page(leaves, page, pageSize)) {
                    Map<String, Object> item = treeItem(task);
                    item.put("beginTimePlan", task.beginTimePlan);
                    item.put("endTimePlan", task.endTimePlan);
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("total", leaves.size());
                data.put("list", list);
                return Reply.ok(data);
            }
        });
    }

    /** The node whose uid is uid, or null. */
    Task byUid(String uid) {
        for (Task task : tasks) {
            if (task.uid.equals(uid)) {
                return task;
            }
        }
        return null;
    }

    /** A node as TaskTreeBean reads it; a branch's progress is the mean of its children's. */
    private static Map<String, Object> treeItem(Task task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", task.id);
        item.put("uid", task.uid);
        item.put("endPoint", task.children.isEmpty() ? 0 : 1);
        item.put("modelId", task.modelId);
        item.put("percentComplete", percent(task));
        item.put("taskName", task.taskName);
        return item;
    }

    private static double percent(Task task) {
        if (task.children.isEmpty()) {
            return task.percentComplete;
        }
        double sum = 0;
        for (Task child : task.children) {
            sum += percent(child);
        }
        return sum / task.children.size();
    }

    /** A node as TaskDetailBean reads it. */
    private static Map<String, Object> detail(Task task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", task.id);
        item.put("uid", task.uid);
        item.put("taskName", task.taskName);
        item.put("taskInfo", task.taskInfo);
        item.put("beginTimePlan", task.beginTimePlan);
        item.put("endTimePlan", task.endTimePlan);
        item.put("beginTimeActual", task.beginTimeActual);
        item.put("endTimeActual", task.endTimeActual);
        item.put("personCount", task.personCount);
        item.put("comments", task.comments);
        item.put("percentComplete", (int) Math.round(percent(task)));
        item.put("projectSchedulePic", picItems(task));
        return item;
    }

    /** The task's photos as TaskDetailBean.ProjectSchedulePicBean reads them. */
    private static List<Map<String, Object>> picItems(Task task) {
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Pic pic : task.pics) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", pic.id);
            item.put("picShow", StubServer.BASE_URL + "files/" + pic.file);
            item.put("picPath", "files/" + pic.file);
            item.put("nickName", StubServer.state().nickName(pic.user));
            item.put("createTime", pic.createTime);
            item.put("content", pic.content);
            pics.add(item);
        }
        return pics;
    }
}
