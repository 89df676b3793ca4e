/*
 * Stand-in for the app's backend (the server at AppEngineClient.BASE_URL), which can't be reached from
 * here: an HTTP server on a free loopback port (JDK's com.sun.net.httpserver) doing the backend's work
 * for the two paths that the app posts. /register keeps the form's device (devregid, deviceId,
 * deviceName, deviceType) under the account's IdToken header and /unregister removes it; both answer
 * 200, or 400 without an IdToken header. Registrations are kept in memory. Point the app at it with the
 * system property push2droid.backend set to getUrl().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class Backend {

	private final HttpServer server;

	/** The devices of each account: IdToken -> devregid -> the device's form fields. */
	private final Map<String, Map<String, Map<String, String>>> devices = new ConcurrentHashMap<>();

	public Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/register", exchange -> handle(exchange, true));
		server.createContext("/unregister", exchange -> handle(exchange, false));
		server.start();
	}

	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public Map<String, Map<String, String>> getDevices(String idToken) {
		return devices.getOrDefault(idToken, new HashMap<>());
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange, boolean register) throws IOException {
		String idToken = exchange.getRequestHeaders().getFirst("IdToken");
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (NameValuePair pair : URLEncodedUtils.parse(body, StandardCharsets.UTF_8)) {
			form.put(pair.getName(), pair.getValue());
		}
		int status = 400;
		if (idToken != null && form.containsKey("devregid")) {
			Map<String, Map<String, String>> accountDevices = devices.computeIfAbsent(idToken, token -> new ConcurrentHashMap<>());
			if (register) {
				accountDevices.put(form.get("devregid"), form);
			} else {
				accountDevices.remove(form.get("devregid"));
			}
			status = 200;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
