/*
 * Drives a network login endpoint by posting form commands to one URL through a shared static
 * AsyncHttpClient, reading the account and password from the "iBTBU" shared preferences on every
 * request. Each public method sends its own netlogincmd value, decodes the reply as GBK and passes
 * the result to an optional callback and to the background service reached through
 * SharedApplication. keepOnline and retryLogin form a loop: a failed keep-alive starts login
 * attempts, counted in the static retryCount, until one succeeds or the limit is passed. The
 * nested trust manager and socket factory build a TLS connection over the Android CA store that
 * accepts server certificates rejected only for their validity period.
 */
package cn.edu.pelravio.ibtbu.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.db.UploadInfoOperate;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.utils.AsyncHttpStringResponseHandler;
import cn.edu.pelravio.utils.CommonUtils;
import cn.edu.pelravio.utils.IAsyncResponseCallBack;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.impl.client.DefaultHttpClient;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

@SuppressLint("WorldWriteableFiles")
public class BTBUNetLogin {
	/**
	 * Every request appends the current time in milliseconds as the msajaxfix value, so two
	 * requests share a URL only if made in the same millisecond.
	 */
	private static String btbuNetLoginURL = "https://weblogin.pelravio.edu.cn/cgi-bin/netlogincgi.cgi?msajaxfix=";
	/**
	 * Shared by every retryLogin chain; reset to 0 when a login succeeds or when the limit has
	 * been passed.
	 */
	static int retryCount = 0;
	/**
	 * Used both as the client's automatic retry count and as the limit on retryLogin attempts.
	 */
	private static int MAX_RETRY_COUNT = 5;
	/**
	 * One client serves every command; 80 and 443 are the ports registered for the http and https
	 * schemes.
	 */
	static AsyncHttpClient sHttpClient = new AsyncHttpClient(false,
			80, 443);

	static {
		// Up to 5 automatic retries with 30000 ms between them, plus a 30000 ms timeout per
		// request, so one failing command can take several minutes before onFailure runs.
		sHttpClient.setMaxRetriesAndTimeout(MAX_RETRY_COUNT, 30000);
		sHttpClient.setTimeout(30000);
		// The cast assumes the library's underlying client is a DefaultHttpClient; if it were not,
		// class initialization would fail here.
		HttpClientHelper.useProxySetting((DefaultHttpClient) sHttpClient.getHttpClient());
	}

	/**
	 * 获取用户密码
	 */
	public static String getUserPSW() {
		// Read on every call, so a password saved through BgService.SaveUserData is used by the
		// next request; an empty string when none is stored.
		return SharedApplication.GetUniqueAppContext().getSharedPreferences(
				"iBTBU", Application.MODE_PRIVATE).getString("pwd", "");
	}

	/**
	 * 获取用户用户名
	 */
	public static String getUserName() {
		// Same lookup for the account under key uid; empty when none has been saved.
		return SharedApplication.GetUniqueAppContext().getSharedPreferences(
				"iBTBU", Application.MODE_PRIVATE).getString("uid", "");
	}

	/**
	 * 利用上网的默认地址来保持会话，如果会话断开。重新登录一次。
	 */
	public static void keepOnline() {
		// Command 5 carries the account and an empty password; only a reply containing S205 counts
		// as still online, anything else starts retryLogin.
		RequestParams postData = new RequestParams();
		postData.add("account", getUserName());
		postData.add("netlogincmd", "5");
		postData.add("password", "");
		sHttpClient.post(btbuNetLoginURL + new Date().getTime(), postData,
				new AsyncHttpStringResponseHandler(true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String responseStr = getGbkResponse(responseBody);
							// Any reply without S205, including the empty string made from a null
							// body, is treated as offline.
							if (!responseStr.contains("S205")) {
								retryLogin();
							} else {
								SharedApplication
										.GetUniqueAppContext()
										.GetBGService()
										.sendOnlineStateBroadcast();// 通知登陆成功
							}
							// Passed on after either branch; BgService.ShowWeakNotification
							// decides whether it is displayed.
							SharedApplication.GetUniqueAppContext()
									.GetBGService()
									.ShowWeakNotification(responseStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A transport failure, after the client's own retries, also enters the
						// retry loop.
						retryLogin();
					}
				});
	}

