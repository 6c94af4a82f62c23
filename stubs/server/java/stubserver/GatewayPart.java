// Campus-server stand-in for tests (start: CampusServer.start(), or `java stubserver.CampusServer 0`): the campus-network gateway (weblogin.pelravio.edu.cn netlogincgi.cgi) and its self-service pages (nacgi.cgi on self.pelravio.edu.cn and portal.example), answering in GBK.
package stubserver;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class GatewayPart implements Part {
    private static final Charset GBK = Charset.forName("GBK");
    private static final Map<String, Integer> QUOTA_MB = Map.of("包月1", 5120, "包月2", 10240);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Account {
        String password, plan, last = "无记录";
        int usedMB, minutes;
        long since; // login time in ms while online, else 0
    }

    private final Map<String, Account> accounts = new HashMap<>();

    public GatewayPart() throws java.io.IOException {
        for (String line : new String(CampusServer.data("netaccounts.txt"), StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5 || f[0].startsWith("#")) continue;
            Account a = new Account();
            a.password = f[1];
            a.plan = f[2];
            a.usedMB = Integer.parseInt(f[3]);
            a.minutes = Integer.parseInt(f[4]);
            accounts.put(f[0], a);
        }
    }

    public synchronized boolean isOnline(String account) { Account a = accounts.get(account); return a != null && a.since > 0; }

    /** Takes the account off line as the gateway's own timeout or another device would. */
    public synchronized void forceOffline(String account) { Account a = accounts.get(account); if (a != null) offline(a); }

    /** Logs the account in as another device would. */
    public synchronized void loginElsewhere(String account) { Account a = accounts.get(account); if (a != null && a.since == 0) a.since = System.currentTimeMillis(); }

    /** Changes the password as its owner would on another device. */
    public synchronized void changePassword(String account, String password) { Account a = accounts.get(account); if (a != null) a.password = password; }

    public synchronized String password(String account) { Account a = accounts.get(account); return a == null ? null : a.password; }

    public synchronized String plan(String account) { Account a = accounts.get(account); return a == null ? null : a.plan; }

    @Override
    public boolean accepts(Request r) {
        return r.host.equals("weblogin.pelravio.edu.cn") && r.path.equals("/cgi-bin/netlogincgi.cgi")
                || (r.host.equals("self.pelravio.edu.cn") || r.host.equals("portal.example")) && r.path.equals("/cgi-bin/nacgi.cgi");
    }

    @Override
    public synchronized Response handle(Request r) {
        if (r.path.endsWith("netlogincgi.cgi")) return Response.text(netlogin(r), GBK, "text/plain");
        // the fee pages post their form in GBK, the force-offline button (loopj) in UTF-8; both answer one message cell
        String msg = nacgi(r, r.host.startsWith("self.") ? GBK : StandardCharsets.UTF_8);
        return Response.text("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>自助服务</title></head>\n"
                + "<body><table width=\"100%\"><tr><td width=\"90%\" height=\"388\" class=\"STYLE11\" align=\"center\">" + msg
                + "<br></td></tr></table></body></html>\n", GBK, "text/html");
    }

    /** Answers "CODE.message": S201 login, S203 logout, S202 new password, S205 keep-alive; E00x errors; cmd 3 a pre block. */
    private String netlogin(Request r) {
        String account = r.param("account", StandardCharsets.UTF_8), password = r.param("password", StandardCharsets.UTF_8),
                cmd = String.valueOf(r.param("netlogincmd", StandardCharsets.UTF_8));
        Account a = accounts.get(account);
        if (a == null) return "E001.用户不存在";
        if (cmd.equals("5")) return a.since > 0 ? "S205.成功在线信号[10]" : "E004.用户不在线";
        if (!a.password.equals(password)) return "E002.密码错误";
        switch (cmd) {
            case "1":
                if (a.since > 0) return "E005.用户已在线";
                a.since = System.currentTimeMillis();
                a.last = LocalDateTime.now().format(TIME);
                return "S201.成功上网登录[成功登录]";
            case "0":
                if (a.since == 0) return "E004.用户不在线";
                offline(a);
                return "S203.成功断开外网";
            case "2":
                String np = r.param("newpassword", StandardCharsets.UTF_8);
                if (np == null || np.isEmpty()) return "E003.新密码不能为空";
                a.password = np;
                return "S202.修改密码成功";
            case "3":
                int now = a.since > 0 ? (int) ((System.currentTimeMillis() - a.since) / 60000) : 0;
                Integer quota = QUOTA_MB.get(a.plan);
                return "<pre>证件号：" + account + "　套餐：" + a.plan + "<br>---<br>当前状态：" + (a.since > 0 ? "在线，已在线" + now + "分钟" : "离线")
                        + "<br>本月流量：" + a.usedMB + "MB" + (quota == null ? "" : "（限额" + quota + "MB）")
                        + "　时长：" + (a.minutes + now) + "分钟<br>最后登录：" + a.last + "</pre>";
            default:
                return "E000.无法识别的命令";
        }
    }

    /** nacgicmd 9 force offline, 2 monthly plan (jsidx 1 or 2), 4 timed, 6 over quota to timed. */
    private String nacgi(Request r, Charset cs) {
        Account a = accounts.get(r.param("textfield", cs));
        if (a == null || !a.password.equals(r.param("textfield2", cs))) return "用户名或密码错误";
        String cmd = String.valueOf(r.param("nacgicmd", cs));
        switch (cmd) {
            case "9":
                if (a.since == 0) return "该用户当前不在线";
                offline(a);
                return "已强制下线";
            case "2":
                String want = "包月" + r.param("jsidx", cs);
                if (!QUOTA_MB.containsKey(want)) return "无此包月类型";
                if (want.equals(a.plan)) return "已经是" + want + "，无需重复申请";
                a.plan = want;
                return "已申请" + want + "，每月限额" + QUOTA_MB.get(want) + "MB";
            case "4":
                if (a.plan.equals("计时")) return "已经是计时，无需重复申请";
                a.plan = "计时";
                return "已申请计时";
            case "6":
                if (a.plan.equals("计时")) return "已经是计时";
                int quota = QUOTA_MB.get(a.plan);
                if (a.usedMB <= quota) return "本月流量" + a.usedMB + "MB未超出" + a.plan + "限额" + quota + "MB";
                a.plan = "计时";
                return "超流量已转为计时";
            default:
                return "无法识别的命令";
        }
    }

    private static void offline(Account a) {
        if (a.since > 0) a.minutes += (int) ((System.currentTimeMillis() - a.since) / 60000);
        a.since = 0;
    }
}
