package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's back end (account, dial-back and shop API behind server_url): loads
 * stubs/server/data.txt, keeps every change in memory, computes each JSON reply from that state and
 * serves the files beside it as http://HOST/files/NAME. Run: java stubs/server/ApiServer.java [port]
 */
public class ApiServer {
	private static final Path DIR = Paths.get("stubs", "server");
	private final HttpServer http;
	// account fields: phone, password, balance, valid_date, buycash, username, usertypename,
	// headimgurl (a file here), cur_commission, shop_income, share_link
	private final List<String[]> accounts = new ArrayList<>();
	private final Map<String, String[]> cards = new HashMap<>();
	private final Set<String> used = new HashSet<>();
	private final Map<String, List<String>> feedback = new HashMap<>();
	private final List<String> notices = new ArrayList<>(), ads = new ArrayList<>(), links = new ArrayList<>();
	private String hotline = "", sound = "", latest = "", apk = "";

	private ApiServer(int port, Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "account":
				accounts.add(Arrays.copyOfRange(f, 1, f.length));
				break;
			case "card":
				cards.put(f[1], f);
				break;
			case "notice":
				notices.add(f[1]);
				break;
			case "ad":
				ads.add(f[1]);
				links.add(f[2]);
				break;
			case "hotline":
				hotline = f[1];
				break;
			case "sound":
				sound = f[1];
				break;
			case "version":
				latest = f[1];
				apk = f[2];
				break;
			default:
				break;
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static ApiServer start(int port) throws IOException {
		return start(port, DIR.resolve("data.txt"));
	}

	public static ApiServer start(int port, Path dataFile) throws IOException {
		return new ApiServer(port, dataFile);
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("ApiServer on http://127.0.0.1:" + port + "/index.php");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
		if (path.startsWith("/files/")) {
			Path file = DIR.resolve(path.substring(path.lastIndexOf('/') + 1));
			if (!Files.isRegularFile(file)) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				String name = file.toString();
				send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
						: "application/octet-stream", Files.readAllBytes(file));
			}
			return;
		}
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = p.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		send(ex, 200, "application/json; charset=utf-8", reply(q, base).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private String reply(Map<String, String> q, String base) {
		String m = q.getOrDefault("m", ""), token = q.getOrDefault("token", "");
		String[] a = null;
		for (String[] x : accounts) {
			if (md5(x[0] + md5(x[1] + "YOUR_TOKEN_SALT")).equals(token)) {
				a = x;
			}
		}
		switch (m) {
		case "login":
			return a != null && a[0].equals(q.get("phone")) ? ok("登录成功", "\"balance\":" + s(a[2])
					+ ",\"hotline\":" + s(hotline) + ",\"sound\":" + s(base + sound)) : fail("账号或密码错误");
		case "update":
			return latest.equals(q.get("ver")) ? fail("已经是最新版本") : ok("发现新版本" + latest, "\"path\":" + s(base + apk));
		case "accountinfo":
			return ok("", "\"pic1\":" + arr(ads, base) + ",\"pic1_url\":" + arr(links, "") + ",\"txt1\":" + arr(notices, ""));
		case "getuserinfo":
			if (token.isEmpty()) {
				return "{\"error\":-1}";
			}
			return a == null ? "{\"error\":-2}" : "{\"error\":0,\"result\":{\"username\":" + s(a[5]) + ",\"usertypename\":"
					+ s(a[6]) + ",\"headimgurl\":" + s(base + a[7]) + ",\"cur_commission\":" + s(a[8])
					+ ",\"shop_income\":" + s(a[9]) + ",\"share_link\":" + s(a[10]) + "}}";
		case "retakepwd":
			if (a == null) {
				return fail("原密码错误");
			}
			a[1] = q.getOrDefault("newpwd", "");
			return ok("修改密码成功", "");
		default:
			break;
		}
		if (a == null) {
			return fail("登录已失效");
		}
		switch (m) {
		case "outcall":
			return ok("回拨已发起，请注意接听来电，对方号码：" + q.get("called"), "");
		case "accountquery":
			return ok("", "\"balance\":" + s(a[2]) + ",\"valid_date\":" + s(a[3]));
		case "userinfo":
			return ok("", "\"buycash\":" + s(a[4]));
		case "recharge":
			String[] c = cards.get(q.get("cardno"));
			if (c == null || !c[2].equals(q.get("cardpwd"))) {
				return fail("卡号或密码错误");
			}
			if (!used.add(c[1])) {
				return fail("该卡已被使用");
			}
			a[2] = new BigDecimal(a[2]).add(new BigDecimal(c[3])).setScale(2, RoundingMode.HALF_UP).toPlainString();
			return ok("充值成功，当前余额：" + a[2] + "元", "\"balance\":" + s(a[2]));
		case "feedback":
			String content = q.getOrDefault("content", "").trim();
			if (content.isEmpty()) {
				return fail("反馈内容不能为空");
			}
			feedback.computeIfAbsent(a[0], k -> new ArrayList<>()).add(content);
			return ok("反馈成功", "");
		default:
			return fail("未知接口：" + m);
		}
	}

	private static String ok(String msg, String data) {
		return "{\"code\":1,\"msg\":" + s(msg) + ",\"data\":{" + data + "}}";
	}

	private static String fail(String msg) {
		return "{\"code\":0,\"msg\":" + s(msg) + "}";
	}

	private static String arr(List<String> items, String prefix) {
		List<String> out = new ArrayList<>();
		for (String item : items) {
			out.add(s(prefix + item));
		}
		return "[" + String.join(",", out) + "]";
	}

	private static String s(String v) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : v.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				b.append('\\').append(ch);
			} else if (ch < 0x20) {
				b.append(String.format("\\u%04x", (int) ch));
			} else {
				b.append(ch);
			}
		}
		return b.append('"').toString();
	}

	private static String md5(String v) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
