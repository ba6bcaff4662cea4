// Stand-in for the vehicle platform server: answers the app's calls on 127.0.0.1 port 89 (and port 80 for /Interface/ files).
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class PlatformServer {

	/** One endpoint: returns a String of JSON, a {@link Reply} (bytes with a content type), or null for 404. */
	public interface Endpoint {
		Object handle(Request r) throws IOException;
	}

	/** A reply that is not JSON text. */
	public static class Reply {
		final byte[] body;
		final String type;

		public Reply(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	/** Path -> endpoint; a key ending in "/" serves every path below it. */
	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

	static {
		ENDPOINTS.put("/gpsonline/NBAPI", Nbapi::handle);
		ENDPOINTS.put("/report/phoneVehicleAction_dailyReportByIds.action", Report::dailyReportByIds);
		ENDPOINTS.put("/synthReports/home/square.jsp", Square::address);
		ENDPOINTS.put("/square/", Square::page);
		ENDPOINTS.put("/exstatic/json/pageAction_adasDrivNew.action", Adas::drivNew);
		ENDPOINTS.put("/exstatic/json/pageAction_adsAlarmMxNew.action", Adas::alarmMxNew);
		ENDPOINTS.put("/exstatic/json/pageAction_adsFile.action", Adas::file);
		ENDPOINTS.put("/Interface/", Adas::interfaceFile);
		ENDPOINTS.put("/exstatic/json/detailedVehicle_1Action_temp.action", Temperature::handle);
		ENDPOINTS.put("/report/phoneVehicleAction_trackById.action", Track::trackById);
	}

	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started) return;
		started = true;
		Square.https();
		Video.start();
		for (int port : new int[] { 89, 80 }) {
			HttpServer server;
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				return; // port in use: already started
			}
			server.createContext("/", PlatformServer::dispatch);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	static Endpoint find(String path) {
		Endpoint e = ENDPOINTS.get(path);
		if (e != null) return e;
		for (Map.Entry<String, Endpoint> en : ENDPOINTS.entrySet())
			if (en.getKey().endsWith("/") && path.startsWith(en.getKey())) return en.getValue();
		return null;
	}

	static void dispatch(HttpExchange ex) throws IOException {
		try {
			Request r = Request.of(ex);
			Endpoint e = find(r.path);
			Object out = e == null ? null : e.handle(r);
			if (out == null) {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
			} else if (out instanceof Reply) {
				send(ex, 200, ((Reply) out).body, ((Reply) out).type);
			} else {
				send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("platform stand-in on 127.0.0.1:89, :80 and https :443 (trust store " + Square.STORE + "), data " + Data.dir());
		Thread.currentThread().join();
	}
}