	/**
	 * Increments the count before each attempt and recurses from inside the callback until a reply
	 * contains S201 or E005. With MAX_RETRY_COUNT 5 the count reaches 6 on the sixth attempt; if
	 * that one also fails, 6 > 5 resets the count and sends the error broadcast through
	 * onErrorHappend, so one chain makes at most six login posts.
	 */
	static private void retryLogin() {
		retryCount++;
		login(true, new IAsyncResponseCallBack() {
			@Override
			public void onSuccess(int code, String content) {
				// 登录的回答是S201（或E005已在线）时已重新上线，否则再试
				if (!content.contains("S201") && !content.contains("E005")) {
					// Checked only after an attempt fails, so a count above the limit marks the
					// last attempt.
					if (retryCount > MAX_RETRY_COUNT) {

						retryCount = 0;
						SharedApplication.GetUniqueAppContext().GetBGService()
								.onErrorHappend(content);
					} else {
						retryLogin();
					}
				} else {
					// Success ends the chain, so a later keep-alive failure starts counting from
					// zero.
					retryCount = 0;
				}
			}

			@Override
			public void onFail(int code, String content) {
				// Transport failures follow the same limit; the error text is what login's
				// onFailure passes, the Throwable's toString or an empty string.
				if (retryCount > MAX_RETRY_COUNT) {
					retryCount = 0;
					SharedApplication.GetUniqueAppContext().GetBGService()
							.onErrorHappend(content);
				} else {
					retryLogin();
				}
			}
		});
	}

