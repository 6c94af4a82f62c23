/*
 * Undergraduate query helper that CreateInstance picks for 10-character uids; it sends UTF-8
 * requests, and its query and logon endpoints share one base URL. Login logs out, posts the uid,
 * the password and the GetJWCXYzm code, then sends a GET to the BySSO form of the logon URL. Only
 * the first reply decides the result. FetchQueryHtml is overridden so that query pages are fetched
 * by POST, which is the path AttemptFetchQueryHtml takes for this system.
 */
package cn.edu.pelravio.ibtbu.helper.teaching;

import android.util.Log;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UndergraduateEduQueryHelper2 extends EduQueryHelper
{

	public UndergraduateEduQueryHelper2(SharedApplication sharedapp)
	{
		mSharedApplication = sharedapp;
	}

	@Override
	public String GetRequestEncode()
	{
		return "UTF-8";
	}

	@Override
	public String GetQueryBaseUrl()
	{
		return "http://jwgl.example/";
	}

	@Override
	public String GetQueryUrl()
	{
		String url = "";
		switch (GetQueryType())
		{
		case GOALS:
			url = GetQueryBaseUrl() + "jiaowu/cjgl/xszq/query_xscj.jsp?tktime="
					+ new Date().getTime();
			break;
		case SCHOOLPLAN:
			url = GetQueryBaseUrl() + "pyfasz.do?method=toViewkcszListXs&tktime="
					+ new Date().getTime();
			break;
		case SCHEDULE:
			// The schedule URL carries the computed term and the student's uid, with sql and zc
			// left empty.
			url = GetQueryBaseUrl() + "tkglAction.do?method=goListKbByXs&sql=&xnxqh="
					+ getCurrentTerm()
					+ "&zc=" + "&xs0101id=" + mSharedApplication.GetJWCXUid()
                    + "&t=" + new Date().getTime();
			break;
		}
		return url;
	}

    // 根据当前月份推算学年学期编号，9月至次年1月为第一学期，其余为第二学期
    private String getCurrentTerm(){
        // Calendar.MONTH counts from zero, hence the +1; in year y, month 10 gives "y-(y+1)-1",
        // month 1 gives "(y-1)-y-1" and month 3 gives "(y-1)-y-2".
        Calendar c = new GregorianCalendar();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;

        if (m >= 9 && m <= 12) {
            return  y + "-" + (y + 1) + "-1";
        }else if(m == 1) {
            return  (y - 1) + "-" + y + "-1";
        }else{
            return  (y - 1) + "-" + y + "-2";
        }
    }

	@Override
	public boolean Login() throws UserFrendlyException
	{
		Logout();

		try
		{
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		String requestEncode = GetRequestEncode();
		String url = this.GetQueryBaseUrl() + "Logon.do?method=logon";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("USERNAME", mSharedApplication
				.GetJWCXUid()));
		params.add(new BasicNameValuePair("PASSWORD", mSharedApplication
				.GetJWCXPsw()));
		params.add(new BasicNameValuePair("RANDOMCODE", mSharedApplication
				.GetJWCXYzm()));
		params.add(new BasicNameValuePair("x", "48"));
		params.add(new BasicNameValuePair("y", "6"));

		String html = HttpClientHelper.RequestHttpPost(url, requestEncode,
				params);
		Log.i("aaa", html);
		// The URL now ends in "logonBySSO"; that reply is fetched but plays no part in the result.
		url += "BySSO";
		String html2 = HttpClientHelper.RequestHttpGet(url, requestEncode);
		Log.i("bbb", html2);

		// Only the redirect script to the main frame page gives true; any other non-empty reply
		// gives false, whether the password or the code was wrong, and an empty reply throws.
		if (html.length() > 0
				&& html
						.contains("<script language='javascript'>window.location.href='http://jwgl.example/framework/main.jsp';</script>"))
			return true;
		else if (html.length() > 0 )
			return false;
		else
			throw new UserFrendlyException("暂时无法连接上教务系统，请您稍后再试");
	}

	@Override
	public boolean Logout() throws UserFrendlyException
	{
		String requestEncode = GetRequestEncode();
		String url = this.GetQueryBaseUrl() + "Logon.do?method=logout&t="
				+ new Date().getTime();
		@SuppressWarnings("unused")
		String html = HttpClientHelper.RequestHttpGet(url, requestEncode);

		return true;
	}

	@Override
	public boolean JudgeIsLoginByHtml(String html)
	{
		// Null, empty, or containing the please-log-in-again message counts as no session.
		return html != null
				&& html.length() != 0
				&& !html.contains("用户没有登录，请重新登录！");
	}

    @Override
    public String FetchQueryHtml() throws UserFrendlyException {
        // Sends the same query URL as a POST with an empty form, in place of the GET that the base
        // class uses.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        return HttpClientHelper.RequestHttpPost(GetQueryUrl(),
                GetRequestEncode(), params);
    }

}
