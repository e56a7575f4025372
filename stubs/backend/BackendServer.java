/*
 * Stand-in for the app's backend servers (its content server, the roll-news interface, the
 * background and update hosts): a small HTTP server on this machine that answers each path the app
 * calls, computing each answer from the request and from the small data files under
 * stubs/backend/data. ServerAddress points the app at it through the system property
 * "selsaren.server"; start() binds to the host:port given there (port 0 = any free port) and
 * writes the port it got back into the property.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

	public static final File DATA = new File("stubs/backend/data");

	private static HttpServer server;

	public static synchronized String start() throws IOException {
		if (server != null) {
			return System.getProperty("selsaren.server");
		}
		String[] hostPort = System.getProperty("selsaren.server", "127.0.0.1:0").split(":");
		server = HttpServer.create(new InetSocketAddress(hostPort[0],
				hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 0), 0);
		server.createContext("/lockscreenwebdata/link2client.php", MessageHandlers::talks);
		server.createContext("/lockscreenwebdata/link2client_parttimejob.php", MessageHandlers::partTimeJobs);
		server.createContext("/interface/rollnews_ch_out_interface.php", MessageHandlers::rollNews);
		server.createContext("/lockscreenwebdata/match.php", HotWordsHandler::hotWords);
		server.createContext("/lockscreenwebdata/updatewebdata2.php", WebsiteHandler::websites);
		server.createContext("/", BackendServer::file);
		server.start();
		String address = hostPort[0] + ":" + server.getAddress().getPort();
		System.setProperty("selsaren.server", address);
		return address;
	}

	/** Serves a file of DATA by its request path, or 404. */
	static void file(HttpExchange exchange) throws IOException {
		File file = new File(DATA, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	/** The query string and, for a form POST, the form fields, decoded. */
	static Map<String, String> params(HttpExchange exchange, String charset) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), charset),
						URLDecoder.decode(part.substring(eq + 1), charset));
			}
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
