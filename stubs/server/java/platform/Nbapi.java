// Stand-in for the vehicle platform server: /gpsonline/NBAPI (sign-in, the account's vehicles, account deregistration).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Nbapi {
	/** account id -> its session key (one per account, kept while the platform runs) */
	private static final Map<Integer, String> KEYS = new HashMap<>();
	/** signed-in accounts */
	private static final Set<Integer> SESSIONS = new HashSet<>();
	private static final Set<Integer> DISABLED = new HashSet<>();

	static synchronized Object handle(Request r) throws IOException {
		String m = String.valueOf(r.get("method"));
		switch (m) {
		case "loginSystemInUser":
			return login(r);
		case "loadVehicles":
			return loadVehicles(r);
		case "disableUser":
			return disableUser(r);
		default:
			return fail("unknown method " + m);
		}
	}

	private static JsonObject login(Request r) throws IOException {
		String name = r.get("name");
		if (!md5("LANTARIA_NBAPI" + name).equals(r.get("key"))) return fail("key error");
		JsonObject a = account("name", name);
		if (a == null || !a.get("pwd").getAsString().equals(r.get("pwd"))) return fail("用户名或密码错误");
		int id = a.get("id").getAsInt();
		if (DISABLED.contains(id)) return fail("该账号已注销");
		String key = KEYS.computeIfAbsent(id, k -> UUID.randomUUID().toString().replace("-", ""));
		SESSIONS.add(id);

		JsonObject o = ok();
		if (a.has("vehicle")) {
			JsonObject v = Data.vehicle(a.get("vehicle").getAsInt());
			o.addProperty("kind", 1);
			o.add("vid", v.get("id"));
			o.add("carName", v.get("name"));
			o.add("vehicle", v);
			o.add("channels", v.get("channels"));
		} else {
			o.addProperty("kind", 0);
			o.addProperty("uid", id);
		}
		o.addProperty("id", id);
		o.addProperty("key", key);
		o.add("serverId", a.get("serverId"));
		o.addProperty("serverVersion", "2");
		o.addProperty("sip", r.host);
		o.add("reportMethod", a.get("reportMethod"));
		o.add("power", a.get("power"));
		o.addProperty("name", name);
		return o;
	}

	private static JsonObject loadVehicles(Request r) throws IOException {
		JsonObject a = account("id", r.get("uid"));
		if (a == null || !SESSIONS.contains(a.get("id").getAsInt()) || !String.valueOf(r.get("key")).equals(KEYS.get(a.get("id").getAsInt()))
				|| !a.get("serverId").getAsString().equals(r.get("sid")))
			return fail("请登录");
		JsonArray list = new JsonArray();
		if (a.has("vehicle")) list.add(Data.vehicle(a.get("vehicle").getAsInt()));
		else for (JsonElement id : a.getAsJsonArray("vehicles"))
			list.add(Data.vehicle(id.getAsInt()));
		JsonObject o = ok();
		o.add("vehicles", list);
		o.add("vehicleType", Data.file("vehicles.json").getAsJsonObject().get("types"));
		return o;
	}

	private static JsonObject disableUser(Request r) throws IOException {
		String vhcid = r.get("vhcid");
		JsonObject a = vhcid != null ? account("vehicle", vhcid) : account("id", r.get("userid"));
		if (a == null || vhcid == null && a.has("vehicle")) return fail("账号不存在");
		DISABLED.add(a.get("id").getAsInt());
		SESSIONS.remove(a.get("id").getAsInt());
		return ok();
	}

	/** The account whose field reads as that value, or null. */
	private static JsonObject account(String field, String value) throws IOException {
		for (JsonElement e : Data.file("users.json").getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (a.has(field) && a.get(field).getAsString().equals(value)) return a;
		}
		return null;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("msg", msg);
		return o;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
