/*
 * Fetches query pages from a teaching-affairs web system over the shared HTTP client and logs in
 * again when the stored session has lapsed. CreateInstance picks a subclass from the stored uid's
 * length. Each subclass supplies the encoding, the URLs, Login, Logout and the page check that
 * spots a logged-out session. AttemptFetchQueryHtml puts the cookies saved in the application back
 * into the client, fetches the page, and logs in and fetches once more if the page shows no
 * session. SyncCookiesTo copies the client's cookies into the WebView cookie manager and saves
 * them in the application the first time, which is where later restores read them from.
 */
package cn.edu.pelravio.ibtbu.helper.teaching;

import android.app.Activity;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

import java.util.List;

import org.apache.http.cookie.Cookie;

public abstract class EduQueryHelper
{
	/**
	 * Returns null when sharedapp is null or the uid length is neither 10 nor 11, so callers must
	 * check for null; a 10-character uid gives UndergraduateEduQueryHelper2 and an 11-character
	 * uid gives PostgraduateEduQueryHelper.
	 */
	public static EduQueryHelper CreateInstance(SharedApplication sharedapp)
	{
		EduQueryHelper instance = null;
		if (sharedapp != null)
		{
			if (sharedapp.GetJWCXUid().length() == 10)
			{
				instance = new UndergraduateEduQueryHelper2(sharedapp);
			}
			else if (sharedapp.GetJWCXUid().length() == 11)
			{
				instance = new PostgraduateEduQueryHelper(sharedapp);
			}
		}
		return instance;
	}

	public enum EduQueryType
	{
		GOALS(0), SCHOOLPLAN(1), SCHEDULE(2);
		private int index;

		private EduQueryType(int typeid)
		{
			index = typeid;
		}

		public int toInt()
		{
			return index;
		}

		/**
		 * Any value other than 1 or 2, including 0 and out-of-range numbers, maps to GOALS, so
		 * parsing never fails.
		 */
		public static EduQueryType ParseFromInt(int typeid)
		{
			switch (typeid)
			{

			case 1:
				return SCHOOLPLAN;
			case 2:
				return SCHEDULE;
			default:
				return GOALS;
			}
		}
	}

	/**
	 * Assigned by each subclass constructor; the query type, the credentials and the saved cookies
	 * are all read through it.
	 */
	protected SharedApplication mSharedApplication;

	public abstract String GetRequestEncode();

	public abstract String GetQueryBaseUrl();

	public abstract String GetQueryUrl();

	public abstract boolean Login() throws UserFrendlyException;

	public abstract boolean Logout() throws UserFrendlyException;

	public abstract boolean JudgeIsLoginByHtml(String html);

	public EduQueryType GetQueryType()
	{
		return mSharedApplication.GetJWCXType();
	}

	private void restoreCookiesToHttpClient()
	{
		// 获取Application中的Cookies并将其设回给httpClient，如果Cookies不存在，则什么都不做
		List<Cookie> cookies = mSharedApplication.GetJWCXCookies();
		if (cookies != null && !cookies.isEmpty())
		{
			for (int i = 0; i < cookies.size(); i++)
			{
				HttpClientHelper.getHttpClient().getCookieStore()
						.addCookie(cookies.get(i));
			}
		}
	}

	public void SyncCookiesTo(Activity activity)
	{
		// 从httpClient中获取Cookies
		List<Cookie> cookies = HttpClientHelper.getHttpClient()
				.getCookieStore().getCookies();
		// When the client holds no cookies yet, neither the WebView nor the application is
		// touched.
		if (!cookies.isEmpty())
		{
			// 创建实例并设置Cookies
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();

			for (int i = 0; i < cookies.size(); i++)
			{
				Cookie sessionCookie = cookies.get(i);
				// Each cookie becomes "name=value; domain=d" and is set with its domain as the
				// URL; its path and expiry are not carried over.
				String cookieString = sessionCookie.getName() + "="
						+ sessionCookie.getValue() + "; domain="
						+ sessionCookie.getDomain();
				cookieManager.setCookie(sessionCookie.getDomain(), cookieString);
			}

			// 如果Application中的Cookies不存在，将Cookies保存到Application里面
			SharedApplication mainapp = (SharedApplication) activity
					.getApplicationContext();
			// Only the first non-empty list is stored, and later calls keep that earlier list.
			if (mainapp != null && mainapp.GetJWCXCookies() == null)
				mainapp.SetJWCXCookies(cookies);

			// sync cookies
			CookieSyncManager.getInstance().sync();
			// Blocks the calling thread for half a second after the sync request.
			SystemClock.sleep(500);
		}
	}

	public String AttemptFetchQueryHtml() throws UserFrendlyException
	{
		// 1、将Cookies值传递给httpClient
		// 2、FetchQueryHtml
		// 3、JudgeIsLoginByHtml，如果登录成功返回结果，否则获取下一步
		// 4、Login
		// 5、FetchQueryHtml

		restoreCookiesToHttpClient();

		String html = FetchQueryHtml();

		// There is only one retry: a failed Login returns the localized try-again text in place of
		// HTML, and a page fetched after a successful login is returned unchecked.
		if (!JudgeIsLoginByHtml(html))
		{
			boolean bLogin = Login();
			if (bLogin)
				html = FetchQueryHtml();
			else
				html = mSharedApplication
						.getString(R.string.alert_please_try_again_later);
		}

		return html;
	}

	// 使用当前的Cookies请求查询页面并返回其HTML
	public String FetchQueryHtml() throws UserFrendlyException
	{
		return HttpClientHelper.RequestHttpGet(GetQueryUrl(),
				GetRequestEncode());
	}
}
