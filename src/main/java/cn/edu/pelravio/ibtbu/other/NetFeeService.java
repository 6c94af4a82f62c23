/*
 * Sends one of four fee-service commands to a self-service CGI page and turns the HTML reply into
 * a message for display. The constructor requires a SharedApplication. doRequest takes the
 * BgService from it for the two account fields, adds the command fields chosen by
 * NetFeeServiceType, posts the form over HTTPS with GBK as the charset, and passes the reply to
 * extractMsgFromResponseHtml. Failures from the post become message text, so callers get a string
 * in those cases too.
 */
package cn.edu.pelravio.ibtbu.other;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;
import cn.edu.pelravio.ibtbu.service.BgService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述该类是网络缴费
 */

public class NetFeeService
{
    
    protected HttpClientHelper mHttpHelper        = new HttpClientHelper();
    protected SharedApplication mSharedApplication;
    
    /**
     * 客户端需要发送的请求报文类型
     */
    public enum NetFeeServiceType
    {
        BaoYueShenQing1, BaoYueShenQing2, JiShiShenQing, ChaoLiuLiangToJiShi
    }
    
    public NetFeeService(SharedApplication sharedApplication)
    {
        // Fail fast here, since doRequest dereferences this field for every message and service
        // lookup.
        if (null == sharedApplication)
        {
            throw new IllegalArgumentException();
        }
        
        mSharedApplication = sharedApplication;
    }
    
    public String doRequest(NetFeeServiceType serviceType) throws UserFrendlyException
    {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        String responseHtml = "";
        String msg = "";
        
        // With no BgService, no request is sent and the restart-app message is returned.
        BgService bgService = mSharedApplication.GetBGService();
        if (null == bgService)
        {
            msg = mSharedApplication.getString(R.string.alert_service_exception_please_restart_app);
        }
        else
        {
            // Every command sends these two account fields first; the switch only appends
            // command-specific fields.
            postData.add(new BasicNameValuePair("textfield", bgService.getUserName()));
            postData.add(new BasicNameValuePair("textfield2", bgService.getUserPSW()));
            
            // A null serviceType throws NullPointerException here, before any request is made.
            switch (serviceType)
            {
                case BaoYueShenQing1:
                {
                    // 包月申请1
                    postData.add(new BasicNameValuePair("jsidx", "1"));
                    postData.add(new BasicNameValuePair("radio", "2"));
                    postData.add(new BasicNameValuePair("nacgicmd", "2"));
                    break;
                }
                case BaoYueShenQing2:
                {
                    // 包月申请2
                    postData.add(new BasicNameValuePair("jsidx", "2"));
                    postData.add(new BasicNameValuePair("radio", "2"));
                    postData.add(new BasicNameValuePair("nacgicmd", "2"));
                    break;
                }
                case JiShiShenQing:
                {
                    // 计时申请
                    postData.add(new BasicNameValuePair("nacgicmd", "4"));
                    break;
                }
                case ChaoLiuLiangToJiShi:
                {
                    // 超流量转计时
                    postData.add(new BasicNameValuePair("radio", "2"));
                    postData.add(new BasicNameValuePair("nacgicmd", "6"));
                    break;
                }
                // Reached only by an enum constant with no case above; returns the cannot-identify
                // message without posting.
                default:
                {
                    return mSharedApplication.getString(R.string.alert_can_not_identify_cmd);
                }
            }
            
            try
            {
                // Synchronous network call; Android forbids network calls like this on the main
                // thread.
                responseHtml =
                        HttpClientHelper.RequestHttpPost("https://self.pelravio.edu.cn/cgi-bin/nacgi.cgi", "GBK", postData);
                
                msg = extractMsgFromResponseHtml(responseHtml);
            }
            catch (UserFrendlyException uEx)
            {
                // Only a connect timeout gets the fixed campus-network hint; any other failure
                // shows the exception's own message.
                if (null != uEx.getCause() && uEx.getCause() instanceof ConnectTimeoutException)
                {
                    // 捕捉到网络连接超时的特定异常
                    msg = "网络连接超时，请确定您已经连接上了校园网。";
                }
                else
                {
                    msg = uEx.getMessage();
                }
            }
        }
        
        return msg;
    }
    
    /**
     * 1.从回复的报文中根据某一标识提取信息 2.如果返回的报文为空则返回"未知异常,请稍后重试" 3.如果不含有标识字段则返回"未知异常,请稍后重试"
     * 4.如果标识之后没有消息内容，也返回"未知异常,请稍后重试"
     * 
     * @param responseHtml
     *            从网络缴费服务器回复的报文
     * @return 消息内容
     */
    private String extractMsgFromResponseHtml(String responseHtml)
    {
        String msg = mSharedApplication.getString(R.string.alert_unknowexception_please_retry_later);
        
        // 提取出带有消息内容的前后的那个标识
        String msgSignPre = "<td width=\"90%\" height=\"388\" class=\"STYLE11\" align=\"center\">";
        String msgSignPost = "<br>";
        
        if (null != responseHtml && responseHtml.contains(msgSignPre))
        {
            // Only the first marker occurrence is used, and the <br> search starts from it, so any
            // earlier <br> in the page is ignored.
            int start = responseHtml.indexOf(msgSignPre);
            int end = responseHtml.indexOf(msgSignPost, start);
            // Example: the marker is 60 characters long. With the marker at index 100 followed by
            // "OK<br>", end is 162, which exceeds 160, so the substring from 160 to 162 is "OK".
            // With "<br>" right after the marker, end equals 160 and the default stays. A missing
            // <br> gives -1, which also fails the test. The text is returned as found, untrimmed.
            if (end > start + msgSignPre.length())
            {
                msg = responseHtml.substring(start + msgSignPre.length(), end);
            }
        }
        return msg;
    }
    
}
