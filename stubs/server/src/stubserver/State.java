// Stub backend (stands in for the app's server, which cannot be had): the server's in-memory data,
// built from /seed.json on the test class path (stubs/server/data/seed.json) at every reset.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class State {

    public static class User {
        public String userId;
        public String username;
        public String password;
        public String mobile;
        public String nickName;
        public String fullName;
        public String email;
        public String avatar;
        public int companyId;

        /** The public fields of a user as the app's beans read them (UserInfoBean, contacts' userList). */
        public Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("userId", userId);
            json.put("username", username);
            json.put("nickName", nickName);
            json.put("fullName", fullName);
            json.put("mobile", mobile);
            json.put("email", email);
            json.put("avatar", avatar);
            return json;
        }
    }

    public static class Project {
        public int id;
        public String code;
        public String name;
        /** userId of the creator. */
        public String createUser;
        public String createUserName;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String createTime;
        public String pic;
        public int isPublic;
        public String comments;
        /** userIds */
        public List<String> managers = new ArrayList<>();
        /** userIds */
        public List<String> members = new ArrayList<>();

        public boolean involves(String userId) {
            return userId.equals(createUser) || managers.contains(userId) || members.contains(userId);
        }
    }

    public List<User> users;
    public List<Project> projects;
    /** access token -> userId */
    public final Map<String, String> tokens = new HashMap<>();
    /** refresh token -> userId */
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** mobile -> the last SMS code sent to it */
    public final Map<String, String> smsCodes = new HashMap<>();

    private int lastId = 1000;

    State(JsonObject seed) {
        Gson gson = new Gson();
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() { }.getType());
        projects = gson.fromJson(seed.get("projects"), new TypeToken<List<Project>>() { }.getType());
    }

    /** A new id (1001, 1002 ...), unique within this state. */
    public int nextId() {
        return ++lastId;
    }

    public User user(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The known users of userIds, in that order, as User.toJson() gives them. */
    public List<Map<String, Object>> usersJson(Collection<String> userIds) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String userId : userIds) {
            User user = user(userId);
            if (user != null) {
                list.add(user.toJson());
            }
        }
        return list;
    }

    /** The user's nickName, "" for an unknown user. */
    public String nickName(String userId) {
        User user = user(userId);
        return user == null ? "" : user.nickName;
    }

    /** The server's time format, "yyyy-MM-dd HH:mm:ss". */
    public static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** The user whose username or mobile is login. */
    public User userByLogin(String login) {
        for (User user : users) {
            if (user.username.equals(login) || user.mobile.equals(login)) {
                return user;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public Project project(int id) {
        for (Project project : projects) {
            if (project.id == id) {
                return project;
            }
        }
        return null;
    }
}
