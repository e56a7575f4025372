package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

/* Part of the BackendServer stand-in (see there). */
class MessageHandlers {

	static void talks(HttpExchange exchange) throws IOException {
		BackendServer.send(exchange, 404, "text/plain", new byte[0]);
	}

	static void partTimeJobs(HttpExchange exchange) throws IOException {
		BackendServer.send(exchange, 404, "text/plain", new byte[0]);
	}

	static void rollNews(HttpExchange exchange) throws IOException {
		BackendServer.send(exchange, 404, "text/plain", new byte[0]);
	}
}
