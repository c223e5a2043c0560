/*
 * Stand-in for the app's backend, which can't be had: the PHP API under GlobalData.httpPre
 * (www.app-server.example), the SMS code host www.loan-app.example (the SMS gateway is this
 * server's output and code()), the update host www.update-host.example and the manager photo host
 * images.example. Runs point http.proxyHost/http.proxyPort at it, so it gets every request with
 * its absolute URL and Host header. Its state starts from a data file (see data.json) and then
 * changes only through the requests it answers.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
  private static final String PHONE = "^(13[0-9]|147|15[0-9]|153|15[6-9]|17[0-9]|18[0-9])\\d{8}$";

  private final JSONObject data;
  private final Map<String, JSONObject> users = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, String[]> tokens = new HashMap<>(); // token -> {phone, device_id}
  private final Random random = new Random();
  private HttpServer server;

  public BackendServer(File dataFile) throws IOException, JSONException {
    data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    JSONArray list = data.getJSONArray("users");
    for (int i = 0; i < list.length(); i++) {
      JSONObject u = list.getJSONObject(i);
      JSONArray orders = u.optJSONArray("orders");
      for (int j = 0; orders != null && j < orders.length(); j++) {
        JSONObject o = orders.getJSONObject(j);
        o.put("made", System.currentTimeMillis() - o.getLong("age") * 1000);
      }
      add(u);
    }
  }

  /** Listens on 127.0.0.1 at the given port (0: any free one) and returns the port. */
  public int start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  /** The last SMS code sent to this phone and not used yet. */
  public synchronized String code(String phone) {
    return codes.get(phone);
  }

  public synchronized JSONObject user(String phone) {
    return users.get(phone);
  }

  private void handle(HttpExchange ex) throws IOException {
    String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
    String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
    String name = path.substring(path.lastIndexOf('/') + 1);
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    System.out.println("backend: " + ex.getRequestMethod() + " " + host + path);
    byte[] out;
    try {
      synchronized (this) {
        if (host.equals("images.example")
            || host.equals("www.update-host.example") && ex.getRequestMethod().equals("GET")) {
          JSONObject files = data.getJSONObject("files");
          out = files.has(name) ? Base64.getDecoder().decode(files.getString(name)) : null;
        } else if (host.equals("www.update-host.example") && name.equals("doplogin.html")) {
          out = data.getJSONObject("update").toString().getBytes(StandardCharsets.UTF_8);
        } else if (host.equals("www.loan-app.example") || host.equals("www.app-server.example")) {
          String answer = answer(name.replace(".html", ""), form(body));
          out = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
        } else {
          out = null;
        }
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    if (out == null) {
      ex.sendResponseHeaders(404, -1);
    } else {
      ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      ex.sendResponseHeaders(200, out.length);
      ex.getResponseBody().write(out);
    }
    ex.close();
  }

  private String answer(String action, Map<String, String> p) throws JSONException {
    String phone = p.get("phone");
    JSONObject u = phone == null ? null : users.get(phone);
    switch (action) {
      case "sendsmscodelogin":
        return u == null ? "该手机号尚未注册！" : sms(phone);
      case "regsmscode":
        return !phone.matches(PHONE) ? "请输入正确的手机号码！" : u != null ? "该手机号已注册！" : sms(phone);
      case "doreg":
        if (u != null) return reply("0", "该手机号已注册！");
        if (!p.get("password").equals(p.get("password2"))) return reply("0", "两次输入的密码不一致！");
        if (!useCode(p)) return reply("0", "验证码错误！");
        add(new JSONObject().put("phone", phone).put("password", p.get("password")).put("sfzhm", "null"));
        return reply("1", token(p));
      case "dologinsms":
        return u == null ? reply("0", "该手机号尚未注册！") : useCode(p) ? reply("1", token(p)) : reply("0", "验证码错误！");
      case "dologin":
        return u != null && u.getString("password").equals(p.get("password"))
            ? reply("1", token(p)) : reply("0", "手机号或密码错误！");
      case "app_dogetpwd":
        if (u == null) return reply("0", "该手机号尚未注册！");
        if (!useCode(p)) return reply("0", "验证码错误！");
        u.put("password", p.get("password"));
        return reply("1", "密码已重置！");
      default:
        break;
    }
    // Everything else is for a signed-in user: a token this server issued, on the same device.
    String[] t = tokens.get(p.get("access_token"));
    if (t == null || !t[1].equals(p.get("device_id"))) return reply("0", "请先登录！");
    u = users.get(t[0]);
    JSONObject ok = new JSONObject().put("status", "1");
    JSONObject order = find(u.optJSONArray("orders"), "order_id", p.get("order_id"));
    switch (action) {
      case "appmyapp":
        return ok.put("datalist", new JSONObject().put("uid", u.get("uid")).put("sfzhm", u.get("sfzhm"))).toString();
      case "app_login_out":
        tokens.remove(p.get("access_token"));
        return reply("1", "已退出登录！");
      case "appmystaging":
        JSONArray orders = u.optJSONArray("orders");
        for (int i = 0; orders != null && i < orders.length(); i++) {
          JSONObject o = orders.getJSONObject(i);
          o.put("havedtime", String.valueOf((System.currentTimeMillis() - o.getLong("made")) / 1000));
        }
        return ok.put("datalist", orders == null || orders.length() == 0 ? "null" : orders).toString();
      case "docuidan":
        if (order == null || !order.getString("status").equals("1")) {
          return ok.put("success", "0").put("message", "该订单无需催单！").toString();
        }
        if (System.currentTimeMillis() - order.getLong("made") < 2 * 60 * 60 * 1000) {
          return ok.put("success", "0").put("message", "订单提交未满两小时，请稍后再催！").toString();
        }
        order.put("urged", order.optInt("urged") + 1);
        return ok.put("success", "1").put("message", "已通知分期经理！").toString();
      case "closeorder":
        if (order == null || !order.getString("status").equals("1")) {
          return ok.put("success", "0").put("message", "该订单已不能关闭！").toString();
        }
        order.put("status", "2");
        return ok.put("success", "1").put("message", "订单已关闭！").toString();
      case "app_billing":
      case "app_hbilling":
        JSONArray bills = new JSONArray();
        JSONArray all = u.optJSONArray("bills");
        for (int i = 0; all != null && i < all.length(); i++) {
          if (all.getJSONObject(i).getBoolean("paid") == action.equals("app_hbilling")) bills.put(all.get(i));
        }
        return ok.put("datalist", bills.length() == 0 ? "null" : bills).toString();
      case "app_dorepayhand":
        if (!p.get("money").matches("\\d+(\\.\\d+)?") || Double.parseDouble(p.get("money")) <= 0) {
          return ok.put("success", "0").put("message", "还款金额不正确！").toString();
        }
        u.append("repayments", new JSONObject().put("type", p.get("type")).put("nid", p.get("nid"))
            .put("money", p.get("money")).put("remark", p.get("remark")));
        return ok.put("success", "1").put("message", "已提交，等待审核！").toString();
      case "app_ketang":
        return ok.put("datalist", data.getJSONArray("lessons")).toString();
      default:
        return null;
    }
  }

  private void add(JSONObject u) throws JSONException {
    users.put(u.getString("phone"), u.put("uid", String.valueOf(users.size() + 1)));
  }

  private String sms(String phone) {
    String code = String.format("%06d", random.nextInt(1000000));
    codes.put(phone, code);
    System.out.println("backend: SMS to " + phone + ": " + code);
    return "1";
  }

  private boolean useCode(Map<String, String> p) {
    boolean ok = p.get("smscode").equals(codes.get(p.get("phone")));
    if (ok) codes.remove(p.get("phone"));
    return ok;
  }

  private String token(Map<String, String> p) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, new String[] {p.get("phone"), p.get("device_id")});
    return token;
  }

  private static String reply(String status, String message) throws JSONException {
    return new JSONObject().put("status", status).put("message", message).toString();
  }

  private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
    for (int i = 0; list != null && i < list.length(); i++) {
      if (list.getJSONObject(i).getString(key).equals(value)) return list.getJSONObject(i);
    }
    return null;
  }

  private static Map<String, String> form(String body) {
    Map<String, String> p = new HashMap<>();
    for (String pair : body.split("&")) {
      int i = pair.indexOf('=');
      if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
    }
    return p;
  }
}
