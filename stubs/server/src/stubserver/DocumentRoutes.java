// Stub backend (stands in for the app's server, which cannot be had): each project's documents, a
// folder tree (type "0" folder, "1" file; pid "0" is the root) seeded from /documents.json, whose
// files are stored by StubServer and served back by URL; listing and name search, new folders,
// uploads into a folder, deletion, and a preview page for the documents' "path".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DocumentRoutes implements StubServer.Routes {
    public static final String FOLDER = "0";
    public static final String FILE = "1";
    private static final String NO_SUCH_FOLDER = "文件夹不存在";

    public static class Doc {
        public int id;
        public int projectId;
        /** 0 = the project's root */
        public int pid;
        public String type;
        public String name;
        /** epoch ms */
        public long createTime;
        /** files only: the stored file's URL and its size as shown */
        public String url;
        public String fileSize;
    }

    private static final List<Doc> docs = new ArrayList<>();

    @Override
    public void reset() {
        docs.clear();
        JsonObject data = StubServer.readJson("/documents.json").getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("documents")) {
            JsonObject item = element.getAsJsonObject();
            Doc doc = new Doc();
            doc.id = item.get("id").getAsInt();
            doc.projectId = item.get("projectId").getAsInt();
            doc.pid = item.get("pid").getAsInt();
            doc.type = item.get("type").getAsString();
            doc.name = item.get("name").getAsString();
            doc.createTime = item.get("createTime").getAsLong();
            if (item.has("file")) {
                String file = item.get("file").getAsString();
                byte[] bytes = StubServer.readBytes("/documents/" + file);
                doc.url = StubServer.storeFile(file, null, bytes);
                doc.fileSize = size(bytes.length);
            }
            docs.add(doc);
        }
    }

    /** The documents of a project (for tests): every folder and file, in no particular order. */
    public static List<Doc> documents(int projectId) {
        List<Doc> found = new ArrayList<>();
        synchronized (StubServer.class) {
            for (Doc doc : docs) {
                if (doc.projectId == projectId) {
                    found.add(doc);
                }
            }
        }
        return found;
    }

    @Override
    public void install() {
        // The folder pid's content (folders first, then newest first), with a name containing the
        // name parameter when one is given.
        StubServer.signedInRoute("GET", "mobile/category/searchByPid", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                if (!visible(request)) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                int projectId = request.intParam("projectId", 0);
                int pid = request.intParam("pid", 0);
                String name = request.param("name") == null ? "" : request.param("name").trim();
                List<Doc> found = new ArrayList<>();
                for (Doc doc : docs) {
                    if (doc.projectId == projectId && doc.pid == pid && doc.name.contains(name)) {
                        found.add(doc);
                    }
                }
                Collections.sort(found, new Comparator<Doc>() {
                    @Override
                    public int compare(Doc a, Doc b) {
                        int byType = a.type.compareTo(b.type);
                        return byType != 0 ? byType : Long.compare(b.createTime, a.createTime);
                    }
                });
                List<Map<String, Object>> data = new ArrayList<>();
                for (Doc doc : found) {
                    data.add(listItem(doc));
                }
                return Reply.ok(data);
            }
        });
        StubServer.signedInRoute("POST", "mobile/category/addMobileCategory", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                if (!visible(request)) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                int projectId = request.intParam("projectId", 0);
                int pid = request.intParam("pid", 0);
                if (!isFolder(projectId, pid)) {
                    return Reply.fail(NO_SUCH_FOLDER);
                }
                String name = request.form("name") == null ? "" : request.form("name").trim();
                if (name.isEmpty()) {
                    return Reply.fail("文件夹名称不能为空");
                }
                if (find(projectId, pid, FOLDER, name) != null) {
                    return Reply.fail("文件夹已存在");
                }
                add(projectId, pid, FOLDER, name);
                return Reply.ok(new LinkedHashMap<String, Object>());
            }
        });
        // Multipart: text parts projectId, fileName, fileSize (as the app shows it), pid; part "file".
        StubServer.signedInRoute("POST", "mobile/fileOperation/mobileUpload", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                if (!visible(request)) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                int projectId = request.intParam("projectId", 0);
                int pid = request.intParam("pid", 0);
                if (!isFolder(projectId, pid)) {
                    return Reply.fail(NO_SUCH_FOLDER);
                }
                Multipart.Part part = request.part("file");
                if (part == null || part.data.length == 0) {
                    return Reply.fail("请选择文件");
                }
                String fileName = request.form("fileName") == null || request.form("fileName").isEmpty()
                        ? part.fileName : request.form("fileName");
                Doc doc = add(projectId, pid, FILE, fileName);
                doc.url = StubServer.storeFile(fileName, null, part.data);
                String fileSize = request.form("fileSize");
                doc.fileSize = fileSize == null || fileSize.isEmpty() ? size(part.data.length) : fileSize;
                return Reply.ok(new LinkedHashMap<String, Object>());
            }
        });
        // Deletes a file, or a folder with everything in it.
        StubServer.signedInRoute("POST", "mobile/category/delMobileCategory", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                if (!visible(request)) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                Doc doc = byId(request.intParam("projectId", 0), request.intParam("id", 0));
                if (doc == null || !doc.type.equals(request.form("type"))) {
                    return Reply.fail("文档不存在");
                }
                remove(doc);
                return Reply.ok(new LinkedHashMap<String, Object>());
            }
        });
        // The page a document's "path" leads to (the app's web views send the token as a header).
        StubServer.route("GET", "documents/{id}", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Doc doc = null;
                for (Doc each : docs) {
                    if (String.valueOf(each.id).equals(request.pathParam("id")) && FILE.equals(each.type)) {
                        doc = each;
                    }
                }
                if (request.user() == null) {
                    return Reply.status(401, AuthRoutes.NOT_LOGGED_IN);
                }
                if (doc == null) {
                    return Reply.status(404, "文档不存在");
                }
                String name = doc.name.replace("&", "&amp;").replace("<", "&lt;");
                String body = isImage(doc.name)
                        ? "<img src=\"" + doc.url + "\" style=\"max-width:100%\"/>"
                        : "<iframe src=\"" + doc.url + "\" style=\"width:100%;height:90vh;border:0\"></iframe>";
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                        + body + "</body></html>";
                return Reply.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** A document as DocListBean reads it (all strings). */
    private static Map<String, Object> listItem(Doc doc) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(doc.id));
        item.put("pid", String.valueOf(doc.pid));
        item.put("type", doc.type);
        item.put("name", doc.name);
        if (FILE.equals(doc.type)) {
            item.put("downloadPath", doc.url);
            item.put("path", StubServer.BASE_URL + "documents/" + doc.id);
            item.put("fileSize", doc.fileSize);
        }
        item.put("createTime", String.valueOf(doc.createTime));
        return item;
    }

    /** Whether the signed-in user takes part in the request's project. */
    private static boolean visible(Request request) {
        return ProjectRoutes.visibleProject(request.user(), request.param("projectId")) != null;
    }

    /** Whether pid is a folder of the project (0, the root, always is). */
    private static boolean isFolder(int projectId, int pid) {
        Doc folder = byId(projectId, pid);
        return pid == 0 || folder != null && FOLDER.equals(folder.type);
    }

    private static Doc byId(int projectId, int id) {
        for (Doc doc : docs) {
            if (doc.projectId == projectId && doc.id == id) {
                return doc;
            }
        }
        return null;
    }

    private static Doc find(int projectId, int pid, String type, String name) {
        for (Doc doc : docs) {
            if (doc.projectId == projectId && doc.pid == pid && doc.type.equals(type) && doc.name.equals(name)) {
                return doc;
            }
        }
        return null;
    }

    private static Doc add(int projectId, int pid, String type, String name) {
        Doc doc = new Doc();
        doc.id = StubServer.state().nextId();
        doc.projectId = projectId;
        doc.pid = pid;
        doc.type = type;
        doc.name = name;
        doc.createTime = System.currentTimeMillis();
        docs.add(doc);
        return doc;
    }

    private static void remove(Doc doc) {
        docs.remove(doc);
        for (Doc child : new ArrayList<>(docs)) {
            if (child.projectId == doc.projectId && child.pid == doc.id && docs.contains(child)) {
                remove(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")
                || lower.endsWith(".bmp") || lower.endsWith(".tiff");
    }

    /** Bytes as a size text, e.g. 512 -> "512B", 2721 -> "2.66KB". */
    private static String size(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024d);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024d * 1024));
    }
}
