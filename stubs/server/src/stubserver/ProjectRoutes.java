// Stub backend (stands in for the app's server, which cannot be had): the projects of the signed-in user.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectRoutes implements StubServer.Routes {

    @Override
    public void install() {
        // The user's projects (creator, manager or member), newest first, one page.
        StubServer.route("GET", "mobile/project/getProjectList", new StubServer.Handler() {
            @Override
            public Reply handle(Request request) {
                State.User user = request.user();
                if (user == null) {
                    return Reply.fail(AuthRoutes.NOT_LOGGED_IN);
                }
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
                int page = Math.max(request.intParam("page", 1), 1);
                int pageSize = request.intParam("pageSize", 10);
                List<Map<String, Object>> data = new ArrayList<>();
                for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, mine.size()); i++) {
                    data.add(listItem(mine.get(i)));
                }
                return Reply.ok(data);
            }
        });
    }

    /** A project as ProjectListBean reads it. */
    static Map<String, Object> listItem(State.Project project) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", project.id);
        item.put("code", project.code);
        item.put("name", project.name);
        item.put("createUserName", project.createUserName);
        item.put("createTime", project.createTime);
        item.put("pic", project.pic);
        return item;
    }
}
