package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/* Part of the BackendServer stand-in (see there): the hot news of the search box (match.php),
 * a JSON array of {"title","url"} built from data/hotwords/match.txt (one "title<TAB>article id" a line; the app keeps the last id as its "aid"). */
class HotWordsHandler {

	static void hotWords(HttpExchange exchange) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String line : Files.readAllLines(new File(BackendServer.DATA, "hotwords/match.txt").toPath(),
				StandardCharsets.UTF_8)) {
			String[] item = line.split("\t");
			if (item.length == 2) {
				json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(quote(item[0]))
						.append("\",\"url\":\"").append(quote(item[1])).append("\"}");
			}
		}
		BackendServer.send(exchange, 200, "application/json; charset=utf-8",
				json.append("]").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String quote(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
