/*
 * Postgraduate version of the query helper: it sends GBK-encoded requests to a fixed host and
 * builds a per-type query URL under its base path. Login first logs out, then posts the uid and
 * password as a form. It sorts the response into success, rejected credentials or an unreachable
 * system. A page counts as logged in unless it is empty or carries the access-failure text.
 */
package cn.edu.pelravio.ibtbu.helper.teaching;

import android.os.SystemClock;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostgraduateEduQueryHelper extends EduQueryHelper
{

	public PostgraduateEduQueryHelper(SharedApplication sharedapp)
	{
		mSharedApplication = sharedapp;
	}

	@Override
	public String GetRequestEncode()
	{
		return "GBK";
	}

	@Override
	public String GetQueryBaseUrl()
	{
		return "http://203.0.113.10/yjspy/yanyuan/py/";
	}

	@Override
	public String GetQueryUrl()
	{
		String url = "";
		// Each URL ends with t set to the current milliseconds, so no two requests share a URL.
		switch (GetQueryType())
		{
		case GOALS:
			url = GetQueryBaseUrl()
					+ "pychengji.do?method=enterChaxun&t="
					+ new Date().getTime();
			break;
		case SCHOOLPLAN:
			url = GetQueryBaseUrl() + "peiYangJiHua.do?method=initQuery&t="
					+ new Date().getTime();
			break;
		case SCHEDULE:
			url = GetQueryBaseUrl() + "pyjxjh.do?method=enter&type=kb&t="
					+ new Date().getTime();
			break;
		}
		return url;
	}

	@Override
	public boolean Login() throws UserFrendlyException
	{

		// Any existing session is ended and a 200 ms pause taken before the credentials are
		// posted.
		Logout();
		SystemClock.sleep(200);

		String requestEncode = GetRequestEncode();
		String url = "http://203.0.113.10/yjs/login.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginType", "0"));
		params.add(new BasicNameValuePair("j_username", mSharedApplication.GetJWCXUid()));
		params.add(new BasicNameValuePair("j_password", mSharedApplication.GetJWCXPsw()));
		params.add(new BasicNameValuePair("Submit", "登 录"));
		String html = HttpClientHelper.RequestHttpPost(url, requestEncode, params);

		// Non-empty with neither marker gives true, the failure text gives false, and anything
		// else throws; an empty response or a page with only the plain title both throw.
		if (html.length() > 0
				&& !html.contains("登录失败")
				&& !html.contains("<title>北京工商大学教务系统信息网</title>"))
			return true;
		else if (html.length() > 0
				&& html.contains("登录失败"))
			return false;
		else
			throw new UserFrendlyException("暂时无法连接上教务系统，请您稍后再试");
	}

	@Override
	public boolean Logout() throws UserFrendlyException
	{
		String requestEncode = GetRequestEncode();
		String url = "http://203.0.113.10/yjs/logout.do?"
				+ "subSysDispatch=&t=" + new Date().getTime();
		@SuppressWarnings("unused")
		String html = HttpClientHelper.RequestHttpGet(url, requestEncode);

		// Always returns true because the response is ignored; only a failing request can end this
		// call early, by throwing.
		return true;
	}

	@Override
	public boolean JudgeIsLoginByHtml(String html)
	{
		return html != null
				&& html.length() != 0
				&& !html.contains("访问失败");
	}

}
