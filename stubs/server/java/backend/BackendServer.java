// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.XMPPException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP backend (not part of the app; test source root): a small server on
 * the JDK's com.sun.net.httpserver with in-memory data seeded from stubs/server/data.json. It runs
 * one request at a time.
 * <ul>
 * <li>POST /api/&lt;code&gt; (util.ApiUrls.getUrl(code)), url-encoded or multipart: {errorcode,
 * errormsg, data} (errorcode 1 = done), the fields at the top level where the caller reads them
 * there (704, 707, 307, 605, 802), or a bare JSON array (702, 703). Codes: 200-202, 301-307
 * repairs; 401 chat file upload; 502-505, 605-611 blog and follows; 701-710 venues and
 * bookings; 801-804 activities; 810 feedback; 901-907 friends.</li>
 * <li>POST /plugins/update, /plugins/user, /plugins/sms (R.string.UPDATE_URL, USER_URL, SMS_URL;
 * act=...): a {errorcode, errormsg} result, or the object the caller parses (release, user card,
 * code sent). Registration and password reset also set the account on the XMPP server.</li>
 * <li>GET /files/&lt;name&gt;: uploaded files, else the files in stubs/server/files.</li>
 * <li>/place/v2/search (R.string.PLACE_SEARCH_URL, the map service's place search): {status,
 * message, total, results} over the venues; /place/v2/detail?uid=&lt;locationID&gt;: a venue's page.</li>
 * </ul>
 * Start: {@code mvn exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test
 * -Dexec.args="8080"} (args: port, data file); main also gives the seed users XMPP accounts.
 */
public final class BackendServer {
	private final HttpServer http;
	private final Store store;
	private final Path fileDir;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Venues venues;
	private final Social social;
	private final Repairs repairs;
	private final XmppAccounts xmpp = new XmppAccounts();
	private final SecureRandom random = new SecureRandom();
	/** Verification codes by "act:mobile": {code, time sent}. */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	private static final long CODE_LIFETIME = 10 * 60 * 1000L;

	private BackendServer(int port, Path dataFile) throws IOException {
		store = new Store(dataFile);
		venues = new Venues(store);
		social = new Social(store);
		repairs = new Repairs(store);
		fileDir = dataFile.toAbsolutePath().getParent().resolve("files");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/", new Route(this, "api"));
		http.createContext("/plugins/", new Route(this, "plugins"));
		http.createContext("/files/", new Route(this, "files"));
		http.createContext("/place/", new Route(this, "place"));
		http.setExecutor(executor); // one request at a time
		http.start();
	}

	/** Starts a server on port (0 = a free port) with the data of dataFile. */
	public static BackendServer start(int port, Path dataFile) throws IOException {
		return new BackendServer(port, dataFile);
	}

	/** Starts a server on a free port with stubs/server/data.json (run from the project folder). */
	public static BackendServer start() throws IOException {
		return start(0, Paths.get("stubs/server/data.json"));
	}

