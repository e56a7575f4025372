package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/*
 * Part of the BackendServer stand-in (see there): the pushed-message feeds. The rows come from
 * data/messages/*.json; their dates are kept there relative to today ("in_days"/"at",
 * "days_ago", "minutes_ago") and written out as the feeds give them.
 */
class MessageHandlers {

	private static final File DIR = new File(BackendServer.DATA, "messages");

	/** Campus talks of the city newer than cid, as a JSON array, or [0] when there are none. */
	static void talks(HttpExchange exchange) throws IOException {
		Map<String, String> params = BackendServer.params(exchange, "UTF-8");
		JsonArray out = new JsonArray();
		for (JsonObject talk : newer("talks.json", params)) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, talk.remove("in_days").getAsInt());
			talk.addProperty("setime", new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime())
					+ talk.remove("at").getAsString());
			out.add(talk);
		}
		answer(exchange, out);
	}

	/** Part-time jobs of the city newer than cid, as a JSON array, or [0] when there are none. */
	static void partTimeJobs(HttpExchange exchange) throws IOException {
		Map<String, String> params = BackendServer.params(exchange, "UTF-8");
		JsonArray out = new JsonArray();
		for (JsonObject job : newer("parttime.json", params)) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -job.remove("days_ago").getAsInt());
			job.addProperty("setime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()));
			out.add(job);
		}
		answer(exchange, out);
	}

	/** The roll-news script for the channels in col ("90,92,"), in GBK, newest first. */
	static void rollNews(HttpExchange exchange) throws IOException {
		List<String> channels = Arrays.asList(BackendServer.params(exchange, "GBK")
				.getOrDefault("col", "").split(","));
		JsonArray list = new JsonArray();
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement element : read("rollnews.json")) {
			JsonObject news = element.getAsJsonObject();
			if (channels.contains(news.getAsJsonObject("channel").get("id").getAsString())) {
				news.addProperty("time", now - 60 * news.remove("minutes_ago").getAsLong());
				list.add(news);
			}
		}
		String body = "var jsonData = {serverSeconds : " + now + ", count : " + list.size()
				+ ", list : " + list + "};";
		BackendServer.send(exchange, 200, "application/javascript; charset=GBK",
				body.getBytes(Charset.forName("GBK")));
	}

	private static JsonArray read(String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, name).toPath()),
				StandardCharsets.UTF_8)).getAsJsonArray();
	}

	/** Rows of the file for params' city whose msg_id is above params' cid, without the city. */
	private static List<JsonObject> newer(String name, Map<String, String> params) throws IOException {
		long cid = Long.parseLong(params.getOrDefault("cid", "0"));
		String city = params.getOrDefault("city", "1");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement element : read(name)) {
			JsonObject row = element.getAsJsonObject();
			if (row.get("msg_id").getAsLong() > cid && city.equals(row.remove("city").getAsString())) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static void answer(HttpExchange exchange, JsonArray rows) throws IOException {
		String body = rows.size() == 0 ? "[0]" : rows.toString();
		BackendServer.send(exchange, 200, "application/json; charset=UTF-8",
				body.getBytes(StandardCharsets.UTF_8));
	}
}
