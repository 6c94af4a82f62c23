/*
 * Shows a handbook web page in a WebView with JavaScript, zoom controls and a wide viewport. Back
 * steps through the WebView history before closing the page, and the page can ask for the same
 * behaviour by navigating to a fixed exit URL. Each page start shows a spinner dialog and arms a
 * Timer that dismisses it after timeout milliseconds if the page has not finished. onPause and
 * onDestroy dismiss the dialog, and onDestroy also cancels the timer.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ItemXinShengActivity extends ActivityBase
{
	private Context mContext;

	// WebView
	private WebView mWebView;
	private WebSettings webSettings;
	private ProgressDialog progDlg;
	private String url = "http://203.0.113.10:8888/handbook/?from=singlemessage&isappinstalled=0";
	// 定时器：超时后关闭等待对话框
	private Timer timer;
	/**
	 * In milliseconds, so 10000 gives a page 10 seconds before its spinner is closed.
	 */
	private long timeout = 10000;

	// Title相关
	private String titleStr = "工商百科";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.item_normal2_activity);

		// 友盟
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		initData();
		checkWangLuo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// History is checked first, so back returns to the previous handbook page and closes
			// the activity only on the first page.
			if (mWebView.canGoBack())
			{
				mWebView.goBack();
			}
			else
			{
				finish();
			}
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void initData()
	{
		mContext = ItemXinShengActivity.this;
		url = "http://203.0.113.10:8888/handbook/?from=singlemessage&isappinstalled=0";
		mWebView = (WebView) findViewById(R.id.item_normal2_webView);
		// loadWebView configures the WebView found on the line above, so that lookup has to come
		// first.
		loadWebView();
	}

	private void checkWangLuo()
	{
		if (!CommonUtils.checkWangLuo(mContext))
		{
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str, R.string.wlts_tushuguan_str, false);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView()
	{
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url)
			{
				// The page signals "leave" by navigating to this URL. It is handled like the back
				// key and never loaded.
				if (url.equals("http://ibtbu/toapp/exit"))
				{
					if (mWebView.canGoBack())
					{
						mWebView.goBack();
					}
					else
					{
						finish();
					}
				}
				else
				{
					webView.loadUrl(url);
				}
				return true; // 表示使用自己的webView组件来响应点击事件
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				if (progDlg == null || !progDlg.isShowing())
				{
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str), false);
				}
				// Each page start cancels the previous Timer and makes a new one. onPageFinished
				// cancels the latest one.
				if (timer != null)
				{
					timer.cancel();
				}
				timer = new Timer();
				TimerTask tt = new TimerTask()
				{
					@Override
					public void run()
					{
						progDlg.dismiss();
						timer.cancel();
						timer.purge();
					}
				};
				// The first run is at timeout ms. The task cancels its timer, so it fires once
				// even though a period of 1 ms is given.
				timer.schedule(tt, timeout, 1);
			}

			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Cancelling here stops the pending timeout task for the page that just finished.
				timer.cancel();
				timer.purge();
				if (progDlg != null && progDlg.isShowing())
				{
					progDlg.dismiss();
				}
			}

		});

		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// The page starts at 25 percent scale, and the wide-viewport and overview settings above
		// fit it to the screen.
		mWebView.setInitialScale(25);

		mWebView.loadUrl(url);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// 友盟
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// 友盟
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);

		// The dialog is dismissed here so it doesn't stay on screen over whatever comes to the
		// front.
		if (progDlg != null)
		{
			progDlg.dismiss();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (progDlg != null)
		{
			progDlg.dismiss();
		}
		// Cancelling the timer keeps a pending timeout task from running after the activity is
		// destroyed.
		if (timer != null)
		{
			timer.cancel();
		}
	}
}
