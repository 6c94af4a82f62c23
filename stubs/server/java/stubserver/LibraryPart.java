// Campus-server stand-in for tests (start: CampusServer.start()): the library catalogue at 203.0.113.10:8080 (/search?isbnstr= or ?kw=), from books.json.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.*;

public final class LibraryPart implements Part {
    /** ISBN-10 -> {title, author, publisher, callno}. */
    public final Map<String, Map<String, Object>> books = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public LibraryPart() {
        ((Map<String, Object>) CampusServer.json("books.json")).forEach((k, v) -> books.put(k, (Map<String, Object>) v));
    }

    @Override
    public boolean accepts(Request r) {
        return r.host.equals("203.0.113.10") && r.port == 8080 && r.path.equals("/search");
    }

    @Override
    public Response handle(Request r) {
        String isbn = r.param("isbnstr", StandardCharsets.UTF_8), kw = r.param("kw", StandardCharsets.UTF_8);
        List<String> found = new ArrayList<>();
        String asked;
        if (isbn != null) {
            asked = isbn;
            String key = isbn.replace("-", "").trim().toUpperCase(Locale.ROOT);
            if (books.containsKey(key)) found.add(key);
        } else {
            asked = kw == null ? "" : kw.trim();
            String k = asked.toLowerCase(Locale.ROOT);
            books.forEach((key, b) -> {
                if (!k.isEmpty() && (((String) b.get("title")).toLowerCase(Locale.ROOT).contains(k)
                        || ((String) b.get("author")).toLowerCase(Locale.ROOT).contains(k))) found.add(key);
            });
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>馆藏检索</title></head><body><p>检索：")
                .append(esc(asked)).append("</p>");
        if (found.isEmpty()) h.append("<p>未找到该书</p>");
        else h.append("<p>共 ").append(found.size()).append(" 条</p><ul>");
        for (String key : found) {
            Map<String, Object> b = books.get(key);
            h.append("<li><a href=\"/search?isbnstr=").append(key).append("\">").append(esc(b.get("title"))).append("</a> ")
                    .append(esc(b.get("author"))).append("，").append(esc(b.get("publisher"))).append("，ISBN ").append(key)
                    .append("，索书号 ").append(esc(b.get("callno"))).append("</li>");
        }
        if (!found.isEmpty()) h.append("</ul>");
        return Response.text(h.append("</body></html>").toString(), StandardCharsets.UTF_8, "text/html");
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
