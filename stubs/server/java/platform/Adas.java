// Stand-in for the vehicle platform server: driver-assist (ADAS) alarms computed from data/adas.json, and their files under /Interface/.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class Adas {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");
	static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	static JsonObject data() throws IOException {
		return Data.file("adas.json").getAsJsonObject();
	}

	/** A vehicle's ADAS settings (driver, an alarm every "every" minutes of each day from minute "offset", files), or null. */
	static JsonObject rule(String vid) throws IOException {
		JsonElement r = data().getAsJsonObject("vehicles").get(vid.trim());
		return r == null ? null : r.getAsJsonObject();
	}

	/** The times of a vehicle's alarms from btime to etime ("yyyy-MM-dd HH:mm:ss"). */
	static List<LocalDateTime> times(JsonObject rule, Request r) {
		LocalDateTime b = LocalDateTime.parse(r.get("btime").trim(), TIME), e = LocalDateTime.parse(r.get("etime").trim(), TIME);
		List<LocalDateTime> out = new ArrayList<>();
		for (LocalDate d = b.toLocalDate(); !d.isAfter(e.toLocalDate()); d = d.plusDays(1))
			for (int m = rule.get("offset").getAsInt(); m < 1440; m += rule.get("every").getAsInt()) {
				LocalDateTime t = d.atStartOfDay().plusMinutes(m);
				if (!t.isBefore(b) && !t.isAfter(e)) out.add(t);
			}
		return out;
	}

	static JsonObject listData(JsonArray list) {
		JsonObject reply = new JsonObject();
		reply.addProperty("count", list.size());
		reply.add("listData", list);
		return reply;
	}

	/** btime, etime, vhcids: each vehicle with alarms in the range, with its alarm count. */
	static Object drivNew(Request r) throws IOException {
		JsonArray list = new JsonArray();
		for (String id : r.get("vhcids").split(",")) {
			JsonObject v = id.trim().isEmpty() ? null : Data.vehicle(Integer.parseInt(id.trim())), rule = rule(id);
			int n = v == null || rule == null ? 0 : times(rule, r).size();
			if (n == 0) continue;
			JsonObject o = new JsonObject();
			o.add("vid", v.get("id"));
			o.add("vname", v.get("name"));
			o.add("gname", v.get("gname"));
			o.add("dname", rule.get("driver"));
			o.addProperty("alarmCount", n);
			list.add(o);
		}
		return listData(list);
	}

	/** btime, etime, vhcids, page (from 1), rows: that page of the alarms (each vehicle's oldest first). */
	static Object alarmMxNew(Request r) throws IOException {
		JsonArray types = data().getAsJsonArray("types"), places = data().getAsJsonArray("places");
		List<JsonObject> all = new ArrayList<>();
		for (String id : r.get("vhcids").split(",")) {
			JsonObject rule = rule(id);
			if (rule == null) continue;
			for (LocalDateTime t : times(rule, r)) {
				int k = t.toLocalDate().getDayOfYear() + t.getHour() * 60 + t.getMinute() + Integer.parseInt(id.trim());
				JsonObject place = places.get(k % places.size()).getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("remark", id.trim() + "-" + t.format(KEY));
				o.add("alarmType", types.get(k % types.size()));
				o.addProperty("alarmTime", t.format(SHOW));
				o.add("lat", place.get("lat"));
				o.add("lng", place.get("lng"));
				o.add("posinfo", place.get("name"));
				all.add(o);
			}
		}
		int rows = Integer.parseInt(r.get("rows")), from = (Integer.parseInt(r.get("page")) - 1) * rows;
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(from + rows, all.size()); i++) list.add(all.get(i));
		return listData(list);
	}

	/** mparam = an alarm's remark, outInto 0: its photos, 1: its video (in brackets), as paths under /Interface/. */
	static Object file(Request r) throws IOException {
		String[] key = r.get("mparam").split("-");
		JsonObject rule = key.length == 2 ? rule(key[0]) : null;
		JsonArray list = new JsonArray();
		if (rule != null) {
			String base = "adas/" + key[0] + "/" + key[1];
			boolean video = "1".equals(r.get("outInto"));
			int n = video ? (rule.get("video").getAsBoolean() ? 1 : 0) : rule.get("photos").getAsInt();
			for (int i = 1; i <= n; i++) {
				JsonObject o = new JsonObject();
				o.addProperty("alarmUrl", video ? "[" + base + ".mp4]" : base + "-" + i + ".jpg");
				list.add(o);
			}
		}
		return listData(list);
	}

	/** A file under /Interface/: a small JPEG in a colour taken from its name, or an MP4 header box (nothing to decode). */
	static Object interfaceFile(Request r) throws IOException {
		String name = r.path.substring("/Interface/".length());
		if (name.endsWith(".mp4")) {
			byte[] n = name.getBytes(StandardCharsets.UTF_8);
			ByteBuffer b = ByteBuffer.allocate(32 + n.length).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
					.put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(8 + n.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(n);
			return new PlatformServer.Reply(b.array(), "video/mp4");
		}
		if (!name.endsWith(".jpg")) return null;
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new java.awt.Color(name.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 64, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return new PlatformServer.Reply(out.toByteArray(), "image/jpeg");
	}
}
