/*
 * Undergraduate query helper for a system that takes GB2312-encoded requests. All three query
 * types read the same page and differ only in its id: 5 for goals, 4 for the plan, 1 for the
 * schedule. Login logs out, pauses, then posts the uid, the password and category "xs". If the
 * first reply is the plain-title page, it posts once more, and the page titles in the reply decide
 * the result. CreateInstance never builds this class.
 */
package cn.edu.pelravio.ibtbu.helper.teaching;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UndergraduateEduQueryHelper extends EduQueryHelper
{

	public UndergraduateEduQueryHelper(SharedApplication sharedapp)
	{
		mSharedApplication = sharedapp;
	}

	@Override
	public String GetRequestEncode()
	{
		return "GB2312";
	}

	@Override
	public String GetQueryBaseUrl()
	{
		return "http://jwgl.example/xs/";
	}

	@Override
	public String GetQueryUrl()
	{
		String url = "";
		switch (GetQueryType())
		{
		case GOALS:
			url = GetQueryBaseUrl() + "cjkb.asp?id=5&t=" + new Date().getTime();
			break;
		case SCHOOLPLAN:
			url = GetQueryBaseUrl() + "cjkb.asp?id=4&t=" + new Date().getTime();
			break;
		case SCHEDULE:
			url = GetQueryBaseUrl() + "cjkb.asp?id=1&t=" + new Date().getTime();
			break;
		}
		return url;
	}

	@Override
	public boolean Login() throws UserFrendlyException
	{
		Logout();
		
		try
		{
			// An interrupt is caught and printed, which clears the flag, and the login goes on
			// without the full pause.
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		String requestEncode = GetRequestEncode();
		String url = "http://jwgl.example/login.asp";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", mSharedApplication
				.GetJWCXUid()));
		params.add(new BasicNameValuePair("passwd", mSharedApplication
				.GetJWCXPsw()));
		params.add(new BasicNameValuePair("category", "xs"));
		params.add(new BasicNameValuePair("Submit", "%B5%C7%C2%BC"));

		String html = HttpClientHelper.RequestHttpPost(url, requestEncode,
				params);
		
		// A plain-title reply to the first post triggers exactly one repeat with the same
		// parameters, and only the second reply is judged.
		if(html.contains("<title>北京工商大学教务系统信息网</title>"))
			html = HttpClientHelper.RequestHttpPost(url, requestEncode, params);

		// The student-page title gives true and the plain title gives false; an empty reply, or
		// one with neither title, throws.
		if (html.length() > 0
				&& html.contains("<title>北京工商大学教务系统信息网::学生</title>"))
			return true;
		else if (html.length() > 0
				&& html.contains("<title>北京工商大学教务系统信息网</title>"))
			return false;
		else
			throw new UserFrendlyException("暂时无法连接上教务系统，请您稍后再试");
	}

	@Override
	public boolean Logout() throws UserFrendlyException
	{
		String requestEncode = GetRequestEncode();
		String url = "http://jwgl.example/exit.asp?" + "t="
				+ new Date().getTime();
		@SuppressWarnings("unused")
		String html = HttpClientHelper.RequestHttpGet(url, requestEncode);

		return true;
	}

	@Override
	public boolean JudgeIsLoginByHtml(String html)
	{
		// Null, empty, or containing either of the two not-logged-in texts counts as no session.
		return html != null
				&& html.length() != 0
				&& !html.contains("对不起！您还没有登录！")
				&& !html.contains("\u9732\u812d\u864f\u7984\u811d\u5192\u62e2\u9686\u811b\u7164\u7984\u9e7f\u8119\u7984\u812b\u8128\u788c\u811f\u8117\u5f55\u62e2\u9686");
	}

}
