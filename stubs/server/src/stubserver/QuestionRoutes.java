// Stub backend (stands in for the app's server, which cannot be had): the questions (problems) of each
// project with their comments, the dictionary of question types and majors, and the uploads of a new
// question's voice and images. Data: /questions.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionRoutes implements StubServer.Routes {

    public static class DictItem {
        public String id;
        /** "type" or "major" */
        public String category;
        public String displayName;
    }

    public static class Record {
        public int length;
        public String path;
    }

    public static class Attachment {
        public String fileName;
        public String path;
        public String showPath;
        public String officeId;
    }

    public static class Question {
        public String id;
        public int projectId;
        public String title;
        public String content;
        public String categoryId;
        public String specialityId;
        /** 3 紧急, 2 中等, 1 暂缓 */
        public int priority;
        public String startDate;
        public String endDate;
        /** 0 unfinished, 1 finished, 2 deferred */
        public int status;
        public String createUser;
        /** milliseconds */
        public long createTime;
        /** in the data file: minutes before the reset */
        public long createdAgo;
        public List<String> groupUsers = new ArrayList<>();
        public List<String> imageList = new ArrayList<>();
        public List<Attachment> attachmentList = new ArrayList<>();
        public List<Record> recordList = new ArrayList<>();
    }

    public static class Comment {
        public String problemId;
        public String userId;
        public String content;
        public long createTime;
        public long createdAgo;
    }

    private static List<DictItem> dictionary = new ArrayList<>();
    private static List<Question> questions = new ArrayList<>();
    private static List<Comment> comments = new ArrayList<>();

    @Override
    public void reset() {
        JsonObject data = StubServer.readJson("/questions.json").getAsJsonObject();
        dictionary = Reply.GSON.fromJson(data.get("dictionary"), new TypeToken<List<DictItem>>() { }.getType());
        questions = Reply.GSON.fromJson(data.get("questions"), new TypeToken<List<Question>>() { }.getType());
        comments = Reply.GSON.fromJson(data.get("comments"), new TypeToken<List<Comment>>() { }.getType());
        // The data's own files (voice records, attachments) are stored like uploads; the others
        // named in the data are the seed's files.
        Map<String, String> urls = new LinkedHashMap<>();
        for (JsonElement name : data.getAsJsonArray("files")) {
            String file = name.getAsString();
            urls.put(file, StubServer.storeFile(file, null, StubServer.readBytes("/files/" + file)));
        }
        long now = System.currentTimeMillis();
        for (Question question : questions) {
            question.createTime = now - question.createdAgo * 60000L;
            for (int i = 0; i < question.imageList.size(); i++) {
                question.imageList.set(i, url(urls, question.imageList.get(i)));
            }
            for (Record record : question.recordList) {
                record.path = record.path == null ? null : url(urls, record.path);
            }
            for (Attachment attachment : question.attachmentList) {
                attachment.path = url(urls, attachment.path);
                attachment.showPath = url(urls, attachment.showPath);
            }
        }
        for (Comment comment : comments) {
            comment.createTime = now - comment.createdAgo * 60000L;
        }
    }

    private static String url(Map<String, String> urls, String file) {
        return urls.getOrDefault(file, StubServer.BASE_URL + "files/" + file);
    }

    @Override
    public void install() {
        // One page of a project's questions of one status, newest first.
        StubServer.signedInRoute("GET", "problems/getPage", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                int projectId = request.intParam("projectId", 0);
                int status = request.intParam("status", 0);
                List<Question> found = new ArrayList<>();
                for (Question question : questions) {
                    if (question.projectId == projectId && question.status == status) {
                        found.add(question);
                    }
                }
                Collections.sort(found, new Comparator<Question>() {
                    @Override
                    public int compare(Question a, Question b) {
                        return Long.compare(b.createTime, a.createTime);
                    }
                });
                int page = Math.max(request.intParam("page", 1), 1);
                int pageSize = Math.max(request.intParam("pageSize", 20), 1);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Question question : StubServer.page(found, page, pageSize)) {
                    list.add(listItem(question));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("total", found.size());
                data.put("hasNextPage", page * pageSize < found.size());
                return Reply.ok(data);
            }
        });
        StubServer.signedInRoute("GET", "problems/getOne", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Question question = question(request.param("id"));
                return question == null ? Reply.fail("问题不存在") : Reply.ok(detail(question));
            }
        });
        // Changes a question's type, major, priority and dates.
        StubServer.signedInRoute("PUT", "problems/update", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Question sent = request.json(Question.class);
                Question question = question(sent.id);
                if (question == null) {
                    return Reply.fail("问题不存在");
                }
                question.categoryId = sent.categoryId;
                question.specialityId = sent.specialityId;
                question.priority = sent.priority;
                question.startDate = sent.startDate;
                question.endDate = sent.endDate;
                return Reply.ok(detail(question));
            }
        });
        // A new question of the signed-in user; its files were uploaded before (problems/upload, multiUpload).
        StubServer.signedInRoute("POST", "problems/insert", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                JsonObject body = request.json().getAsJsonObject();
                // groupUsers and imageList come as objects ({"userId"}, {"path"}), read below.
                JsonObject fields = body.deepCopy();
                fields.remove("groupUsers");
                fields.remove("imageList");
                Question question = Reply.GSON.fromJson(fields, Question.class);
                if (StubServer.state().project(question.projectId) == null) {
                    return Reply.fail(ProjectRoutes.NO_SUCH_PROJECT);
                }
                if (question(question.id) != null) {
                    return Reply.fail("问题已存在");
                }
                if (body.has("groupUsers")) {
                    for (JsonElement member : body.getAsJsonArray("groupUsers")) {
                        question.groupUsers.add(member.getAsJsonObject().get("userId").getAsString());
                    }
                }
                if (body.has("imageList")) {
                    for (JsonElement image : body.getAsJsonArray("imageList")) {
                        question.imageList.add(image.getAsJsonObject().get("path").getAsString());
                    }
                }
                if (question.attachmentList == null) {
                    question.attachmentList = new ArrayList<>();
                }
                if (question.recordList == null) {
                    question.recordList = new ArrayList<>();
                }
                question.createUser = user.userId;
                question.createTime = System.currentTimeMillis();
                questions.add(question);
                return Reply.ok(question.id);
            }
        });
        // One file of a question (type 3: its voice record); answers the URL that serves it.
        StubServer.signedInRoute("POST", "problems/upload", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                Multipart.Part file = request.part("file");
                if (file == null || file.fileName == null) {
                    return Reply.fail("没有文件");
                }
                return Reply.ok(Collections.singletonMap("path", StubServer.storeFile(file.fileName, null, file.data)));
            }
        });
        // The images of a question (type 1); answers their URLs in the order sent.
        StubServer.signedInRoute("POST", "problems/multiUpload", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                List<String> urls = new ArrayList<>();
                for (Multipart.Part file : request.parts("file")) {
                    urls.add(StubServer.storeFile(file.fileName, file.contentType, file.data));
                }
                return urls.isEmpty() ? Reply.fail("没有文件") : Reply.ok(urls);
            }
        });
        // A question's comments, newest first.
        StubServer.signedInRoute("GET", "commentRecord/getPage", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                String problemId = request.param("problemId");
                List<Comment> found = new ArrayList<>();
                for (Comment comment : comments) {
                    if (comment.problemId.equals(problemId)) {
                        found.add(comment);
                    }
                }
                Collections.sort(found, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment a, Comment b) {
                        return Long.compare(b.createTime, a.createTime);
                    }
                });
                int page = Math.max(request.intParam("pageNumber", 1), 1);
                int pageSize = Math.max(request.intParam("pageSize", 10), 1);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Comment comment : StubServer.page(found, page, pageSize)) {
                    State.User user = StubServer.state().user(comment.userId);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("createUserName", user.nickName);
                    item.put("createUserAvatar", user.avatar);
                    item.put("content", comment.content);
                    item.put("createTime", comment.createTime);
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("total", found.size());
                data.put("hasNextPage", page * pageSize < found.size());
                return Reply.ok(data);
            }
        });
        StubServer.signedInRoute("POST", "commentRecord/insert", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                Comment comment = request.json(Comment.class);
                if (question(comment.problemId) == null) {
                    return Reply.fail("问题不存在");
                }
                if (comment.content == null || comment.content.trim().isEmpty()) {
                    return Reply.fail("评论内容不能为空");
                }
                comment.userId = user.userId;
                comment.createTime = System.currentTimeMillis();
                comments.add(comment);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("problemId", comment.problemId);
                data.put("content", comment.content);
                return Reply.ok(data);
            }
        });
        // The question types ("type") or majors ("major").
        StubServer.signedInRoute("GET", "problemsDict/getAll", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                List<DictItem> found = new ArrayList<>();
                for (DictItem item : dictionary) {
                    if (item.category.equals(request.param("category"))) {
                        found.add(item);
                    }
                }
                return Reply.ok(found);
            }
        });
    }

    /** The question of that id, or null. */
    public static Question question(String id) {
        synchronized (StubServer.class) {
            for (Question question : questions) {
                if (question.id.equals(id)) {
                    return question;
                }
            }
            return null;
        }
    }

    /** Every question of a project (tests read the server's state through this). */
    public static List<Question> questions(int projectId) {
        synchronized (StubServer.class) {
            List<Question> found = new ArrayList<>();
            for (Question question : questions) {
                if (question.projectId == projectId) {
                    found.add(question);
                }
            }
            return found;
        }
    }

    private static String displayName(String id) {
        for (DictItem item : dictionary) {
            if (item.id.equals(id)) {
                return item.displayName;
            }
        }
        return null;
    }

    /** A question as QuestionListBean.ListBean reads it. */
    private static Map<String, Object> listItem(Question question) {
        State.User user = StubServer.state().user(question.createUser);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", question.id);
        item.put("title", question.title);
        item.put("content", question.content);
        item.put("createUserName", user.nickName);
        item.put("createUserAvatar", user.avatar);
        item.put("categoryName", displayName(question.categoryId));
        item.put("specialityName", displayName(question.specialityId));
        item.put("priority", question.priority);
        item.put("status", question.status);
        item.put("createTime", question.createTime);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String path : question.imageList) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("path", path);
            images.add(image);
        }
        item.put("imageList", images);
        item.put("recordList", question.recordList);
        return item;
    }

    /** A question as RequestQuestionDetailBean reads it. */
    private static Map<String, Object> detail(Question question) {
        Map<String, Object> item = listItem(question);
        item.put("projectId", question.projectId);
        item.put("categoryId", question.categoryId);
        item.put("specialityId", question.specialityId);
        item.put("startDate", question.startDate);
        item.put("endDate", question.endDate);
        item.put("groupUsers", StubServer.state().usersJson(question.groupUsers));
        item.put("attachmentList", question.attachmentList);
        return item;
    }
}
