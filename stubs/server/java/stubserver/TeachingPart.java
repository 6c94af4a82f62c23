// Campus-server stand-in for tests (start: CampusServer.start(), or `java stubserver.CampusServer 0`): the teaching servers, i.e. the captcha at edu-portal.example, the undergraduate system at jwgl.example (UTF-8), the postgraduate one at 203.0.113.10 (GBK).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class TeachingPart implements Part {
    private static final Charset UTF8 = StandardCharsets.UTF_8, GBK = Charset.forName("GBK");
    /** 3x5 pixel digits, row by row, for the captcha (no font needed). */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    private static final Map<String, String[]> HEADS = Map.of(
            "grade", new String[] {"学年学期", "课程名称", "学分", "成绩"},
            "lesson", new String[] {"星期", "节次", "课程名称", "教室", "教师", "周次"},
            "plan", new String[] {"建议学期", "课程名称", "学分", "课程性质"});

    private final Map<String, String[]> users = new HashMap<>(); // id -> {password, name}
    private final Map<String, List<String[]>> rows = new HashMap<>(); // "kind id" -> rows
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // JSESSIONID -> id
    private final Map<String, String> captchas = new ConcurrentHashMap<>(); // VCODEID cookie -> code
    private final Random random = new SecureRandom();
    private volatile String lastCaptcha;

    public TeachingPart() throws java.io.IOException {
        for (String line : new String(CampusServer.data("teaching.txt"), UTF8).split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 3 || f[0].startsWith("#")) continue;
            if (f[0].equals("user")) users.put(f[1], new String[] {f[2], f[3]});
            else rows.computeIfAbsent(f[0] + " " + f[1], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 2, f.length));
        }
    }

    /** Forgets every login session (drawn captchas stay, as they live in the client's captcha cookie). */
    public void dropSessions() { sessions.clear(); }

    /** The code of the captcha drawn most recently. */
    public String lastCaptcha() { return lastCaptcha; }

    public String password(String id) { String[] u = users.get(id); return u == null ? null : u[0]; }

    @Override
    public boolean accepts(Request r) {
        return r.host.equals("jwgl.example") || r.host.equals("edu-portal.example") && r.path.equals("/verifycode.servlet")
                || r.host.equals("203.0.113.10") && r.port == 80 && r.path.startsWith("/yjs");
    }

    @Override
    public Response handle(Request r) throws Exception {
        if (r.host.equals("edu-portal.example")) return captcha(r);
        boolean ug = r.host.equals("jwgl.example");
        Charset cs = ug ? UTF8 : GBK;
        String method = r.param("method", cs), sid = r.cookie("JSESSIONID"), id = sid == null ? null : sessions.get(sid);
        if (id != null && id.length() != (ug ? 10 : 11)) id = null;
        Response page = switch (r.path) {
            case "/Logon.do" -> "logon".equals(method) ? logon(r, sid, r.param("USERNAME", cs), r.param("PASSWORD", cs), true)
                    : "logout".equals(method) ? logout(sid, true) : "logonBySSO".equals(method) ? main(id) : null;
            case "/framework/main.jsp" -> main(id);
            case "/jiaowu/cjgl/xszq/query_xscj.jsp" -> query(id, "grade", "我的成绩", null, true);
            case "/pyfasz.do" -> "toViewkcszListXs".equals(method) ? query(id, "plan", "培养方案", null, true) : null;
            case "/tkglAction.do" -> "goListKbByXs".equals(method) ? query(id, "lesson", "学生课表", r.param("xnxqh", cs), true) : null;
            case "/yjs/login.do" -> logon(r, sid, r.param("j_username", cs), r.param("j_password", cs), false);
            case "/yjs/logout.do" -> logout(sid, false);
            case "/yjspy/yanyuan/py/pychengji.do" -> query(id, "grade", "成绩查询", null, false);
            case "/yjspy/yanyuan/py/peiYangJiHua.do" -> query(id, "plan", "培养计划", null, false);
            case "/yjspy/yanyuan/py/pyjxjh.do" -> "kb".equals(r.param("type", cs)) ? query(id, "lesson", "我的课表", null, false) : null;
            default -> null;
        };
        if (page != null) return page;
        Response x = html("未找到", "<p>404：" + r.path + "</p>", cs);
        x.status = 404;
        return x;
    }

    /** Draws four random digits into a 60x20 PNG, remembered under the client's VCODEID cookie
     *  (domain .example, so that the client's later login at jwgl.example carries it). */
    private Response captcha(Request r) throws Exception {
        String code = String.format("%04d", random.nextInt(10000)), key = r.cookie("VCODEID");
        BufferedImage img = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 20; y++) img.setRGB(x, y, random.nextInt(10) == 0 ? 0x9A9A9A : 0xEEF2F5);
        for (int i = 0; i < 4; i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int ox = 4 + i * 14, oy = 1 + random.nextInt(4);
            int rgb = random.nextInt(0x80) << 16 | random.nextInt(0x80) << 8 | random.nextInt(0x80);
            for (int b = 0; b < 15; b++)
                if (glyph.charAt(b) == '1')
                    for (int p = 0; p < 9; p++) img.setRGB(ox + b % 3 * 3 + p % 3, oy + b / 3 * 3 + p / 3, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Response x = Response.bytes(png.toByteArray(), "image/png");
        if (key == null) x.cookies.add("VCODEID=" + (key = token()) + "; Domain=.example; Path=/");
        captchas.put(key, code);
        lastCaptcha = code;
        return x;
    }

    /** Undergraduates need the captcha drawn for this client (the latest one if the client carries no captcha cookie). */
    private Response logon(Request r, String oldSid, String id, String password, boolean ug) {
        String key = r.cookie("VCODEID"), want = key == null ? lastCaptcha : captchas.getOrDefault(key, lastCaptcha);
        String typed = String.valueOf(r.param("RANDOMCODE", UTF8)).trim();
        String[] u = id == null || id.length() != (ug ? 10 : 11) ? null : users.get(id);
        String error = ug && (want == null || !want.equalsIgnoreCase(typed)) ? "验证码错误!!"
                : u != null && u[0].equals(password) ? null : ug ? "该帐号不存在或密码错误,请联系管理员!" : "登录失败：用户名或密码错误";
        Charset cs = ug ? UTF8 : GBK;
        if (error != null) return html(ug ? "学生登录" : "研究生管理信息系统", "<p><font color=\"red\">" + error + "</font></p>", cs);
        if (oldSid != null) sessions.remove(oldSid);
        String sid = token();
        sessions.put(sid, id);
        String body = ug ? "<script language='javascript'>window.location.href='http://jwgl.example/framework/main.jsp';</script>"
                : "<p>" + u[1] + "（" + id + "），欢迎进入研究生管理信息系统</p>";
        return html(ug ? "学生登录" : "研究生管理信息系统", body, cs).cookie("JSESSIONID", sid);
    }

    private Response logout(String sid, boolean ug) {
        String id = sid == null ? null : sessions.remove(sid);
        return html("注销", "<p>" + (id == null ? "当前没有登录的用户" : users.get(id)[1] + "已安全退出") + "</p>", ug ? UTF8 : GBK);
    }

    private Response main(String id) {
        return id == null ? notLoggedIn(true) : html("教务管理系统", "<p>欢迎您，" + users.get(id)[1] + "（" + id + "）</p>", UTF8);
    }

    private Response notLoggedIn(boolean ug) {
        String msg = "用户没有登录，请重新登录！";
        return ug ? html("提示", "<script language='javascript'>alert('" + msg + "');</script><p>" + msg + "</p>", UTF8)
                : html("访问失败", "<p>访问失败：您还没有登录或会话已过期，请重新登录。</p>", GBK);
    }

    /** A student's rows of one kind as an HTML table, with a line computed from them. */
    private Response query(String id, String kind, String title, String term, boolean ug) {
        if (id == null) return notLoggedIn(ug);
        List<String[]> list = rows.getOrDefault(kind + " " + id, List.of());
        StringBuilder b = new StringBuilder("<p>" + users.get(id)[1] + "（" + id + "）");
        b.append(term == null ? "" : " 学年学期：" + term).append("</p>\n");
        b.append("<table border=\"1\" cellspacing=\"0\" id=\"").append(kind).append("\"><tr>");
        for (String h : HEADS.get(kind)) b.append("<th>").append(h).append("</th>");
        b.append("</tr>\n");
        double credits = 0, weighted = 0;
        for (String[] row : list) {
            b.append("<tr>");
            for (String c : row) b.append("<td>").append(c).append("</td>");
            b.append("</tr>\n");
            if (kind.equals("lesson")) continue;
            double credit = Double.parseDouble(row[2]), score = kind.equals("grade") ? Double.parseDouble(row[3]) : 60;
            if (score < 60) continue; // plan rows count whole, grades only when passed
            credits += credit;
            weighted += credit * score;
        }
        b.append("</table>\n<p>");
        if (kind.equals("grade"))
            b.append(String.format("已获学分：%.1f　加权平均成绩：%.2f", credits, credits == 0 ? 0 : weighted / credits));
        else if (kind.equals("plan")) b.append(String.format("共%d门课程，%.1f学分", list.size(), credits));
        else b.append("每周").append(list.size()).append("次课");
        return html(title, b.append("</p>").toString(), ug ? UTF8 : GBK);
    }

    private static Response html(String title, String body, Charset cs) {
        return Response.text("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + cs.name() + "\">"
                + "<title>" + title + "</title></head>\n<body>\n" + body + "\n</body></html>\n", cs, "text/html");
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().withUpperCase().formatHex(b);
    }
}
