/*
 * Stand-in for the TV WORLD server behind constant.Server_url, which can't be had here.
 * It serves the files of stubs/data: tv_<continent>.json whole, or with ?KID= the one
 * element whose KID matches (404 when none), and the images that the data point at.
 * In the data, ${server} stands for this server's own address.
 */
package net.britevik.o2tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;

public class StubServer {

	// Starts the server on a free port of 127.0.0.1; returns its address
	public static String start(final File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(data, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				String query = exchange.getRequestURI().getQuery();
				if (body != null && file.getName().endsWith(".json")) {
					String json = new String(body, "UTF-8").replace("${server}", url);
					if (query != null && query.startsWith("KID=")) {
						json = find(json, query.substring(4));
					}
					body = json == null ? null : json.getBytes("UTF-8");
				}
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					OutputStream os = exchange.getResponseBody();
					os.write(body);
					os.close();
				}
				exchange.close();
			}
		});
		server.start();
		return url;
	}

	// The element of the list whose KID matches, or null
	static String find(String json, String kid) throws IOException {
		try {
			JSONArray list = new JSONArray(json);
			for (int i = 0; i < list.length(); i++) {
				if (kid.equals(list.getJSONObject(i).optString("KID"))) {
					return list.getJSONObject(i).toString();
				}
			}
			return null;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
