// Stand-in for a storage device's HTTP API: answers from the made-up data in stubs/devices/<device>/routes.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Each route line is "METHOD PATH[?QUERY] STATUS BODYFILE [option ...]"; the first route whose
 * method, path, query and conditions (basic=, header:, cookie:, body~) match answers, with the
 * response headers of its set: options. Anything else gets 404.
 */
public class DeviceServer {

	public HttpServer server;
	public int port;
	/** Method and path of every request answered, in order. */
	public List<String> requests = new java.util.Vector<>();
	private File dir;
	/** The parsed route lines, in the order they are tried. */
	public List<String[]> routes = new ArrayList<>();

	public DeviceServer(File dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(new File(dir, "routes").toPath())) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				routes.add(line.split("\\s+"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(exchange.getRequestMethod() + " " + path);
		for (String[] route : routes) {
			String[] target = route[1].split("\\?", 2);
			if (route[0].equalsIgnoreCase(exchange.getRequestMethod()) && target[0].equals(path)
					&& (target.length == 1 || decode(target[1]).equals(decode(query))) && matches(route, exchange, body)) {
				answer(exchange, route);
				return;
			}
		}
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}

	private boolean matches(String[] route, HttpExchange exchange, String body) {
		for (int i = 4; i < route.length; i++) {
			String option = route[i];
			if (option.startsWith("basic=")) {
				String expected = "Basic " + Base64.getEncoder().encodeToString(option.substring(6).getBytes(StandardCharsets.UTF_8));
				if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					return false;
				}
			} else if (option.startsWith("header:")) {
				String[] header = option.substring(7).split("=", 2);
				if (!decode(header[1]).equals(exchange.getRequestHeaders().getFirst(header[0]))) {
					return false;
				}
			} else if (option.startsWith("cookie:")) {
				String cookies = "; " + String.join("; ", exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) + ";";
				if (!cookies.contains("; " + option.substring(7) + ";")) {
					return false;
				}
			} else if (option.startsWith("body~") && !body.contains(option.substring(5))) {
				return false;
			}
		}
		return true;
	}

	private void answer(HttpExchange exchange, String[] route) throws IOException {
		String type = "application/json";
		for (int i = 4; i < route.length; i++) {
			if (route[i].startsWith("set:")) {
				String[] header = route[i].substring(4).split("=", 2);
				exchange.getResponseHeaders().add(header[0], header[1]);
			} else if (route[i].startsWith("type=")) {
				type = route[i].substring(5);
			}
		}
		byte[] content = route[3].equals("-") ? new byte[0] : Files.readAllBytes(new File(dir, route[3]).toPath());
		exchange.getResponseHeaders().set("Content-Type", type);
		int status = Integer.parseInt(route[2]);
		exchange.sendResponseHeaders(status, status == 204 || content.length == 0 ? -1 : content.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(content);
		}
	}

	private static String decode(String text) {
		return text == null ? "" : URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
	}
}
