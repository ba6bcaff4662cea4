// Stand-in for the vehicle platform server: square.jsp over HTTPS (port 443, self-signed certificate) and the square page it points to.
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class Square {
	/** The name the app asks square.jsp of (the JVM maps it to this machine through its hosts file). */
	static final String HOST = "www.tracker.example";
	/** Key store with the certificate for HOST, made when the HTTPS server starts; the JVM's trust store too. */
	static final Path STORE = Paths.get(System.getProperty("java.io.tmpdir"), "platform-square.p12");
	private static final String PASS = "platform";

	/** Serves the stand-in over HTTPS on 127.0.0.1:443 (unless already started) and makes this JVM trust its certificate. */
	static void https() throws IOException {
		try {
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
			server.createContext("/", PlatformServer::dispatch);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (BindException e) {
			// port in use: already started, its key store is in place
		}
		System.setProperty("javax.net.ssl.trustStore", STORE.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	/** A new self-signed certificate for HOST (made by the JDK's keytool) as the server's key. */
	private static SSLContext ssl() throws IOException {
		Files.deleteIfExists(STORE);
		try {
			Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "square", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
					"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
					"-keystore", STORE.toString(), "-storetype", "PKCS12", "-storepass", PASS).inheritIO().start();
			if (p.waitFor() != 0) throw new IOException("keytool failed");
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(STORE)) {
				ks.load(in, PASS.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASS.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			return ssl;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** square.jsp, form serverid: the address of that server's square page, empty for an unknown server. */
	static Object address(Request r) throws IOException {
		String sid = r.get("serverid");
		String a = vehicles(sid) == null ? "" : "http://" + r.host + ":89/square/" + sid;
		return new PlatformServer.Reply(a.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
	}

	/** /square/{serverid}: the server's square page, listing the vehicles of its accounts with their state. */
	static Object page(Request r) throws IOException {
		String sid = r.path.substring("/square/".length());
		Set<Integer> ids = vehicles(sid);
		if (ids == null) return null;
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>广场</title></head><body><h3>广场 ")
				.append(sid).append("</h3><ul>");
		for (int id : ids) {
			JsonObject v = Data.vehicle(id);
			html.append("<li>").append(v.get("name").getAsString()).append(' ').append(v.get("state").getAsString()).append("</li>");
		}
		html.append("</ul></body></html>");
		return new PlatformServer.Reply(html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/** Ids of the vehicles of the accounts on that server, or null when no account is on it. */
	private static Set<Integer> vehicles(String sid) throws IOException {
		Set<Integer> ids = null;
		for (JsonElement e : Data.file("users.json").getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (!a.get("serverId").getAsString().equals(sid)) continue;
			if (ids == null) ids = new TreeSet<>();
			if (a.has("vehicle")) ids.add(a.get("vehicle").getAsInt());
			else for (JsonElement id : a.getAsJsonArray("vehicles"))
				ids.add(id.getAsInt());
		}
		return ids;
	}
}
