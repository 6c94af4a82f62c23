// Campus-server stand-in for tests (start: CampusServer.start()): the push-notice server (push.example and push.app-site.example /index-ios.php?tuisong=1), from notices.json.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class PushPart implements Part {
    private final List<Map<String, Object>> notices = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PushPart() {
        for (Object n : (List<Object>) CampusServer.json("notices.json")) notices.add((Map<String, Object>) n);
    }

    @Override
    public boolean accepts(Request r) {
        return (r.host.equals("push.example") || r.host.equals("push.app-site.example")) && r.path.equals("/index-ios.php");
    }

    @Override
    public synchronized Response handle(Request r) {
        if (r.param("tuisong", StandardCharsets.UTF_8) == null) {
            Response x = Response.text("unknown request", StandardCharsets.UTF_8, "text/plain");
            x.status = 404;
            return x;
        }
        List<Map<String, Object>> newest = new ArrayList<>(notices);
        newest.sort(Comparator.comparing(n -> -(Long) n.get("id")));
        return Response.text(Json.str(newest), StandardCharsets.UTF_8, "application/json");
    }

    /** Adds a notice dated now with the next id; returns that id. */
    public synchronized long addNotice(String title, String url) {
        long id = 1;
        for (Map<String, Object> n : notices) id = Math.max(id, (Long) n.get("id") + 1);
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", id);
        n.put("title", title);
        n.put("url", url);
        n.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))); // the app's Gson reads yyyy-MM-dd HH:mm:ss
        notices.add(n);
        return id;
    }

    /** A copy of the notices {id, title, url, date} in the order they were added. */
    public synchronized List<Map<String, Object>> notices() {
        return new ArrayList<>(notices);
    }
}
