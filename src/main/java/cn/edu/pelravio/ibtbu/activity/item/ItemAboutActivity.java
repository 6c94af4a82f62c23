/*
 * Shows a fixed about page in the WebView inherited from ItemSimpleWebviewActivityBase, and wraps
 * each page load in a spinner dialog with a timeout. onPageStarted opens the dialog if none is
 * showing and replaces the timer. onPageFinished cancels the timer and closes the dialog.
 * onDestroy passes the last timer and dialog to releaseLoadTimer, and onResume and onPause report
 * the page under titleStr to the analytics agent.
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

/**
 * 功能：关于我们
 */
public class ItemAboutActivity extends ItemSimpleWebviewActivityBase {

	private Context mContext;
	private ProgressDialog progDlg;
	/**
	 * 10 * 1000 = 10000 ms, so the spinner closes after ten seconds if the page never finishes.
	 */
	private long timeout = 10 * 1000;
	private Timer timer;


	private String titleStr = "关于我们";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 传递标题
		super.onCreate(savedInstanceState);
		setTopTitle("关于我们");

		// 初始化变量
		mContext = this;

        // 保证程序运行时，友盟可以统计到您的使用情况
		PushAgent.getInstance(this).onAppStart();

		// 设置WebViewClient类
		mWebView.setWebViewClient(new WebViewClient() {
			// 在当前WebView内处理网页内跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every followed link inside this
				// view.
				view.loadUrl(url);
				return true;
			}

			// 网页开始加载，显示对话框并开始超时检测
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// 显示"正在加载"对话框
				if (progDlg == null || progDlg.isShowing() == false) {
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}

				// 网络超时检测
				// 1，实例Timer类
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				// 2，实例定时器
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						// Runs once on the Timer's own thread; cancelling its timer stops the 1 ms
						// repeat period from calling it again.
						progDlg.dismiss();
						timer.cancel();
						timer.purge();
					}
				};
				// 3，开始定时器
				// 参数1，定时器定义的TimerTask
				// 参数2，超时时间，单位是毫秒
				// 参数3，间隔时间，单位是毫秒
				timer.schedule(tt, timeout, 1);

			}

			// 网页加载完成时
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// 停止定时器
				timer.cancel();
				timer.purge();

				// 取消"正在加载"对话框
				if (progDlg != null || progDlg.isShowing()) {
					progDlg.dismiss();
				}

			}

		});

		// 完整的显示网页
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);

		// 装载url
		String url = "http://www.app.example/about/About.html";
		// The client is installed before this load, so even the first page gets the dialog and the
		// timeout.
		loadUrl(url);
	}

	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(titleStr); //统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(titleStr); // 保证 onPageEnd 在 onPause 之前调用,因为 onPause
											// 中会保存统计数据
		MobclickAgent.onPause(this);// 统计时长
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时停止超时定时器并关闭对话框
		releaseLoadTimer(timer, progDlg);
	}

}
