// Stand-in for the vehicle platform server: a vehicle's track for a time range, computed from data/track.json.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

class Track {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");
	static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * vid, btime, etime: the points in the range, their stops, mean speed and driving time.
	 * track.json holds each vehicle's day ([time of day, lat, lng, km/h]); it drives that day on
	 * every date of the range where mileage.json gives it a distance. Points carry the vehicle's
	 * drift correction (lat_xz, lng_xz from vehicles.json) and the km driven since the range began.
	 */
	static Object trackById(Request r) throws IOException {
		int vid = Integer.parseInt(r.get("vid"));
		LocalDateTime b = LocalDateTime.parse(r.get("btime").trim(), TIME), e = LocalDateTime.parse(r.get("etime").trim(), TIME);
		JsonObject v = Data.vehicle(vid);
		JsonElement day = Data.file("track.json").getAsJsonObject().get(String.valueOf(vid));
		JsonArray points = new JsonArray(), parks = new JsonArray();
		double km = 0;
		long driving = 0;
		LocalDateTime last = null, stopped = null;
		double lastLat = 0, lastLng = 0;
		for (LocalDate d = b.toLocalDate(); v != null && day != null && !d.isAfter(e.toLocalDate()); d = d.plusDays(1)) {
			if (Report.dayDistance(vid, d) <= 0) continue;
			for (JsonElement el : day.getAsJsonArray()) {
				JsonArray p = el.getAsJsonArray();
				LocalDateTime t = LocalDateTime.of(d, LocalTime.parse(p.get(0).getAsString()));
				if (t.isBefore(b) || t.isAfter(e)) continue;
				double lat = p.get(1).getAsDouble(), lng = p.get(2).getAsDouble(), speed = p.get(3).getAsDouble();
				double step = last == null ? 0 : distance(lastLat, lastLng, lat, lng);
				km += step;
				if (step > 0) driving += Duration.between(last, t).getSeconds();
				if (speed == 0 && stopped == null) stopped = t;
				if (speed > 0 && stopped != null) {
					park(parks, stopped, t);
					stopped = null;
				}
				JsonObject o = new JsonObject();
				o.addProperty("lat", lat);
				o.addProperty("lng", lng);
				o.addProperty("lat_xz", v.get("lat_xz").getAsDouble() - v.get("lat").getAsDouble());
				o.addProperty("lng_xz", v.get("lng_xz").getAsDouble() - v.get("lng").getAsDouble());
				o.addProperty("speed", speed);
				o.addProperty("distance", Math.round(km * 100) / 100.0);
				points.add(o);
				last = t;
				lastLat = lat;
				lastLng = lng;
			}
		}
		if (stopped != null) park(parks, stopped, last);
		JsonObject reply = new JsonObject();
		reply.add("points", points);
		reply.add("parks", parks);
		if (points.size() == 0) {
			reply.addProperty("msg", "该时间段内没有轨迹数据");
		} else {
			reply.addProperty("meanSpeed", driving == 0 ? 0 : Math.round(km / driving * 36000) / 10.0);
			reply.addProperty("travelTime", duration(driving));
		}
		return reply;
	}

	/** A stop from b to e; under 3 minutes (lights, starting off) is no stop. */
	private static void park(JsonArray parks, LocalDateTime b, LocalDateTime e) {
		long s = Duration.between(b, e).getSeconds();
		if (s < 180) return;
		JsonObject o = new JsonObject();
		o.addProperty("btime", b.format(OUT));
		o.addProperty("etime", e.format(OUT));
		o.addProperty("stoptime", duration(s));
		parks.add(o);
	}

	static String duration(long seconds) {
		long h = seconds / 3600, m = seconds % 3600 / 60;
		return h > 0 ? h + "小时" + m + "分" : m + "分";
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}
}