	/**
	 * Posts command 2 with the stored password and the new one; only a reply containing S202
	 * stores newpsw. The callback is optional, and exceptions thrown inside it are printed, not
	 * rethrown.
	 */
	public static void modifyPsw(boolean isSync, final String newpsw,
			final IAsyncResponseCallBack callBack) {
		RequestParams postData = new RequestParams();
		postData.add("account", getUserName());
		postData.add("netlogincmd", "2");
		postData.add("password", BTBUNetLogin.getUserPSW());
		postData.add("newpassword", newpsw);
		sHttpClient.post(btbuNetLoginURL + new Date().getTime(), postData,
				new AsyncHttpStringResponseHandler(isSync) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							if (getGbkResponse(responseBody).contains("S202")) {
								// setUserPSW already calls SaveUserData, so the next call writes
								// the same values again; both write the service's cached userName,
								// so that cache should hold the account before this runs.
								SharedApplication.GetUniqueAppContext()
										.GetBGService().setUserPSW(newpsw);
								SharedApplication.GetUniqueAppContext()
										.GetBGService().SaveUserData();
								// 如果设置密码后是回调函数不是null则调用回调函数，否则不调用
								if (callBack != null)
									callBack.onSuccess(statusCode,
											getGbkResponse(responseBody));
							} else {
								if (callBack != null)
									callBack.onFail(statusCode,
											getGbkResponse(responseBody));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							// A null response body reaches the callback as an empty string.
							if (callBack != null)
								callBack.onFail(statusCode,
										getGbkResponse(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts command 0; both handlers call setIsLogin(false) first, so the service is marked logged
	 * out whether the request succeeds or fails.
	 */
	public static void logout(boolean isSync, final IAsyncResponseCallBack callback) {
		RequestParams postData = new RequestParams();
		postData.add("account", getUserName());
		postData.add("netlogincmd", "0");
		postData.add("password", BTBUNetLogin.getUserPSW());
		sHttpClient.post(btbuNetLoginURL + new Date().getTime(), postData,
				new AsyncHttpStringResponseHandler(isSync) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							SharedApplication.GetUniqueAppContext()
									.GetBGService().setIsLogin(false);
							// ShowWeakNotification only notifies while logged in, and the flag was
							// just cleared, so this call records the reply without showing it.
							SharedApplication
									.GetUniqueAppContext()
									.GetBGService()
									.ShowWeakNotification(
											getGbkResponse(responseBody));
							if (callback != null)
								callback.onSuccess(statusCode,
										getGbkResponse(responseBody));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							SharedApplication.GetUniqueAppContext()
									.GetBGService().setIsLogin(false);
							SharedApplication
									.GetUniqueAppContext()
									.GetBGService()
									.ShowWeakNotification(
											getGbkResponse(responseBody));
							// Failures are also passed to onSuccess; when the body is null or
							// empty the callback receives a fixed message asking the user to force
							// the account offline before logging in again.
							if (callback != null)
								callback.onSuccess(
										statusCode,
										TextUtils.isEmpty(getGbkResponse(responseBody))?"连接异常,如果重新登陆失败,请先强制下线":getGbkResponse(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 登陆到BTBU网络
	 */
	public static void login(boolean isSync, final IAsyncResponseCallBack callBack) {
		// Posts command 1. Every reply, accepted or not, goes to the callback's onSuccess, so
		// callers must inspect the content themselves, as retryLogin does with S201 and E005.
		RequestParams postData = new RequestParams();
		postData.add("account", BTBUNetLogin.getUserName());
		postData.add("netlogincmd", "1");
		postData.add("password", BTBUNetLogin.getUserPSW());

		sHttpClient.post(btbuNetLoginURL + new Date().getTime(), postData,
				new AsyncHttpStringResponseHandler(isSync) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String rep = getGbkResponse(responseBody);
							if (rep.contains("S201") || rep.contains("E005")) {
								SharedApplication.GetUniqueAppContext()
										.GetBGService().SaveUserData();
								SharedApplication.GetUniqueAppContext()
										.GetBGService().setIsLogin(true);
								if (!UserHelper.isYiJianDengLu()) {
									Context mContext = UserHelper
											.getExampleActivityContext();
									// The upload thread starts when no record exists for the
									// current version name, or when the stored value, once
									// trimmed, is anything but "2"; for example " 2 " skips it and
									// "1" starts it.
									String queryResult = UploadInfoOperate
											.QueryData(mContext,
													UserHelper.getVersionName());
									if (queryResult == null) {
										CommonUtils
												.shangChuanInfoThread(mContext);
									} else {
										if (!queryResult.trim().equals("2")) {
											CommonUtils
													.shangChuanInfoThread(mContext);
										}
									}
								}
							}
							// Passed on for every reply, refusals included, leaving BgService to
							// decide what is displayed.
							SharedApplication.GetUniqueAppContext()
									.GetBGService().ShowWeakNotification(rep);
							if (callBack != null)
								callBack.onSuccess(statusCode, rep);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// Unlike the other commands, a failure here passes the error's text rather
						// than the response body.
						if (callBack != null)
							callBack.onFail(statusCode,
									error == null ? "" : error.toString());
					}
				});
	}

	/**
	 * A null body becomes an empty string, so the contains checks above never meet null.
	 */
	private static String getGbkResponse(byte[] responseBody)
			throws UnsupportedEncodingException {
		return responseBody == null ? "" : new String(responseBody, "GBK");
	}

	/**
	 * Posts command 3 and hands the decoded body to the callback unchanged on both paths; the
	 * reply is not inspected and no service state changes.
	 */
	public static void query(boolean isSync, final IAsyncResponseCallBack callBack) {
		RequestParams postData = new RequestParams();
		postData.add("account", getUserName());
		postData.add("netlogincmd", "3");
		postData.add("password", BTBUNetLogin.getUserPSW());
		sHttpClient.post(btbuNetLoginURL + new Date().getTime(), postData,
				new AsyncHttpStringResponseHandler(isSync) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							if (callBack != null)
								callBack.onSuccess(statusCode,
										getGbkResponse(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							if (callBack != null)
								callBack.onFail(statusCode,
										getGbkResponse(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Forwards every check to the platform's first trust manager for the given key store, except
	 * that a server chain rejected only for its validity period is accepted.
	 */
	public static class EasyX509TrustManager implements X509TrustManager {

		private X509TrustManager standardTrustManager = null;

		/**
		 * Constructor for EasyX509TrustManager.
		 */
		public EasyX509TrustManager(KeyStore keystore)
				throws NoSuchAlgorithmException, KeyStoreException {
			super();
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keystore);
			TrustManager[] trustmanagers = factory.getTrustManagers();
			// An empty array would make the index below throw, so it is reported as a missing
			// algorithm instead.
			if (trustmanagers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			// The cast assumes the first manager handles X509 certificates; any other kind throws
			// ClassCastException here.
			this.standardTrustManager = (X509TrustManager) trustmanagers[0];
		}

		/**
		 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate
		 *      [],String authType)
		 */
		@Override
		public void checkClientTrusted(X509Certificate[] certificates,
				String authType) throws CertificateException {
			standardTrustManager.checkClientTrusted(certificates, authType);
		}

		/**
		 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate
		 *      [],String authType)
		 */
		@Override
		public void checkServerTrusted(X509Certificate[] certificates,
				String authType) throws CertificateException {
			// 当使用的证书已过期或尚未生效时，不视为错误。
			try {
				standardTrustManager.checkServerTrusted(certificates, authType);
			} catch (CertificateException e) {
				e.printStackTrace();
				Throwable t = e;
				// Walks the exception and its causes; if any link is a CertificateExpiredException
				// or CertificateNotYetValidException the method returns normally and the chain is
				// accepted. For example, a delegate exception whose cause is
				// CertificateExpiredException stops on the second step. Once the walk reaches a
				// null cause, the original exception is rethrown.
				while (t != null) {
					if (t instanceof CertificateExpiredException) {// 证书过期错误，继续处理
						return;
					} else if (t instanceof CertificateNotYetValidException) {// 证书尚未生效错误，继续处理
						return;
					} else {
						t = t.getCause();
					}
				}
				throw e;
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return this.standardTrustManager.getAcceptedIssuers();
		}
	}

	/**
	 * 套接字通接建立工厂,用以创址SSL通道
	 */
	public static class EasySSLSocketFactory implements SocketFactory,
			LayeredSocketFactory {

		/**
		 * Built on the first socket request and kept for the life of this factory instance.
		 */
		private SSLContext sslcontext = null;

		/**
		 * Uses TLS with the AndroidCAStore key store, loaded with null arguments, as the trust
		 * base; any failure becomes an IOException carrying only the message, so the original type
		 * and stack trace are dropped.
		 */
		private static SSLContext createEasySSLContext() throws IOException {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
				keyStore.load(null, null);
				context.init(
						null,
						new TrustManager[] { new EasyX509TrustManager(
								keyStore) }, new SecureRandom());
				return context;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}

		/**
		 * Constructor for EasySSLSocketFactory.
		 */
		public EasySSLSocketFactory() {
			super();
		}

		private SSLContext getSSLContext() throws IOException {
			// The first call builds the context, and later calls reuse it.
			if (this.sslcontext == null) {
				this.sslcontext = createEasySSLContext();
			}
			return this.sslcontext;
		}

		/**
		 * @see org.apache.http.conn.scheme.SocketFactory#connectSocket(Socket,String,int,InetAddress,int,HttpParams)
		 */
		@Override
		public Socket connectSocket(Socket sock, String host, int port,
				InetAddress localAddress, int localPort, HttpParams params)
				throws IOException, UnknownHostException,
				ConnectTimeoutException {
			// Both timeouts come from the HttpParams passed in; a value of 0 means no limit for
			// that socket operation.
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);

			InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
			// A socket passed in must already be an SSLSocket or the cast throws; otherwise a new
			// unconnected one comes from createSocket.
			SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock
					: createSocket());

			// Binds only when a local address or a positive local port was requested; a negative
			// port given with an address becomes 0, so the system picks the port.
			if ((localAddress != null) || (localPort > 0)) {
				// we need to bind explicitly
				if (localPort < 0) {
					localPort = 0; // indicates "any"
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress,
						localPort);
				sslsock.bind(isa);
			}

			// connTimeout limits only the connect; soTimeout, set afterwards, limits each later
			// read.
			sslsock.connect(remoteAddress, connTimeout);
			sslsock.setSoTimeout(soTimeout);
			return sslsock;

		}

		/**
		 * @see org.apache.http.conn.scheme.SocketFactory#createSocket()
		 */
		@Override
		public Socket createSocket() throws IOException {
			return getSSLContext().getSocketFactory().createSocket();
		}

		/**
		 * @see org.apache.http.conn.scheme.SocketFactory#isSecure(Socket)
		 */
		@Override
		public boolean isSecure(Socket socket) throws IllegalArgumentException {
			// Reports every socket as secure without examining it, null included.
			return true;
		}

		/**
		 * @see org.apache.http.conn.scheme.LayeredSocketFactory#createSocket(Socket,String,int,boolean)
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Layers TLS over an already connected socket; autoClose decides whether closing the
			// TLS socket also closes the one beneath it.
			return getSSLContext().getSocketFactory().createSocket(socket,
					host, port, autoClose);
		}

		@Override
		public boolean equals(Object obj) {
			// All instances compare equal and share one hash code, whatever SSLContext each holds.
			return ((obj != null) && obj.getClass().equals(
					EasySSLSocketFactory.class));
		}

		@Override
		public int hashCode() {
			return EasySSLSocketFactory.class.hashCode();
		}

	}


}
