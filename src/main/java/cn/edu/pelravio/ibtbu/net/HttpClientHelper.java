/*
 * Fetches text and images over HTTP through one lazily built, shared Apache DefaultHttpClient.
 * getHttpClient creates it on first use with a 10 s connect and 30 s socket timeout and routes it
 * through the default ProxySelector, and all three request methods reuse it. A 200 response body
 * is read in full and returned; any other status drains the body and yields an empty string, or
 * null for images. Socket timeouts become UserFrendlyException with a message for the user, and
 * other I/O errors become InvisibleToUserException.
 */
package cn.edu.pelravio.ibtbu.net;

import cn.edu.pelravio.exceptions.InvisibleToUserException;
import cn.edu.pelravio.exceptions.UserFrendlyException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientHelper {

	/**
	 * Built once by getHttpClient and then reused by every request method.
	 */
	private static DefaultHttpClient mhttpClient;

	/**
	 * Builds and configures the client only on the first call; later calls return the same
	 * instance, so the timeouts set here apply to every request.
	 */
	public static DefaultHttpClient getHttpClient() {
		if (mhttpClient == null) {
			mhttpClient = useProxySetting(new DefaultHttpClient());
			HttpParams httpParameters = mhttpClient.getParams();
			/* 设置联接超时和 Socket 超时 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			// Values are in milliseconds: a read that waits more than 30000 ms throws
			// SocketTimeoutException, which the request methods turn into the user message.
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		}
		return mhttpClient;
	}

	/**
	 * Routes the client as the phone's own HttpClient does: through the proxy setting when one is set.
	 */
	public static DefaultHttpClient useProxySetting(DefaultHttpClient client) {
		// For each request the planner asks ProxySelector.getDefault() for a route, using the
		// client's own scheme registry; the same client is returned so calls can be chained.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		return client;
	}

	/**
	 * Decodes the stream in inEncode one line at a time and gives every line, the last included, a
	 * trailing \n, so a body "a\r\nb" becomes "a\nb\n".
	 */
	public static String convertToString(InputStream inputStream, String inEncode)
			throws IOException {
		StringBuffer string = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, inEncode));

		String line;
		while ((line = reader.readLine()) != null) {
			string.append(line + "\n");
		}
		// Encodes the text with the platform default charset and decodes those bytes as UTF-8;
		// where the default is UTF-8, the text comes back unchanged.
		return new String(string.toString().getBytes(), "utf-8");
	}

	/**
	 * Returns the decoded body for status 200, and an empty string for any other status or for a
	 * 200 with no entity.
	 */
	public static String RequestHttpGet(String urlStr, String encodeName) throws UserFrendlyException {
		String htmlContent = "";
		HttpGet httpGet = new HttpGet(urlStr);
		try {
			DefaultHttpClient httpclient = getHttpClient();
			HttpResponse response = httpclient.execute(httpGet);
			// Only 200 counts as success, so a 204 or 304 also returns "".
			if (response.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					htmlContent = convertToString(inputStream, encodeName);
				}
			} else if (response.getEntity() != null) {
				// 读完回答，释放共享客户端的连接
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e){
			// Read timeout; the connect-timeout branch below gives the user the same message and
			// keeps the cause.
			e.printStackTrace();
			throw new UserFrendlyException("连接超时，请检查网络状况是否良好", e);
		} catch (ConnectTimeoutException e){
			e.printStackTrace();
			throw new UserFrendlyException("连接超时，请检查网络状况是否良好", e);
		} catch (IOException e) {
			e.printStackTrace();
			// Any other I/O failure is wrapped in InvisibleToUserException instead of getting a
			// message for the user.
			throw new InvisibleToUserException(e);
		}
		return htmlContent;
	}

	/**
	 * Form-encodes postData in encodeName and decodes the reply in the same charset; the pairs a=1
	 * and b="x y" are sent as a=1&b=x+y.
	 */
	public static String RequestHttpPost(String urlStr, String encodeName,
			List<NameValuePair> postData) throws UserFrendlyException {
		String htmlContent = "";
		HttpPost httpPost = new HttpPost(urlStr);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(postData, encodeName));

			DefaultHttpClient httpclient = getHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					htmlContent = convertToString(inputStream, encodeName);
				}
			} else if (response.getEntity() != null) {
				// 读完回答，释放共享客户端的连接
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			throw new UserFrendlyException("连接超时，请检查网络状况是否良好", e);
		} catch (IOException e) {
			// Only SocketTimeoutException gets the user message here; a ConnectTimeoutException is
			// an IOException, so it lands in this branch.
			e.printStackTrace();
			throw new InvisibleToUserException(e);
		}
		return htmlContent;
	}

	/**
	 * Reads the whole 200 body into memory; any other status or a missing entity returns null, so
	 * callers must check for null.
	 */
	public static byte[] getImage(String urlStr) throws UserFrendlyException {
		HttpGet httpGet = new HttpGet(urlStr);
		try {
			DefaultHttpClient httpclient = getHttpClient();
			HttpResponse response = httpclient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream in = entity.getContent();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len = -1;
					// read returns -1 only at end of stream, and each pass writes just the len
					// bytes filled; a 2500-byte image takes reads of up to 1024, 1024 and 452
					// bytes.
					while ((len = in.read(b)) != -1) {
						out.write(b, 0, len);
					}
					return out.toByteArray();
				}
			} else if (response.getEntity() != null) {
				// 读完回答，释放共享客户端的连接
				response.getEntity().consumeContent();
			}
		} catch(SocketTimeoutException e){
			e.printStackTrace();
			throw new UserFrendlyException("连接超时，请检查网络状况是否良好", e);
		} catch (ConnectTimeoutException e){
			e.printStackTrace();
			throw new UserFrendlyException("连接超时，请检查网络状况是否良好", e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new InvisibleToUserException(e);
		}
		return null;
	}
}
