package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to and that can't be had here: the article service
 * (GlobalConfig.SourceShare), the resource-sharing service (GlobalConfig.lib_service), the 乐活
 * resource service and the update service. It answers from the records in stubs/data and serves
 * the files in stubs/files, on 127.0.0.1 at ports 80 and 8088; stubs/hosts points the app's host
 * names here.
 */
public class StandInServer {
	private static final File DIR = new File("stubs");

	/** Set by a test: the next request for this path is answered 503, as by a service that is down. */
	public static volatile String failNext;
	/** Set by a test: the next request for this path gets a part of its answer, then the line drops. */
	public static volatile String cutNext;
	/** The pages the article services were asked for, as masterId:curpage, in the order they came. */
	public static final List<String> pagesAsked = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the server once per JVM; a port already bound means it is running already. */
	public static void start() throws IOException {
		for (int port : new int[] { 80, 8088 }) {
			HttpServer server;
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				continue;
			}
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread thread = new Thread(r, "stand-in-server");
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals(cutNext)) {
			cutNext = null;
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[64]);
			exchange.getResponseBody().flush();
			// Left unclosed: the server drops a connection whose handler throws.
			throw new IOException("cut off");
		}
		try {
			Map<String, String> params = params(exchange);
			if (path.equals(failNext)) {
				failNext = null;
				send(exchange, 503, "text/plain", new byte[0]);
			} else if (path.startsWith("/files/")) {
				File file = new File(DIR, "files/" + new File(path).getName());
				if (!file.isFile()) {
					notFound(exchange);
				} else {
					send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
				}
			} else if (path.equals("/api/SourceShare") || path.equals("/api/LibService")) {
				articles(exchange, params);
			} else if (path.equals("/api/mobile/list")) {
				leHuoList(exchange, params);
			} else if (path.equals("/api/mobile/show")) {
				JsonObject record = find(records("lehuo.json"), "id", params.get("id"));
				if (record == null) {
					notFound(exchange);
				} else {
					json(exchange, pick(record, "serial", "metadata"));
				}
			} else if (path.equals("/VersionUpdate/servlet/ServletDemo")) {
				update(exchange, params);
			} else {
				notFound(exchange);
			}
		} finally {
			exchange.close();
		}
	}

	/** Announcements: one page of a masterId's records; GetWebInfo: one record by id. */
	private static void articles(HttpExchange exchange, Map<String, String> params) throws IOException {
		JsonArray records = records("articles.json");
		if ("GetWebInfo".equals(params.get("type"))) {
			JsonObject record = find(records, "id", params.get("id"));
			if (record == null) {
				notFound(exchange);
				return;
			}
			JsonObject answer = new JsonObject();
			answer.add("data", record);
			JsonArray array = new JsonArray();
			array.add(answer);
			json(exchange, array);
			return;
		}
		int page = Integer.parseInt(first(params, "curpage", "curPage", "1"));
		int size = Integer.parseInt(first(params, "pagesize", "pageSize", "10"));
		pagesAsked.add(params.get("masterId") + ":" + page);
		JsonArray matching = new JsonArray();
		for (JsonElement element : records) {
			if (element.getAsJsonObject().get("masterId").getAsString().equals(params.get("masterId"))) {
				matching.add(pick(element.getAsJsonObject(), "id", "title", "pubTime", "piclinks"));
			}
		}
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, matching.size()); i++) {
			data.add(matching.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("totalPage", (matching.size() + size - 1) / size);
		answer.add("data", data);
		JsonArray array = new JsonArray();
		array.add(answer);
		json(exchange, array);
	}

	/** The 乐活 records of one nav, from offset, at most max of them. */
	private static void leHuoList(HttpExchange exchange, Map<String, String> params) throws IOException {
		int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
		int max = Integer.parseInt(params.getOrDefault("max", "10"));
		JsonArray list = new JsonArray();
		int index = 0;
		for (JsonElement element : records("lehuo.json")) {
			JsonObject record = element.getAsJsonObject();
			if (record.get("nav").getAsString().equals(params.get("nav")) && index++ >= offset && list.size() < max) {
				list.add(pick(record, "name", "date", "groups", "url"));
			}
		}
		json(exchange, list);
	}

	/** code 1 with the file to fetch when the record's version is newer than appVersion. */
	private static void update(HttpExchange exchange, Map<String, String> params) throws IOException {
		JsonObject record = find(records("update.json"), "appName", params.get("appName"));
		JsonObject answer = new JsonObject();
		if (record != null && params.get("appVersion") != null
				&& compareVersions(record.get("versionName").getAsString(), params.get("appVersion")) > 0) {
			JsonObject data = new JsonObject();
			data.add("appName", record.get("file"));
			data.addProperty("appUrl", "http://updates.example:8088/files/" + record.get("file").getAsString());
			answer.addProperty("code", 1);
			answer.add("data", data);
		} else {
			answer.addProperty("code", 0);
		}
		json(exchange, answer);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static JsonArray records(String name) throws IOException {
		try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DIR, "data/" + name).toPath()),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonArray();
		}
	}

	private static JsonObject find(JsonArray records, String key, String value) {
		for (JsonElement element : records) {
			if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy of the record with only the given keys. */
	private static JsonObject pick(JsonObject record, String... keys) {
		JsonObject copy = new JsonObject();
		for (String key : keys) {
			copy.add(key, record.get(key));
		}
		return copy;
	}

	private static String first(Map<String, String> params, String key, String otherKey, String fallback) {
		return params.containsKey(key) ? params.get(key) : params.getOrDefault(otherKey, fallback);
	}

	/** The query's parameters and, for a form POST, the body's. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String query : new String[] { exchange.getRequestURI().getRawQuery(), body }) {
			if (query == null) {
				continue;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".pdf")) {
			return "application/pdf";
		} else if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (name.endsWith(".html")) {
			return "text/html; charset=utf-8";
		} else if (name.endsWith(".mp4")) {
			return "video/mp4";
		} else if (name.endsWith(".wav")) {
			return "audio/wav";
		}
		return "application/octet-stream";
	}

	private static void json(HttpExchange exchange, JsonElement answer) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange exchange) throws IOException {
		send(exchange, 404, "text/plain", new byte[0]);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
