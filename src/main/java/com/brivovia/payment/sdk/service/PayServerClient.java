package com.brivovia.payment.sdk.service;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the pay server at {@link ServerConfig#baseUrl} and reads its JSON answer.
 */
public class PayServerClient {
	private static final int TIMEOUT_MS = 10000;

	/** Posts body to baseUrl + path; a failed connection or an answer that is not JSON is an IOException. */
	public static JSONObject post(String path, JSONObject body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.baseUrl + path).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) throw new IOException("No answer, HTTP " + conn.getResponseCode());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try {
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) buf.write(chunk, 0, n);
			} finally {
				in.close();
			}
			try {
				return new JSONObject(buf.toString("UTF-8"));
			} catch (JSONException e) {
				throw new IOException("Answer is not JSON: " + e.getMessage());
			}
		} finally {
			conn.disconnect();
		}
	}
}
