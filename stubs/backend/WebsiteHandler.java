package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

/* Part of the BackendServer stand-in (see there). */
class WebsiteHandler {

	static void websites(HttpExchange exchange) throws IOException {
		BackendServer.send(exchange, 404, "text/plain", new byte[0]);
	}
}
