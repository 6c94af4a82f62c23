/*
 * Shows a stored push notification, looked up by the "localUid" intent extra, by overriding the
 * base class's initData. Office-document URLs are handed to a browser through a VIEW intent and
 * this activity closes. Other URLs load in the base web view under the notification title; those
 * starting with three school prefixes are first prepended with a gateway URL. If no notification
 * is found, only centerTextStr is set and nothing loads.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.db.PushNotificationManager;
import cn.edu.pelravio.ibtbu.servermodel.PushNotification;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class TongZhiActivity extends ItemTongYongWebActivity {
	
	private String titleStr = "通知页";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void initData() {
		mContext = this;
		
		// A missing extra gives -1; a null result from the manager is handled by the else branch
		// below.
		int localUid = getIntent().getIntExtra("localUid", -1);
		PushNotification notice = PushNotificationManager.getNotification(localUid);

		if (notice != null) {
			urlStr = notice.getUrl();

			// Office documents ending in these exact lowercase suffixes are handed to the stock
			// browser (to any browser on a phone without it), and this activity closes.
			if (urlStr.endsWith(".doc") || urlStr.endsWith(".docx")
					|| urlStr.endsWith(".xls") || urlStr.endsWith(".xlsx")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(urlStr));
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				// If the stock browser component does not resolve on this device, clearing the
				// component lets the system choose any app that handles VIEW for the URL.
				if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
					intent.setComponent(null);
				}
				startActivity(intent);

				finish();
			} else {
				// indexOf(...) == 0 means the URL must begin with one of these exact prefixes. The
				// original URL is appended unencoded after the gateway's src parameter.
				if (urlStr.indexOf("http://www.school.example") == 0
						|| urlStr.indexOf("http://yjsc.school.example") == 0
						|| urlStr.indexOf("http://jwc.school.example") == 0) {
					urlStr = "http://gate.baidu.com/tc?from=opentc&src="
							+ urlStr; // 转码
				}
	
				centerTextStr = getString(R.string.tongzhi);
				// mWebView and urlStr are both set before loadWebView, which runs only in this
				// branch.
				mWebView = (WebView) findViewById(R.id.item_tongyongweb_webView);
				loadWebView();
			}
		}else{
			centerTextStr = getString(R.string.wuxiaotongzhi);
		}

		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}
}