	/** Gives the seed users their XMPP accounts (Prosody must be running); an existing one stays. */
	public void createXmppAccounts() {
		for (String[] user : store.accounts()) {
			try {
				xmpp.create(user[0], user[1]);
			} catch (XMPPException e) {
				System.out.println("XMPP account " + user[0] + ": " + e.getMessage());
			}
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdown();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
		BackendServer server = start(port, data);
		server.createXmppAccounts();
		System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/ (data " + data + ")");
	}

	static final class Route implements HttpHandler {
		final BackendServer server;
		final String kind;

		Route(BackendServer server, String kind) {
			this.server = server;
			this.kind = kind;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (kind.equals("files")) {
					server.sendFile(exchange);
					return;
				}
				Form form = Form.read(exchange.getRequestURI().getRawQuery(),
						exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
				String name = exchange.getRequestURI().getPath().substring(kind.length() + 2);
				String fileUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
				if (kind.equals("place")) {
					server.place(exchange, name, form);
					return;
				}
				JsonElement reply = kind.equals("api") ? server.api(name, form, fileUrl) : server.plugin(name, form, fileUrl);
				if (reply == null) {
					send(exchange, 404, result(404, "no such request: " + name));
				} else {
					send(exchange, 200, reply);
				}
			} catch (RuntimeException e) {
				send(exchange, 500, result(500, String.valueOf(e)));
			} finally {
				exchange.close();
			}
		}
	}

	/** The reply to POST /api/&lt;code&gt;, or null for a code this server does not know. */
	JsonElement api(String code, Form form, String fileUrl) {
		int page = form.getInt("curPage", 1);
		int size = form.getInt("pageSize", 0);
		String mobile = bare(form.get("mobile"));
		switch (code) {
		case "200":
			return ok(repairs.mine(mobile, page, size, fileUrl));
		case "201":
			return repairs.add(form, keepFiles(form)) ? result(1, "提交成功") : result(30013, "报修信息不完整");
		case "202":
		case "305":
			return repairs.delete(form.get("repairID"), code.equals("202") ? mobile : null) ? result(1, "已删除")
					: result(30014, "无法删除该报修");
		case "301":
			return ok(repairs.near(decimal(form.get("mylat")), decimal(form.get("mylon")), decimal(form.get("distance")),
					page, size, fileUrl));
		case "302":
			return repairs.handle(form.get("repairID"), form.get("repairDescription"), form.get("nickName"), keepFiles(form))
					? result(1, "处理完成") : result(30014, "该报修无法处理");
		case "303":
			return ok(repairs.inDistrict(form.get("districtCode"), page, size, fileUrl));
		case "304":
			return ok(repairs.history(page, size, fileUrl));
		case "307":
			return orElse(repairs.detail(form.get("repairID"), fileUrl), "没有该报修");
		case "502":
			return social.addNote(mobile, form.get("nickName"), form.get("noteContent"), keepFiles(form))
					? result(1, "发表成功") : result(30013, "请输入内容");
		case "503":
			return ok(social.notes(mobile, null, page, size, fileUrl));
		case "504": {
			JsonArray notes = social.notes(mobile, bare(form.get("someoneMobile")), page, size, fileUrl);
			return notes.size() > 0 ? ok(notes) : result(30015, "暂无信息");
		}
		case "505":
			return social.reply(json(form.get("noteReplyInfos"))) ? result(1, "回复成功") : result(30016, "回复失败");
		case "605":
			return orElse(social.note(form.get("noteID"), fileUrl), "没有该动态");
		case "606":
			return social.setFollow(mobile, bare(form.get("attentionMobile")), form.get("attentionNickName"), true)
					? result(1, "关注成功") : result(30017, "无法关注");
		case "607":
			return social.setFollow(mobile, bare(form.get("attentionMobile")), "", false)
					? result(1, "已取消关注") : result(30017, "无法取消关注");
		case "608":
		case "610":
			return social.deleteReply(form.get("id"), mobile, code.equals("608")) ? result(1, "删除成功") : result(30014, "无法删除");
		case "609":
			return ok(social.follows(mobile));
		case "611":
			return social.deleteNote(form.get("noteID"), mobile) ? result(1, "删除成功") : result(30014, "无法删除");
		case "802":
			return orElse(social.activity(form.get("activityID"), page, size, fileUrl), "没有该活动");
		case "803": {
			String refused = social.signUp(json(form.get("enterSaveInfos")));
			return refused == null ? result(1, "报名成功") : result(30018, refused);
		}
		case "804":
			return ok(social.myActivities(mobile, page, size, fileUrl));
		case "810":
			return social.feedback(json(form.get("feedbackSaveInfos"))) ? result(1, "感谢您的反馈") : result(30019, "请填写反馈内容");
		case "901": {
			String refused = social.askFriend(mobile, bare(form.get("recipientMobile")), form.get("description"));
			return refused == null ? result(1, "好友请求已发送") : result(30020, refused);
		}
		case "902":
		case "903":
			return social.answerFriend(mobile, bare(form.get("initiatorMobile")), code.equals("902"))
					? result(1, code.equals("902") ? "已添加好友" : "已拒绝") : result(30021, "没有该好友请求");
		case "904":
			return social.deleteFriend(mobile, bare(form.get("recipientMobile"))) ? result(1, "已删除好友") : result(30022, "不是好友");
		case "905":
			return ok(social.friends(mobile));
		case "906":
			return ok(social.pendingFriends(mobile));
		case "907": {
			JsonObject other = store.user(bare(form.get("otherMobile")));
			if (other == null) {
				return result(30004, "该用户不存在");
			}
			JsonObject reply = result(1, "" + store.friends(mobile, bare(form.get("otherMobile"))));
			reply.add("data", store.userCard(other, mobile));
			return reply;
		}
		case "702":
			return store.sportTypes();
		case "703":
			return store.childAreas(form.get("parentID"));
		case "306":
			return ok(store.childAreas(form.get("parentID")));
		case "401":
			return upload(form, fileUrl);
		case "701":
			return ok(store.venues(form.get("areaId"), form.get("priceType"), page, size, fileUrl));
		case "704":
			return orElse(venues.detail(form.get("locationID")), "没有该场地");
		case "705":
			return venues.addComment(json(form.get("locationCommentInfos"))) ? result(1, "评论成功") : result(30007, "评论未保存");
		case "706":
			return ok(venues.comments(form.get("locationID"), page, size));
		case "707":
			return orElse(venues.schedule(form.get("itemID"), form.get("reserveDate")), "没有该项目");
		case "708": {
			String refused = venues.reserve(json(form.get("sportsReserveSaveInfo")));
			return refused == null ? result(1, "预约成功") : result(30008, refused);
		}
		case "709":
			return venues.cancel(form.get("reserveID")) ? result(1, "已取消") : result(30009, "该预约无法取消");
		case "710":
			return ok(venues.reservations(bare(form.get("reserveMobile")), form.get("reserveStatus")));
		case "801":
			return ok(store.activities(form.get("areaID"), form.get("keyword"), page, size, fileUrl));
		default:
			return null;
		}
	}

	/** The reply to POST /plugins/&lt;name&gt;, or null for a name this server does not know. */
	JsonElement plugin(String name, Form form, String fileUrl) {
		switch (name) {
		case "update":
			return ok(store.latestRelease(fileUrl));
		case "user":
			return userPlugin(form);
		case "sms":
			return smsPlugin(form);
		default:
			return null;
		}
	}

	/** 401: keeps the first uploaded file; its URL takes "&amp;mobile=..." after it, so it has a query. */
	private JsonElement upload(Form form, String fileUrl) {
		if (form.files.isEmpty()) {
			return result(30006, "没有收到文件");
		}
		Form.Part part = form.files.get(0);
		String key = store.putFile(part.fileName, part.bytes);
		JsonObject info = new JsonObject();
		try {
			info.addProperty("filePath", fileUrl + key + "?name=" + URLEncoder.encode(part.fileName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		info.addProperty("fileName", part.fileName);
		info.addProperty("fileSize", part.bytes.length);
		return info;
	}

	/** The account name in a JID or a plain name: "138...@localhost/ios" gives "138...". */
	private static String bare(String jid) {
		int at = jid.indexOf('@');
		String name = at < 0 ? jid : jid.substring(0, at);
		int slash = name.indexOf('/');
		return slash < 0 ? name : name.substring(0, slash);
	}

	/** USER_URL, by act: get (user card), set (card fields), nick, search, setPhoto (Base64 image). */
	private JsonElement userPlugin(Form form) {
		String act = form.get("act");
		if (act.equals("search")) {
			return store.searchUsers(form.get("keyword"), bare(form.get("username")), form.getInt("curPage", 1),
					form.getInt("pageSize", 0));
		}
		JsonObject user = store.user(bare(form.get(act.equals("nick") ? "user" : "username")));
		if (user == null) {
			return result(30004, "该用户不存在");
		}
		switch (act) {
		case "get":
			return store.userCard(user, bare(form.get("myusername")));
		case "nick":
			return result(1, user.get("nickName").getAsString());
		case "set":
			synchronized (store) {
				for (String[] field : new String[][] { { "age", "age" }, { "address", "address" }, { "sex", "sex" },
						{ "email", "email" }, { "nickname", "nickName" }, { "spe", "spe" } }) {
					if (form.has(field[0])) {
						user.addProperty(field[1], form.get(field[0]));
					}
				}
			}
			return result(1, "保存成功");
		case "setPhoto":
			store.putNamedFile("avatar/" + user.get("mobile").getAsString() + ".png",
					Base64.getMimeDecoder().decode(form.get("imageString")));
			return result(1, "上传成功");
		default:
			return null;
		}
	}

	/**
	 * SMS_URL: act=get registers, act=set resets the password. Without pwd and vcode it "sends" a
	 * code (printed on the console, there being no SMS here) and answers {vcode, creationTime};
	 * with them it checks the code and registers the user, or sets the password, on the XMPP
	 * server as well.
	 */
	private JsonElement smsPlugin(Form form) {
		String act = form.get("act");
		String mobile = form.get("username");
		if (!act.equals("get") && !act.equals("set")) {
			return null;
		}
		if (mobile.isEmpty()) {
			return result(30003, "请输入手机号码");
		}
		boolean register = act.equals("get");
		JsonObject user = store.user(mobile);
		if (register && user != null) {
			return result(30001, "该用户已存在");
		}
		if (!register && user == null) {
			return result(30004, "该用户不存在");
		}
		String key = act + ":" + mobile;
		if (form.get("pwd").isEmpty() || form.get("vcode").isEmpty()) {
			String code = String.format("%06d", random.nextInt(1000000));
			long now = System.currentTimeMillis();
			synchronized (codes) {
				codes.put(key, new String[] { code, "" + now });
			}
			System.out.println("SMS to " + mobile + ": " + code);
			JsonObject sent = new JsonObject();
			sent.addProperty("vcode", code);
			sent.addProperty("creationTime", now);
			return sent;
		}
		synchronized (codes) {
			String[] sent = codes.get(key);
			if (sent == null || !sent[0].equals(form.get("vcode"))
					|| System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME) {
				return result(30002, "验证码错误或已过期");
			}
			codes.remove(key);
		}
		String pwd = form.get("pwd");
		try {
			if (register) {
				xmpp.create(mobile, pwd);
				store.addUser(mobile, pwd, form.get("nickname"), form.getInt("sex", 0));
				return result(1, "注册成功");
			}
			synchronized (store) {
				xmpp.changePassword(mobile, user.get("password").getAsString(), pwd);
				user.addProperty("password", pwd);
			}
			return result(1, "重置密码成功");
		} catch (XMPPException e) {
			return result(30005, "聊天服务器操作失败: " + e.getMessage());
		}
	}

	/** Keeps every uploaded file of the request; returns the names they are served under. */
	private List<String> keepFiles(Form form) {
		List<String> names = new ArrayList<String>();
		for (Form.Part part : form.files) {
			names.add(store.putFile(part.fileName, part.bytes));
		}
		return names;
	}

	private static double decimal(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonElement orElse(JsonElement reply, String missing) {
		return reply != null ? reply : result(30010, missing);
	}

	/** A JSON object sent as a form field; an empty or broken one reads as {}. */
	private static JsonObject json(String text) {
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	static JsonObject ok(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errorcode", 1);
		reply.addProperty("errormsg", "");
		reply.add("data", data);
		return reply;
	}

	static JsonObject result(int code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errorcode", code);
		reply.addProperty("errormsg", message);
		return reply;
	}

	private static void send(HttpExchange exchange, int status, JsonElement reply) throws IOException {
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The map service's place search over the venues, and the venue pages its results link to. */
	private void place(HttpExchange exchange, String name, Form form) throws IOException {
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String page = name.equals("v2/detail") ? venues.placePage(form.get("uid")) : null;
		if (page == null) {
			send(exchange, name.equals("v2/search") ? 200 : 404, venues.placeSearch(form, host + "/place/v2/detail?uid="));
			return;
		}
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private void sendFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] body = store.uploadedFile(name);
		Path file = fileDir.resolve(name).normalize();
		if (body == null && file.startsWith(fileDir) && Files.isRegularFile(file)) {
			body = Files.readAllBytes(file);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		String type = Files.probeContentType(Paths.get(name));
		exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
