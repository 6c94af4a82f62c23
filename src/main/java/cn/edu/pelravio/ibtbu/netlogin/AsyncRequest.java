/*
 * Sends a form POST on a background thread and hands the result back to the UI thread. Excute
 * stores the request in fields and starts a UIAsyncThread. That thread calls SendDataPost under a
 * lock shared by all instances, stores the reply in responseString, and then posts the callback to
 * the handler, where getResponseString can read it. SendDataPost checks Wi-Fi first and returns
 * error text instead of throwing.
 */
package cn.edu.pelravio.ibtbu.netlogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.net.WifiAdmin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncRequest {

	String requestURL; // 请求的URL
	String reqPostData; // 请求post内容
	private String responseString; // 请求结果，这里返回字符串，可以定义返回对象等。

	UIAsyncThread aysncThread; // 异步调用的线程
	Context context;
	Handler uihandler;



	/**
	 * Static, so posts from every instance run one at a time.
	 */
	private static Object requestLock = new Object();
	/**
	 * Static and shared across instances; it is true only while a post whose data contains
	 * netlogincmd=5 is running.
	 */
	static boolean isRequesting = false;

	// startRequest
	public void Excute(String url, String postData, Context picontext,
			Handler handler, Runnable callback) {
		// The background thread reads these fields later, so they must be set before start().
		requestURL = url;
		reqPostData = postData;
		uihandler = handler;
		context = picontext;
		aysncThread = new UIAsyncThread(uihandler, new Runnable() {
			@Override
			public void run() {
				synchronized (requestLock) {
					if (reqPostData.contains("netlogincmd=5") && isRequesting == false) {
						isRequesting = true;
						setResponseString(SendDataPost(context, requestURL, reqPostData));
						isRequesting = false;
					} else {
						setResponseString(SendDataPost(context, requestURL, reqPostData));
					}
				}
			}
		}, callback // 返回结果到UI线程中进行显示。
		);

		// Returns at once; the callback runs on the handler's thread only after the post finishes,
		// so responseString is set by then.
		aysncThread.start();
	}

	/**
	 * Availability here is whatever WifiAdmin.isWifiEnabled reports for this context.
	 */
	public static boolean isNetworkAvailable(Context context) {
		WifiAdmin wifiadmin = new WifiAdmin(context);
		return wifiadmin.isWifiEnabled();
	}

	/**
	 * Returns the reply body, the err_wifi_disabled text when Wi-Fi is off, or "Error:" followed
	 * by the exception text when the request fails.
	 */
	@SuppressLint("WorldWriteableFiles")
	public static String SendDataPost(Context context, String url, String post) {
		if (isNetworkAvailable(context)) {
			HttpURLConnection objConn = null;
			try {

				String decoded = new String(post.getBytes(), "UTF-8");

				URL postUrl = new URL(url);

				objConn = (HttpURLConnection) postUrl
						.openConnection();

				objConn.setUseCaches(false);

				objConn.setDoOutput(true);
				objConn.setDoInput(true);

				objConn.setRequestProperty("Content-type",
						"application/x-www-form-urlencoded");

				objConn.setRequestMethod("POST");

				// The length is counted from decoded's bytes in the platform default charset; the
				// OutputStreamWriter below writes in that charset too.
				objConn.setRequestProperty("Content-Length", String
						.valueOf(decoded.getBytes().length));

				objConn.setConnectTimeout(30000);
				objConn.setReadTimeout(30000);

				objConn.connect();

				OutputStream objSM = objConn.getOutputStream();
				OutputStreamWriter objSW = new OutputStreamWriter(objSM);
				BufferedWriter out = new BufferedWriter(objSW);

				out.write(post);
				out.flush();
				out.close();

				InputStream objSMP = objConn.getInputStream();

				// The reply is decoded as GBK, and lines are joined with no separator, so the
				// lines "a" and "b" become "ab".
				InputStreamReader objSRP = new InputStreamReader(objSMP, "GBK");

				BufferedReader in = new BufferedReader(objSRP);
				StringBuilder sb = new StringBuilder();

				String line;
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}

				in.close();

				String resp = sb.toString();

				objSMP.close(); // 关闭数据流
				objConn.disconnect();

				return new String(resp.getBytes(), "utf-8");

			} catch (Exception ex) {
				Log.i("CCCC", ex.toString());
				if (objConn != null)
					objConn.disconnect();
				// Any exception, including one from the 30 s limits, becomes a string starting
				// with "Error:", which callers can test for.
				return "Error:" + ex.toString();

			}

		} else {
			return context.getText(R.string.err_wifi_disabled).toString();
		}

	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
