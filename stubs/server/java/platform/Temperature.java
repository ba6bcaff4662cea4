// Stand-in for the vehicle platform server: temperature readings (JSON, or a spreadsheet with format=xls), computed from data/temperature.json.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class Temperature {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** temp, temp1, temp2 are averaged into avgTemp; a channel the vehicle lacks reads "-". */
	static final String[] CHANNELS = { "temp", "temp1", "temp2", "temp3", "temp4" };
	static final String[] FIELDS = { "vname", "recvtime", "ave", "temp", "temp1", "temp2", "avgTemp", "temp3", "temp4", "cstate", "posinfo" };
	static final String[] HEADERS = { "车牌号", "时间", "速度", "温度", "温度1", "温度2", "平均温度", "温度3", "温度4", "状态", "位置" };

	/** carids, btime, etime, duration: {"odList": readings}, or with format=xls the same readings as a spreadsheet. */
	static Object handle(Request r) throws IOException {
		JsonArray list = readings(r);
		if (!"xls".equals(r.get("format"))) {
			JsonObject o = new JsonObject();
			o.add("odList", list);
			return o;
		}
		// An HTML table: the plainest file that spreadsheet programs open as .xls.
		StringBuilder s = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><table border=\"1\">\n<tr>");
		for (String h : HEADERS) s.append("<th>").append(h).append("</th>");
		s.append("</tr>\n");
		for (JsonElement e : list) {
			s.append("<tr>");
			for (String f : FIELDS) s.append("<td>").append(e.getAsJsonObject().get(f).getAsString()).append("</td>");
			s.append("</tr>\n");
		}
		s.append("</table></body></html>\n");
		return new PlatformServer.Reply(s.toString().getBytes(StandardCharsets.UTF_8), "application/vnd.ms-excel");
	}

	/** Each vehicle's readings from btime to etime, one every duration minutes (at least 1). */
	static JsonArray readings(Request r) throws IOException {
		LocalDateTime b = LocalDateTime.parse(r.get("btime"), TIME), e = LocalDateTime.parse(r.get("etime"), TIME);
		int step = Math.max(1, Integer.parseInt(r.get("duration").trim()));
		JsonArray list = new JsonArray();
		for (String id : r.get("carids").split(",")) {
			JsonObject v = Data.vehicle(Integer.parseInt(id.trim()));
			JsonObject day = Data.file("temperature.json").getAsJsonObject().getAsJsonObject(id.trim());
			if (v == null || day == null) continue;
			for (LocalDateTime t = b; !t.isAfter(e); t = t.plusMinutes(step)) {
				double speed = at(day.getAsJsonArray("speed"), t), sum = 0;
				int n = 0;
				JsonObject o = new JsonObject();
				o.addProperty("vname", v.get("name").getAsString());
				o.addProperty("recvtime", t.format(TIME));
				o.addProperty("ave", speed);
				for (String c : CHANNELS) {
					if (!day.has(c)) {
						o.addProperty(c, "-");
						continue;
					}
					double x = at(day.getAsJsonArray(c), t);
					o.addProperty(c, x);
					if (c.compareTo("temp3") < 0) {
						sum += x;
						n++;
					}
				}
				o.addProperty("avgTemp", Math.round(sum / n * 10) / 10.0);
				o.addProperty("cstate", speed > 0 ? "行驶" : "停车");
				o.add("posinfo", day.get("posinfo"));
				list.add(o);
			}
		}
		return list;
	}

	/** The value at t of a day given hour by hour (the same every day), straight between the hours, to one decimal. */
	static double at(JsonArray hours, LocalDateTime t) {
		double a = hours.get(t.getHour()).getAsDouble(), b = hours.get((t.getHour() + 1) % 24).getAsDouble();
		return Math.round((a + (b - a) * (t.getMinute() * 60 + t.getSecond()) / 3600.0) * 10) / 10.0;
	}
}
