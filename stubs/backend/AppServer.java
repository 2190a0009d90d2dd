/*
 * Stand-in for the app's own HTTP back end (not to be had here): a small server on a free loopback
 * port that serves the endpoints of network/AppHTTPServive from memory. Whoever starts it points
 * Constants.server_url at url() and may fill appInfo, which base/appInfo answers. Carried-out
 * requests answer code (or ret) 0; refused ones a negative code with a message.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    /** What base/appInfo answers: onlineVersion, updateMsg, judgeUpdate, listForBootUpImage, listForRecommendArticle. */
    public final Map<String, Object> appInfo = new HashMap<>();
    /** The last verify code sent to each phone number, as the phone would receive it. */
    public final Map<String, String> codes = new HashMap<>();
    /** Each request's method and URI as received, as a server's access log keeps them. */
    public final List<String> requests = new ArrayList<>();
    /** Each feedback received: user id, title, content. */
    public final List<String[]> feedback = new ArrayList<>();

    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final HttpServer server;

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start() throws IOException {
        return new AppServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> q = new HashMap<>();
        // the parameters come in the query string, and a form's fields in the body
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] body = new Gson().toJson(answer(exchange.getRequestURI().getPath(), q)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> q) {
        if (path.equals("/base/appInfo")) return appInfo;
        if (path.equals("/sms/code")) {
            String phone = q.get("phoneNumber");
            if (phone == null || phone.isEmpty()) return result("ret", 5, "缺少手机号");
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            codes.put(phone, code);
            Map<String, Object> sent = result("ret", 0, "验证码已发送");
            sent.put("phoneNumber", phone);
            sent.put("verifyCode", code);
            return sent;
        }
        String phone = q.get("userName");
        if (path.equals("/user/register") || path.equals("/user/forgetpassword")) {
            if (q.get("verifyCode") == null || !q.get("verifyCode").equals(codes.get(phone)))
                return result("code", -1, "验证码错误");
            boolean register = path.equals("/user/register");
            if (register == users.containsKey(phone))
                return result("code", -2, register ? "该手机号已注册" : "该手机号未注册");
            codes.remove(phone);
            if (register) users.put(phone, newUser(users.size() + 1));
            users.get(phone).put("password", q.get("password"));
            return result("code", 0, register ? "注册成功" : "密码已设置");
        }
        if (path.equals("/user/login")) {
            Map<String, Object> user = users.get(phone);
            if (user == null || !user.get("password").equals(q.get("password")))
                return result("code", -1, "用户名或密码错误");
            Map<String, Object> loggedIn = result("code", 0, "登录成功");
            loggedIn.put("userID", user.get("userID"));
            return loggedIn;
        }
        Map<String, Object> user = null;
        for (Map<String, Object> each : users.values()) {
            if (String.valueOf(each.get("userID")).equals(q.get("userID"))) user = each;
        }
        if (user == null) return result("code", -3, "用户不存在");
        switch (path) {
            case "/user/getprofile":
                Map<String, Object> profile = new HashMap<>(user);
                profile.remove("password");
                return profile;
            case "/user/setsex":
                return setOnce(user, "sex", Integer.parseInt(q.get("sex")), "hasModifiedSex", "性别");
            case "/user/setbirthday":
                return setOnce(user, "birthday", q.get("birthday"), "hasModifiedBirthday", "生日");
            case "/user/setcontentmode":
                user.put("division", Integer.parseInt(q.get("mode")));
                return result("code", 0, "设置成功");
            case "/user/setalignment":
                user.put("alignment", Integer.parseInt(q.get("alignment")));
                return result("code", 0, "设置成功");
            case "/user/logoff":
                int mode = Integer.parseInt(q.get("mode"));
                user.put("logoffMode", mode);
                if (mode == 1)
                    user.put("logoffDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                Map<String, Object> logoff = result("code", 0, mode == 1 ? "已申请注销" : "已取消注销");
                logoff.put("logoffMode", mode);
                logoff.put("logoffDateTime", user.get("logoffDateTime"));
                return logoff;
            case "/user/feedback":
                feedback.add(new String[]{q.get("userID"), q.get("title"), q.get("content")});
                return result("code", 0, "反馈已收到");
            default:
                return result("code", -2, "请求路径错误");
        }
    }

    private static Map<String, Object> newUser(long userID) {
        Map<String, Object> user = new HashMap<>();
        user.put("userID", userID);
        user.put("sex", 0);
        user.put("hasModifiedSex", 0);
        user.put("push", 0);
        user.put("alignment", 1);
        user.put("division", 0);
        user.put("hasModifiedBirthday", 0);
        user.put("logoffMode", 0);
        return user;
    }

    private static Map<String, Object> setOnce(Map<String, Object> user, String key, Object value, String flag, String name) {
        if (Integer.valueOf(1).equals(user.get(flag))) return result("code", -1, name + "只能修改一次");
        user.put(key, value);
        user.put(flag, 1);
        return result("code", 0, "设置成功");
    }

    private static Map<String, Object> result(String codeName, int code, String msg) {
        Map<String, Object> result = new HashMap<>();
        result.put(codeName, code);
        result.put(codeName.equals("ret") ? "comment" : "msg", msg);
        return result;
    }
}
