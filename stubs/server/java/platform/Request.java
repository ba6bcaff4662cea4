// Stand-in for the vehicle platform server: one request (path, query and form parameters, the Host the client used).
package platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
	public final String path;
	public final Map<String, String> params = new HashMap<>();
	/** Host part of the Host header: the server address as the client knows it. */
	public final String host;

	Request(String path, String host) {
		this.path = path;
		this.host = host;
	}

	public String get(String name) {
		return params.get(name);
	}

	static Request of(HttpExchange ex) throws IOException {
		String h = ex.getRequestHeaders().getFirst("Host");
		if (h == null) h = ex.getLocalAddress().getAddress().getHostAddress();
		else if (h.startsWith("[")) h = h.substring(0, h.indexOf(']') + 1);
		else if (h.indexOf(':') >= 0) h = h.substring(0, h.indexOf(':'));
		Request r = new Request(ex.getRequestURI().getPath(), h);
		r.parse(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			try (InputStream in = ex.getRequestBody()) {
				r.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return r;
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
