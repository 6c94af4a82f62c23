// Campus-server stand-in for tests (start: CampusServer.start()): one HTTP answer of a server part.
package stubserver;

import java.nio.charset.Charset;
import java.util.*;

public final class Response {
    public int status = 200;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** Each entry is written as its own Set-Cookie header. */
    public final List<String> cookies = new ArrayList<>();
    public byte[] body = new byte[0];

    public static Response text(String s, Charset cs, String contentType) {
        return bytes(s.getBytes(cs), contentType + "; charset=" + cs.name());
    }

    public static Response bytes(byte[] b, String contentType) {
        Response r = new Response();
        r.body = b;
        r.headers.put("Content-Type", contentType);
        return r;
    }

    public Response cookie(String name, String value) {
        cookies.add(name + "=" + value + "; Path=/");
        return this;
    }
}
