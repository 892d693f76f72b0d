/*
 * Sends an HTTP request with every parameter URL-encoded into the query string, whatever the
 * method. It returns the whole response body decoded as UTF-8. Errors, including error statuses
 * that make getInputStream throw, are logged and return "", so callers can't tell an empty body
 * from a failure.
 */
package net.britevik.o2tv.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class JSONParser {

	// Makes an HTTP request and returns the response body, or "" on failure
	public String makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			// Append the params to the query string
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				// The first pair opens the query with "?" and later pairs join with "&". For
				// example, pairs (KID, 101) and (q, a b) give "?KID=101&q=a+b".
				query.append(query.length() == 0 ? "?" : "&");
				query.append(URLEncoder.encode(param.getName(), "UTF-8"));
				query.append("=");
				query.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url + query)
					.openConnection();
			conn.setRequestMethod(method);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
			while ((n = is.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			is.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("JSONParser", "Error for " + url + ": " + e);
			return "";
		}
	}
}
