// Campus-server stand-in for tests (start: CampusServer.start(), or `java stubserver.CampusServer 0`): the HTTP/HTTPS proxy that plays every server host.
package stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.*;

public final class CampusServer {
    private final ServerSocket server;
    private final SSLContext tls;
    private final List<Part> parts = List.of(new AppServerPart(), new WeatherPart(), new PushPart(), new LibraryPart(),
            new TeachingPart(), new GatewayPart());
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private CampusServer(int port) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new ByteArrayInputStream(data("stub-server.p12")), "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop);
    }

    public static CampusServer start() throws IOException { return new CampusServer(0); }

    public int port() { return server.getLocalPort(); }

    public void stop() {
        try { server.close(); } catch (IOException ignored) { }
        for (Socket s : open) try { s.close(); } catch (IOException ignored) { }
    }

    public <T extends Part> T part(Class<T> type) {
        for (Part p : parts) if (type.isInstance(p)) return type.cast(p);
        return null;
    }

    public static void main(String[] args) throws Exception {
        CampusServer s = new CampusServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
        Thread.currentThread().join();
    }

    /** A data file: /server/NAME on the class path, else stubs/server/data/NAME (or -Dstubserver.data=DIR). */
    public static byte[] data(String name) throws IOException {
        try (InputStream in = CampusServer.class.getResourceAsStream("/server/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        return Files.readAllBytes(Path.of(System.getProperty("stubserver.data", "stubs/server/data"), name));
    }

    /** data(name) as UTF-8 text, parsed as JSON. */
    public static Object json(String name) {
        try {
            return Json.parse(new String(data(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String tunnelHost = null;
            int tunnelPort = 443;
            for (String head; (head = readHead(in)) != null; ) {
                String[] lines = head.split("\r\n");
                String[] line = lines[0].split(" ");
                if (line.length < 3) return;
                Map<String, String> h = new LinkedHashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) h.merge(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT),
                            lines[i].substring(c + 1).trim(), (a, b) -> a + "; " + b);
                }
                if (line[0].equals("CONNECT")) {
                    URI u = URI.create("//" + line[1]);
                    tunnelHost = u.getHost();
                    tunnelPort = u.getPort() < 0 ? 443 : u.getPort();
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    // A real proxy relays a CONNECT tunnel's bytes to the named host, but here the
                    // TLS is ended locally with the key from stub-server.p12. HTTPS requests
                    // therefore only succeed when the client trusts that key.
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, tunnelHost, tunnelPort, true);
                    ssl.setUseClientMode(false);
                    open.add(ssl);
                    in = ssl.getInputStream();
                    out = ssl.getOutputStream();
                    continue;
                }
                byte[] body = readBody(in, h);
                String target = line[1], host, path;
                int port;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    URI u = URI.create(target);
                    host = u.getHost();
                    port = u.getPort() >= 0 ? u.getPort() : target.startsWith("https") ? 443 : 80;
                    path = u.getRawPath().isEmpty() ? "/" : u.getRawPath();
                    target = path + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                } else {
                    URI u = URI.create("//" + h.getOrDefault("host", tunnelHost == null ? "localhost" : tunnelHost));
                    host = u.getHost();
                    port = u.getPort() >= 0 ? u.getPort() : tunnelHost != null ? tunnelPort : 80;
                }
                int q = target.indexOf('?');
                Request r = new Request(line[0], host.toLowerCase(Locale.ROOT), port, q < 0 ? target : target.substring(0, q),
                        q < 0 ? "" : target.substring(q + 1), tunnelHost != null, h, body);
                boolean close = "close".equalsIgnoreCase(h.get("connection"))
                        || line[2].equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(h.get("connection"));
                write(out, dispatch(r), close, r.method.equals("HEAD"));
                if (close) return;
            }
        } catch (IOException ignored) {
            // the client went away or failed the handshake
        } finally {
            open.remove(s);
        }
    }

    private Response dispatch(Request r) {
        for (Part p : parts) {
            if (!p.accepts(r)) continue;
            try {
                return p.handle(r);
            } catch (Exception e) {
                System.err.println("stubserver: " + r.host + r.path + ": " + e);
                Response x = Response.text("error: " + e, StandardCharsets.UTF_8, "text/plain");
                x.status = 500;
                return x;
            }
        }
        // A host that no part accepts gets a 404 here, whereas a real proxy would forward the
        // request to that host.
        Response x = Response.text("not found: " + r.host + ":" + r.port + r.path, StandardCharsets.UTF_8, "text/plain");
        x.status = 404;
        return x;
    }

    private static void write(OutputStream out, Response x, boolean close, boolean head) throws IOException {
        StringBuilder b = new StringBuilder("HTTP/1.1 ").append(x.status).append(' ').append(reason(x.status)).append("\r\n");
        x.headers.forEach((k, v) -> {
            if (!k.equalsIgnoreCase("content-length") && !k.equalsIgnoreCase("connection")) b.append(k).append(": ").append(v).append("\r\n");
        });
        for (String c : x.cookies) b.append("Set-Cookie: ").append(c).append("\r\n");
        b.append("Content-Length: ").append(x.body.length).append("\r\n");
        if (close) b.append("Connection: close\r\n");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(b.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (!head) all.write(x.body);
        out.write(all.toByteArray());
        out.flush();
    }

    private static String reason(int status) {
        // Only the listed codes get their standard reason phrase; any other 5xx code gets "Server
        // Error" and everything else gets "Status".
        return switch (status) {
            case 200 -> "OK";
            case 301 -> "Moved Permanently";
            case 302 -> "Found";
            case 400 -> "Bad Request";
            case 403 -> "Forbidden";
            case 404 -> "Not Found";
            default -> status >= 500 ? "Server Error" : "Status";
        };
    }

    /** The head up to CRLFCRLF, read byte by byte so nothing after it is consumed; null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c, tail = 0;
        while ((c = in.read()) >= 0) {
            if (b.size() == 0 && (c == '\r' || c == '\n')) continue;
            b.write(c);
            tail = (tail << 8 | c) & 0xffffffff;
            if (tail == 0x0d0a0d0a) return b.toString(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                b.write(in.readNBytes(n));
            while (!readLine(in).isEmpty()) { } // trailers
            return b.toByteArray();
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') b.append((char) c);
        return b.toString();
    }
}
