// Campus-server stand-in for tests (start: CampusServer.start()): the app's own server (www.app-site.example, push.app-site.example, N.appserver.example): info and location uploads, sponsor list.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppServerPart implements Part {
    /** Each info upload (index.php?android=register) as its form parameters, oldest first. */
    public final List<Map<String, String>> infos = new CopyOnWriteArrayList<>();
    /** Each location upload (index.php?weizhi=register) as its form parameters, oldest first. */
    public final List<Map<String, String>> locations = new CopyOnWriteArrayList<>();
    /** The sponsors, each {name, text, timestr}; starts from donors.json. */
    public final List<Map<String, Object>> donors = new CopyOnWriteArrayList<>();

    /** While true the server is under maintenance and answers every request with a notice page. */
    public volatile boolean down;

    @SuppressWarnings("unchecked")
    public AppServerPart() {
        for (Object d : (List<Object>) CampusServer.json("donors.json")) donors.add((Map<String, Object>) d);
    }

    @Override
    public boolean accepts(Request r) {
        return (r.host.endsWith("app-site.example") || r.host.endsWith("appserver.example"))
                && (r.path.equals("/") || r.path.equals("/index.php"));
    }

    @Override
    public Response handle(Request r) {
        if (down) {
            return Response.text("<html><body>服务器维护中</body></html>", StandardCharsets.UTF_8, "text/html");
        }
        Map<String, String> p = r.params(StandardCharsets.UTF_8);
        if ("register".equals(p.get("android"))) return store(p, "android", infos);
        if ("register".equals(p.get("weizhi"))) return store(p, "weizhi", locations);
        if (p.containsKey("show_donate")) return Response.text(Json.str(donors), StandardCharsets.UTF_8, "application/json");
        Response x = Response.text("unknown request", StandardCharsets.UTF_8, "text/plain");
        x.status = 404;
        return x;
    }

    /** Stores an upload; answers "2" (stored, which the app records so it uploads once per version), or "0" when empty. */
    private static Response store(Map<String, String> p, String key, List<Map<String, String>> into) {
        p.remove(key);
        if (!p.isEmpty()) into.add(Collections.unmodifiableMap(p));
        return Response.text(p.isEmpty() ? "0" : "2", StandardCharsets.UTF_8, "text/plain");
    }
}
