// Stand-in for the vehicle platform server: the daily mileage report, computed from data/mileage.json.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class Report {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

	/** The day part of "yyyy-M-d HH:mm:ss" (months and days with or without a leading zero). */
	static LocalDate day(String time) {
		return LocalDate.parse(time.trim().split(" ")[0], DAY);
	}

	/** Km driven by a vehicle on a day: its weekly pattern in mileage.json (Monday first), 0 when it has none. */
	static double dayDistance(int vid, LocalDate d) throws IOException {
		JsonElement week = Data.file("mileage.json").getAsJsonObject().get(String.valueOf(vid));
		return week == null ? 0 : week.getAsJsonArray().get(d.getDayOfWeek().getValue() - 1).getAsDouble();
	}

	/** pids, btime, etime: one entry per vehicle, with one day per date of the range up to today (a day not yet begun has no record), newest first. */
	static Object dailyReportByIds(Request r) throws IOException {
		LocalDate b = day(r.get("btime")), e = day(r.get("etime")), today = LocalDate.now();
		JsonArray all = new JsonArray();
		for (String pid : r.get("pids").split(",")) {
			JsonObject v = pid.trim().isEmpty() ? null : Data.vehicle(Integer.parseInt(pid.trim()));
			if (v == null) continue;
			int vid = v.get("id").getAsInt();
			JsonArray days = new JsonArray();
			double total = 0;
			for (LocalDate d = e.isAfter(today) ? today : e; !d.isBefore(b); d = d.minusDays(1)) {
				double dis = dayDistance(vid, d);
				total += dis;
				JsonObject day = new JsonObject();
				day.addProperty("date", d.toString());
				day.addProperty("daydis", dis);
				days.add(day);
			}
			JsonObject o = new JsonObject();
			o.addProperty("vid", vid);
			o.addProperty("vname", v.get("name").getAsString());
			o.addProperty("totaldis", Math.round(total * 10) / 10.0);
			o.add("drList", days);
			all.add(o);
		}
		JsonObject reply = new JsonObject();
		reply.add("drListAll", all);
		return reply;
	}
}
