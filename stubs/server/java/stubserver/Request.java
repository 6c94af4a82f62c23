// Campus-server stand-in for tests (start: CampusServer.start()): one parsed HTTP request as a server part sees it.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class Request {
    public final String method, host, path, query;
    public final int port;
    public final boolean https;
    public final Map<String, String> headers;
    public final byte[] body;

    Request(String method, String host, int port, String path, String query, boolean https, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.port = port;
        this.path = path;
        this.query = query;
        this.https = https;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    /** A parameter from the query, else from a form body, URL-decoded with cs; null if absent. */
    public String param(String name, Charset cs) {
        return params(cs).get(name);
    }

    /** All query parameters, then the form body's that the query lacks, URL-decoded with cs. */
    public Map<String, String> params(Charset cs) {
        Map<String, String> m = new LinkedHashMap<>();
        decode(query, cs, m);
        if (headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
            decode(new String(body, StandardCharsets.ISO_8859_1), cs, m);
        return m;
    }

    private static void decode(String s, Charset cs, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            into.putIfAbsent(dec(e < 0 ? pair : pair.substring(0, e), cs), e < 0 ? "" : dec(pair.substring(e + 1), cs));
        }
    }

    private static String dec(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public String cookie(String name) {
        for (String c : headers.getOrDefault("cookie", "").split(";")) {
            int e = c.indexOf('=');
            if (e > 0 && c.substring(0, e).trim().equals(name)) return c.substring(e + 1).trim();
        }
        return null;
    }
}
