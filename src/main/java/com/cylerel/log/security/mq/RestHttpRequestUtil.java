/*
 * Sends a form-encoded POST to the configured security log server and returns the response body as
 * UTF-8 text. Parameters are encoded first, then one connection is opened, written, read in full
 * and disconnected.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.utils.ConfigerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @Description：向安全日志服务器（securitylogServer.properties 的 serverurl）发送表单请求
 */
public class RestHttpRequestUtil {

	public static String doPost(String url, Map<String, String> params) throws IOException {
		// serverurl is read again on every call and joined to url by plain concatenation, so url
		// must carry its own leading slash.
		String serverUrl = (String) ConfigerUtil.getConfiger("/securitylogServer.properties").get("serverurl");
		StringBuilder form = new StringBuilder();
		// Builds key=value pairs joined by '&'. For example, {log: "[]"} becomes log=%5B%5D. A
		// null key or value makes URLEncoder throw.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws IOException here when the server answers with an error
			// status, so only successful bodies are returned.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies the response in 1024-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Disconnecting in finally drops the connection whether reading succeeds or not.
			conn.disconnect();
		}
	}
}
