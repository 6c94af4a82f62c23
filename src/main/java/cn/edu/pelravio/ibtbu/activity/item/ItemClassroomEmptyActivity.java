/*
 * Shows the campus empty-classroom query page in the base class's WebView, with a spinning dialog
 * while each page loads and a ten-second timeout. onCreate installs a WebViewClient and only then
 * calls loadUrl, so the first load also goes through onPageStarted. The fields progDlg and timer
 * are shared by onPageStarted, the TimerTask, onPageFinished and onDestroy. When the timeout
 * fires, the task closes the dialog and posts a toast to the UI thread. onResume and onPause
 * report the page to the analytics agent.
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

public class ItemClassroomEmptyActivity extends ItemSimpleWebviewActivityBase {
	private Context mContext;
	private ProgressDialog progDlg;
	private Timer timer;
	/**
	 * Delay in milliseconds: 10 * 1000 = 10000, so the timeout fires ten seconds after a page
	 * starts.
	 */
	private long timeout = 10 * 1000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("空教室");
		// Kept in a field so the anonymous client and task can pass the activity as a Context.
		mContext = this;
		// 增加友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart(); // 统计
		mWebView.setWebViewClient(new WebViewClient() {
			// Loads every link inside this WebView and returns true, so navigation stays in the
			// activity.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A dialog that is still showing is reused, so a redirect that starts a new page
				// doesn't stack a second dialog.
				if (progDlg == null || !progDlg.isShowing()) {
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						progDlg.dismiss();
						timer.cancel();
						timer.purge();
						// Toast needs a Looper on the calling thread, and the Timer thread has
						// none, so the toast is shown on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext,
										getString(R.string.shujushibai),
										Toast.LENGTH_LONG).show();
							}
						});

					}
				};

				// Runs first after 10000 ms with a 1 ms period; the task cancels its own timer
				// when it runs, so it runs only once unless onPageFinished cancels it sooner.
				timer.schedule(tt, timeout, 1);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Cancelling here stops a pending timeout, so a page that loads in time gets no
				// error toast.
				timer.cancel();
				timer.purge();
				if (progDlg != null || progDlg.isShowing()) {
					progDlg.dismiss();
				}

			}
		});

		mWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		loadUrl("http://jwgl.campus.example/jiaowu/kxjsgl/kxjsgl.do?method=wzgoQueryKxByJs&tktime=1377941433000");

	}

	// 增加友盟统计
	private String titleStr = "空教室";

	@Override
	public void onResume() {
		super.onResume();
		// 在友盟 统计 该activity
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 基础统计

	}

	@Override
	public void onPause() {
		super.onPause();
		// 在友盟 统计 该activity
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
