/*
 * Stand-in for the game's score server, which is not rebuilt here: a small HTTP server on this
 * machine, on the port of Constant.SERVER. It keeps each device's best score in memory and
 * answers the rest from scoreserver.properties. A request whose checksum is not the MD5 of game
 * id + request id + device id + the server's secret is refused with an empty answer.
 */
package stubs.scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import galsario.vn.candyshoot.android.Constant;
import galsario.vn.candyshoot.android.Methods;

/**
 * Serves three paths (/api, /highscore and /infor) from one instance, whose properties are loaded
 * in start before the server begins listening. Each request's fields come from the POST body or
 * the GET query, and the checksum is checked before any answer is built. /api picks its work by
 * the action field and answers in JSON: save_high_score keeps the larger of the stored and sent
 * score, get_highscore gives 0 for an unknown device, and no action gives the update fields. The
 * other two paths build HTML tables, escaping &, < and > in the values they show.
 */
public class ScoreServer {
	private final Properties data = new Properties();
	private final Map<String, Float> bestScores = new ConcurrentHashMap<String, Float>();
	private final String secret;

	private ScoreServer(String secret) {
		this.secret = secret;
	}

	public static void main(String[] args) throws IOException {
		start(Constant.SECRET_KEY);
		System.out.println("Score server on " + Constant.SERVER);
	}

	public static HttpServer start(String secret) throws IOException {
		ScoreServer scores = new ScoreServer(secret);
		try (InputStream in = ScoreServer.class.getResourceAsStream("scoreserver.properties")) {
			scores.data.load(in);
		}
		URI uri = URI.create(Constant.SERVER);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/api", exchange -> scores.reply(exchange, "application/json", scores.api(params(exchange))));
		server.createContext("/highscore", exchange -> scores.reply(exchange, "text/html", scores.highScorePage(params(exchange))));
		server.createContext("/infor", exchange -> scores.reply(exchange, "text/html", scores.inforPage(params(exchange))));
		server.start();
		return server;
	}

	private String api(Map<String, String> request) {
		if (!checked(request))
			return "{}";
		String action = request.getOrDefault("action", "");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		String device = request.get("device_id");
		switch (action) {
		case "save_high_score":
			bestScores.merge(device, Float.valueOf(request.get("high_score")), Math::max);
			answer.put("result", "OK");
			break;
		case "get_highscore":
			answer.put("result", "OK");
			answer.put("high_score", String.valueOf(bestScores.getOrDefault(device, 0f)));
			break;
		case "":
			answer.put("result", "OK");
			for (String key : new String[] { "server_version", "update_ask", "must_update", "update_pack", "push_message" })
				answer.put(key, data.getProperty(key));
			break;
		case "runner_get_event_info":
			answer.put("result", "OK");
			answer.put("event_content", data.getProperty("event_content"));
			answer.put("event_link", data.getProperty("event_link"));
			break;
		case "load_getcoins_info":
			StringBuilder games = new StringBuilder("[");
			for (int i = 1; i <= Integer.parseInt(data.getProperty("games")); i++) {
				Map<String, Object> game = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "game_name", "value", "link", "images" })
					game.put(key, data.getProperty("game." + i + "." + key));
				games.append(i > 1 ? "," : "").append(json(game));
			}
			answer.put("game_coins", games.append("]"));
			answer.put("check_update", data.getProperty("check_update"));
			break;
		default:
			answer.put("result", "UNKNOWN_ACTION");
		}
		return json(answer);
	}

	private String highScorePage(Map<String, String> request) {
		if (!checked(request))
			return "";
		StringBuilder page = new StringBuilder("<html><body><table><tr><th>Device</th><th>Best score</th></tr>");
		for (Map.Entry<String, Float> score : bestScores.entrySet())
			page.append("<tr><td>").append(html(score.getKey())).append("</td><td>").append(score.getValue().intValue()).append("</td></tr>");
		return page.append("</table></body></html>").toString();
	}

	private String inforPage(Map<String, String> request) {
		if (!checked(request))
			return "";
		StringBuilder page = new StringBuilder("<html><body><table>");
		for (String key : new String[] { "server_version", "push_message", "event_content" })
			page.append("<tr><th>").append(key).append("</th><td>").append(html(data.getProperty(key))).append("</td></tr>");
		return page.append("</table></body></html>").toString();
	}

	/**
	 * Whether the checksum is the MD5 of game id + request id + device id + secret.
	 */
	private boolean checked(Map<String, String> request) {
		String general = request.get("game_id") + request.get("request_id") + request.get("device_id") + secret;
		return Methods.getMD5EncryptedStrings(general).equals(request.get("checksum"));
	}

	/**
	 * The form fields of a POST body, or the query of a GET.
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String form = "POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0)
				params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
		}
		return params;
	}

	private void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * A JSON object of string values; a StringBuilder value is written as it stands.
	 */
	private static String json(Map<String, Object> fields) {
		StringBuilder out = new StringBuilder("{");
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			out.append(out.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":");
			Object value = field.getValue();
			out.append(value instanceof StringBuilder ? value : "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		}
		return out.append("}").toString();
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
