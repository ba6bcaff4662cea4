// Stand-in for the vehicle platform server: its data files (JSON under stubs/server/data, or the "platform.data" property).
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Data {
	private static final Map<String, JsonElement> FILES = new HashMap<>();

	static Path dir() {
		return Paths.get(System.getProperty("platform.data", "stubs/server/data"));
	}

	/** The parsed file (read once, then kept). */
	public static synchronized JsonElement file(String name) throws IOException {
		JsonElement e = FILES.get(name);
		if (e == null) {
			try (Reader in = Files.newBufferedReader(dir().resolve(name), StandardCharsets.UTF_8)) {
				e = JsonParser.parseReader(in);
			}
			FILES.put(name, e);
		}
		return e;
	}

	/** The vehicle object with that id from vehicles.json, or null. */
	public static JsonObject vehicle(int id) throws IOException {
		for (JsonElement v : file("vehicles.json").getAsJsonObject().getAsJsonArray("vehicles"))
			if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
		return null;
	}
}
