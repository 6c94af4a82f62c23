/*
 * Shows an external train-ticket query page in the base class's WebView, with the bottom bar on
 * and a spinning dialog while each page loads. A Timer started at every page start closes the
 * dialog after ten seconds if onPageFinished hasn't cancelled it by then. The WebViewClient is
 * installed before loadUrl so the first load is also covered. The analytics page name is kept in
 * titleStr and sent in onResume and onPause.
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
 * 选中火车票查询后展示对应界面
 */
public class ItemHuoCheActivity extends ItemSimpleWebviewActivityBase {
	private Context mContext;
	private ProgressDialog progDlg;
	/**
	 * Each page start cancels this and replaces it with a new Timer; onPageFinished cancels the
	 * current one.
	 */
	private Timer timer;
	private long timeout = 10 * 1000;
	private String titleStr="火车票查询";
	
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate so the base class sees it as true during its setup.
		isShowBottomBar=true;
		super.onCreate(savedInstanceState);
		setTopTitle("火车票查询");
		mContext=this;
		//增加友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();				// 统计
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A dialog that is still showing is reused, so each redirect doesn't open another.
				if (progDlg == null || !progDlg.isShowing()) {
					progDlg = AlertUtils
							.ShowSpinStyleProgressDialog(mContext,
									getResources().getString(
											R.string.jiazai_str), false);
				}
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						// Cancelling the timer from inside the task keeps the 1 ms period from
						// running it again.
						progDlg.dismiss();
						timer.cancel();
						timer.purge();
					}
				};

				// The first run comes 10000 ms after this page start; onPageFinished cancels it if
				// the page loads sooner.
				timer.schedule(tt, timeout, 1);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A loaded page stops the timeout before it can fire.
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
		loadUrl("http://huochepiao.baidu.com/?utm_source=baidu");
	}
	
	
	@Override
	public void onResume(){
		 super.onResume();
		//在友盟 统计 该activity
		 MobclickAgent.onPageStart(titleStr); //统计页面
		 MobclickAgent.onResume(this);		 //基础统计

	}
	
	@Override
	public void onPause(){
		super.onPause();
		//在友盟 统计 该activity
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
