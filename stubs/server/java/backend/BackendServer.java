package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP backend (not part of the app; test source root): a small server on
 * the JDK's com.sun.net.httpserver with in-memory data seeded from stubs/server/data.json.
 * <ul>
 * <li>POST /api/&lt;code&gt; (util.ApiUrls.getUrl(code)): form fields in, {errorcode, errormsg, data}
 * out (errorcode 1 = done), or a bare JSON array where the caller parses one (702, 703).</li>
 * <li>POST /plugins/update (R.string.UPDATE_URL): the newest release.</li>
 * <li>GET /files/&lt;name&gt;: uploaded files, else the files in stubs/server/files.</li>
 * </ul>
 * Start: {@code java -cp target/test-classes:<gson jar> backend.BackendServer [port] [data file]}, or
 * {@code mvn exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test -Dexec.args=8080}.
 */
public final class BackendServer {
	private final HttpServer http;
	private final Store store;
	private final Path fileDir;

	private BackendServer(int port, Path dataFile) throws IOException {
		store = new Store(dataFile);
		fileDir = dataFile.toAbsolutePath().getParent().resolve("files");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/", new Route(this, "api"));
		http.createContext("/plugins/", new Route(this, "plugins"));
		http.createContext("/files/", new Route(this, "files"));
		http.setExecutor(Executors.newCachedThreadPool());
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

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
		BackendServer server = start(port, data);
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
				JsonElement reply = kind.equals("api") ? server.api(name, form, fileUrl) : server.plugin(name, form, fileUrl);
				if (reply == null) {
					send(exchange, 404, fail(404, "no such request: " + name));
				} else {
					send(exchange, 200, reply);
				}
			} catch (RuntimeException e) {
				send(exchange, 500, fail(500, String.valueOf(e)));
			} finally {
				exchange.close();
			}
		}
	}

	/** The reply to POST /api/&lt;code&gt;, or null for a code this server does not know. */
	JsonElement api(String code, Form form, String fileUrl) {
		int page = form.getInt("curPage", 1);
		int size = form.getInt("pageSize", 0);
		switch (code) {
		case "702":
			return store.sportTypes();
		case "703":
			return store.childAreas(form.get("parentID"));
		case "701":
			return ok(store.venues(form.get("areaId"), form.get("priceType"), page, size, fileUrl));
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
		default:
			return null;
		}
	}

	static JsonObject ok(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errorcode", 1);
		reply.addProperty("errormsg", "");
		reply.add("data", data);
		return reply;
	}

	static JsonObject fail(int code, String message) {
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
