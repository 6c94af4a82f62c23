/*
 * Shows a teaching calendar page in the shared web view screen, with a loading dialog and a
 * ten-second timeout. Each page start shows the dialog unless one is already up, and replaces any
 * pending timer with a new one. When the page finishes, the timer is cancelled and the dialog
 * closed. If the timer fires first, it closes the dialog and shows a failure toast.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.utils.AlertUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ItemTeachingWeeklyActivity extends ItemSimpleWebviewActivityBase {
	private Context mContext;
	private ProgressDialog progDlg;
	private Timer timer;
	/**
	 * Milliseconds before a load counts as failed: 10000 means ten seconds.
	 */
	private long timeout = 10000;
	private String titleStr = "教学周历";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("教学周历");
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progDlg == null || !progDlg.isShowing()) {
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str), false);
				}
				// 超时处理
				if (timer != null) {
					// Cancelling the earlier timer leaves only the newest page load with a running
					// timeout.
					timer.cancel();
				}
				timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						progDlg.dismiss();
						timer.cancel();
						timer.purge();
						// Timer tasks run on the timer's own thread. Toast needs a Looper on the
						// calling thread, so the toast is shown on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, getString(R.string.shujushibai), Toast.LENGTH_LONG).show();
							}
						});
					}
				};
				// The task is scheduled with a 1 ms period, but it cancels its own timer on the
				// first run, and a Timer cancelled from inside a task runs no further tasks.
				timer.schedule(tt, timeout, 1);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				timer.cancel();
				timer.purge();
				if (progDlg != null && progDlg.isShowing()) {
					progDlg.dismiss();
				}
			}
		});
		//设置webView基本信息
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		loadUrl("http://jwgl.pelravio.edu.cn/common/www/jxzl.jsp?xnxqh=2014-2015-1");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时停止超时定时器并关闭对话框
		releaseLoadTimer(timer, progDlg);
	}
}
