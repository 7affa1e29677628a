// Stub backend (stands in for the app's server, which cannot be had): each project's BIM models,
// seeded from /models.json. A model's archive is a real zip that the server makes from the model's
// folder in the data (/models/<file>/: index.html, data/model.json, thumb200.png); a model whose
// upload broke off keeps only the first half of it, a model without "archive" has none. Serves the
// paged list with name search, the archives, the thumbnails and the online view of a model.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ModelRoutes implements StubServer.Routes {

    public static class Model {
        public String id;
        public int projectId;
        public String name;
        /** the archive's name without ".zip", which is also the folder the app unzips it into */
        public String file;
        /** userId */
        public String uploader;
        /** epoch ms */
        public long createTime;
    }

    private static final List<Model> models = new ArrayList<>();
    /** file -> the stored archive */
    private static final Map<String, byte[]> archives = new HashMap<>();

    @Override
    public void reset() {
        models.clear();
        archives.clear();
        JsonObject data = StubServer.readJson("/models.json").getAsJsonObject();
        List<String> files = new ArrayList<>();
        for (JsonElement file : data.getAsJsonArray("files")) {
            files.add(file.getAsString());
        }
        for (JsonElement element : data.getAsJsonArray("models")) {
            JsonObject item = element.getAsJsonObject();
            Model model = new Model();
            model.id = item.get("id").getAsString();
            model.projectId = item.get("projectId").getAsInt();
            model.name = item.get("name").getAsString();
            model.file = item.get("file").getAsString();
            model.uploader = item.get("uploader").getAsString();
            model.createTime = item.get("createTime").getAsLong();
            models.add(model);
            if (item.has("archive")) {
                byte[] zip = zip(model.file, files);
                archives.put(model.file, "cut".equals(item.get("archive").getAsString())
                        ? Arrays.copyOf(zip, zip.length / 2) : zip);
            }
        }
    }

    @Override
    public void install() {
        // One page of the project's models whose name contains "name", newest first.
        StubServer.signedInRoute("POST", "fileOperation/getScrumFileByCondition", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                int projectId = request.intParam("projectID", 0);
                String name = request.param("name") == null ? "" : request.param("name");
                List<Model> found = new ArrayList<>();
                for (Model model : models) {
                    if (model.projectId == projectId && model.name.contains(name)) {
                        found.add(model);
                    }
                }
                Collections.sort(found, new Comparator<Model>() {
                    @Override
                    public int compare(Model a, Model b) {
                        return Long.compare(b.createTime, a.createTime);
                    }
                });
                int page = Math.max(request.intParam("page", 1), 1);
                int pageSize = request.intParam("pageSize", 10);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Model model : StubServer.page(found, page, pageSize)) {
                    list.add(listItem(model));
                }
                return Reply.ok(Collections.singletonMap("list", list));
            }
        });
        // The model's archive (Range requests are answered by StubServer).
        StubServer.route("GET", "model/archive/{name}", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                byte[] zip = archives.get(strip(request.pathParam("name"), ".zip"));
                return zip == null ? Reply.status(404, "no such archive") : Reply.bytes("application/zip", zip);
            }
        });
        StubServer.route("GET", "model/thumb/{name}", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                String file = strip(request.pathParam("name"), ".png");
                return archives.containsKey(file)
                        ? Reply.bytes("image/png", StubServer.readBytes("/models/" + file + "/thumb200.png"))
                        : Reply.status(404, "no such thumbnail");
            }
        });
        // The online view of a model (its index.html), for a signed-in user.
        StubServer.route("GET", "model/view", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                if (request.user() == null) {
                    return Reply.status(401, AuthRoutes.NOT_LOGGED_IN);
                }
                Model model = model(request.query("id"));
                return model == null || !archives.containsKey(model.file)
                        ? Reply.status(404, "no such model")
                        : Reply.bytes("text/html;charset=UTF-8", StubServer.readBytes("/models/" + model.file + "/index.html"));
            }
        });
    }

    /** A model as BimModelListBean.ListBean reads it. */
    private static Map<String, Object> listItem(Model model) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", model.id);
        item.put("name", model.name);
        item.put("downloadPath", StubServer.BASE_URL + "model/archive/" + model.file + ".zip");
        item.put("thumbnail", StubServer.BASE_URL + "model/thumb/" + model.file + ".png");
        item.put("userName", StubServer.state().nickName(model.uploader));
        item.put("createTime", String.valueOf(model.createTime));
        return item;
    }

    private static Model model(String id) {
        for (Model model : models) {
            if (model.id.equals(id)) {
                return model;
            }
        }
        return null;
    }

    private static String strip(String name, String extension) {
        return name.endsWith(extension) ? name.substring(0, name.length() - extension.length()) : name;
    }

    /** A zip of the data folder /models/<file>/ with the given files, at the archive's root. */
    private static byte[] zip(String file, List<String> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : files) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(StubServer.readBytes("/models/" + file + "/" + name));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot zip " + file, e);
        }
        return out.toByteArray();
    }
}
