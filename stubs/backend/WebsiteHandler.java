package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/* Part of the BackendServer stand-in (see there): updatewebdata2.php, the website rows of one
 * edition. POST tblName (the table, data/websites/<tblName>.json) and typeid; answers the JSON
 * array of that table's rows whose typeId is typeid. */
class WebsiteHandler {

	static void websites(HttpExchange exchange) throws IOException {
		Map<String, String> params = BackendServer.params(exchange, "UTF-8");
		String table = params.getOrDefault("tblName", "");
		File file = new File(BackendServer.DATA, "websites/" + table + ".json");
		if (!table.matches("[A-Za-z0-9_]+") || !file.isFile()) {
			BackendServer.send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		JsonArray out = new JsonArray();
		for (JsonElement row : JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8))
				.getAsJsonArray()) {
			if (row.getAsJsonObject().get("typeId").getAsString().equals(params.get("typeid"))) {
				out.add(row);
			}
		}
		BackendServer.send(exchange, 200, "application/json; charset=utf-8",
				out.toString().getBytes(StandardCharsets.UTF_8));
	}
}
