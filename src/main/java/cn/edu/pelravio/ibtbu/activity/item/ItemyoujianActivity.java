/*
 * Opens the mail login page in the base class's WebView, with a spinner dialog and a timeout that
 * closes the dialog if loading stalls. Each page start shows the dialog if none is showing and
 * restarts the timer. Each page finish cancels the timer and dismisses the dialog. onDestroy hands
 * the current timer and dialog to releaseLoadTimer.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.utils.AlertUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ItemyoujianActivity extends ItemSimpleWebviewActivityBase {

	private Context mContext;
	private ProgressDialog progDlg;
	private Timer timer;
	/**
	 * Delay in milliseconds before the TimerTask closes the dialog: 10 * 1000 = 10000 ms, so a
	 * load still running after ten seconds loses its spinner.
	 */
	private long timeout = 10 * 1000;

	private String titleStr = "邮件系统";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header text is the same string as titleStr, which is used as the analytics page
		// name.
		setTopTitle("邮件系统");
		mContext = this;

		PushAgent.getInstance(this).onAppStart();

		// 加载
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if (progDlg == null || !progDlg.isShowing()) {
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}

				// Each page start cancels the previous Timer and creates a new one. The task cancels
				// its own timer on the first run, so the 1 ms period never repeats it.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						// This runs on the Timer's own background thread, once, after the timeout.
						progDlg.dismiss();
						timer.cancel(); // 退出计时器
						timer.purge(); // 清除所有TimerTask
					}
				};
				timer.schedule(tt, timeout, 1);// 安排指定的任务在指定的时间开始进行重复的固定延迟执行
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// This relies on timer having been assigned by an earlier onPageStarted call.
				timer.cancel(); // 退出计时器
				timer.purge(); // 清除所有TimerTask

				if (progDlg != null && progDlg.isShowing()) {
					progDlg.dismiss();
				}
			}
		});

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		// The load is started only after the client and settings above are installed, so the first
		// page already gets the dialog and timeout.
		loadUrl("https://mail.school.example/user/?q=login");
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时停止超时定时器并关闭对话框
		releaseLoadTimer(timer, progDlg);
	}
}
