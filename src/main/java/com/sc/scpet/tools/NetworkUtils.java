/*
 * Runs HTTP GET requests on new background threads and posts each result to the caller's Handler
 * as a Message whose what field is the request type. TYPE_IMAGE requests fetch raw bytes into the
 * "imgdata" bundle key. Every other type needs an HTTPS URL, reads the body as text and posts it
 * under "result". Errors are logged and no message is posted, except for an image request with a
 * status of 300 or above, which still posts with null bytes.
 */
package com.sc.scpet.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtils {
	private static String TAG = "MicroMsg.NetworkUtil";

	/**
	 * These values are not interpreted here. Only TYPE_IMAGE changes behavior; the others pass
	 * through as msg.what.
	 */
	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	public final static int TYPE_3 = 3;
	public final static int TYPE_4 = 4;
	public final static int TYPE_IMAGE = 5;

	/**
	 * 开启线程开始数据请求
	 */
	public static void fetchInBackground(Handler h, String url, int type) {
		// Each call starts its own thread; calls are not queued or deduplicated.
		RequestThread r = new RequestThread(h, url, type);
		r.start();
	}

	public static void fetchInBackgroundAgain(Handler h, String url, int type) {
		RequestThread r = new RequestThread(h, url, type);
		r.start();
	}

	static class RequestThread extends Thread {
		private Handler handler;
		private String url;
		private int type;

		public RequestThread(Handler h, String url, int type) {
			super();
			this.handler = h;
			this.url = url;
			this.type = type;
		}

		/**
		 * 获得请求数据
		 */
		private static byte[] fetchBytes(String url) throws Exception {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			int code = conn.getResponseCode();
			// Any status of 300 or above gives null, and run still puts that null into the bundle
			// and sends it.
			if (code >= 300) {
				conn.disconnect();
				return null;
			}

			InputStream is = conn.getInputStream();
			byte[] bs = readAll(is);
			conn.disconnect();
			return bs;
		}

		/**
		 * 获取数据
		 */
		private static byte[] readAll(InputStream is) throws IOException {
			byte[] buf = new byte[1024];
			int len;
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			byte[] bs = os.toByteArray();
			os.close();
			is.close();
			return bs;
		}

		public void run() {
			// Image requests use the default connection settings, with no timeouts set here.
			if (type == TYPE_IMAGE) {
				//获取图片信息 
				try {
					byte[] bs = fetchBytes(url);
					Message msg = Message.obtain();
					msg.what = type;
					Bundle data = new Bundle();

					data.putByteArray("imgdata", bs);
					msg.setData(data);
					// The handler delivers the message on its looper's thread, not on this worker
					// thread.
					handler.sendMessage(msg);
				} catch (Exception e) {
					Log.e(TAG, String.valueOf(e.getMessage()), e);
				}
				return;
			}
			HttpsURLConnection tempConn = null;
			try {
				URL tempURL = new URL(url);
				// The cast fails for a plain http URL, and the ClassCastException is only logged.
				tempConn = (HttpsURLConnection) tempURL
						.openConnection();
				tempConn.setAllowUserInteraction(false);
				tempConn.setConnectTimeout(5000);
				tempConn.setReadTimeout(5000);
				tempConn.setInstanceFollowRedirects(true);
				/*
				 * Get 请求
				 */
				tempConn.setRequestMethod("GET");
				/**
				 * 连接请求数据
				 */
				tempConn.connect();
				/**
				 * 如果请求成功，则获取信息
				 */
				if (tempConn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
					// Only status 200 posts a message; other codes end silently after the
					// disconnect in finally.
					InputStream is = tempConn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					for (String line = null; (line = reader.readLine()) != null;) {
						sb.append(line).append("\n");
					}
					is.close();
					String strResult = sb.toString();

					/**
					 * 将获取的信息返回到handler中
					 */
					Message msg = Message.obtain();
					msg.what = type;
					Bundle data = new Bundle();

					data.putString("result", strResult);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()), e);
			} finally {
				if (tempConn != null) {
					tempConn.disconnect();
				}
			}

		}

	}

}
