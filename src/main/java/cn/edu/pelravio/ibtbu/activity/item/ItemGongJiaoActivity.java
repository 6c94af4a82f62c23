/*
 * Shows a public transit query page in the base class's WebView, with the bottom bar on, a
 * spinning dialog during each page load and a ten-second timeout that only closes the dialog.
 * onCreate sets the WebViewClient before loadUrl, so the first page is covered too. progDlg and
 * timer are shared by the client callbacks, the TimerTask and onDestroy. onResume and onPause send
 * page events to analytics.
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

public class ItemGongJiaoActivity extends ItemSimpleWebviewActivityBase {
	private Context mContext;
	private ProgressDialog progDlg;
	private Timer timer;
	private long timeout = 10 * 1000;
	
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true while the base class runs its own
		// onCreate.
		isShowBottomBar=true;
		super.onCreate(savedInstanceState);
		setTopTitle("公交查询");
		mContext=this;
		//增加友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();				// 统计
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
				// A dialog that is still showing is kept, so a chain of redirects keeps a single
				// dialog.
				if(progDlg==null||!progDlg.isShowing())
				{
					progDlg=AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str), false);
				}
				// Each page start cancels the previous Timer (a redirect starts again before the
				// page finishes) and gets a fresh one; onPageFinished cancels the one the field holds.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				TimerTask tt = new TimerTask() {
				    @Override
				    public void run() {
				        // On timeout this only closes the dialog and shows no message; cancelling
				        // the timer stops the 1 ms repeat after this first run.
				        progDlg.dismiss();
				        timer.cancel();
				        timer.purge();
				    }
				};
				 
				// The first run comes 10000 ms after this page start unless onPageFinished cancels
				// the timer first.
				timer.schedule(tt, timeout, 1);
				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Stops the pending timeout once the page has loaded.
				timer.cancel();
				timer.purge();
				if(progDlg!=null||progDlg.isShowing())
				{
					progDlg.dismiss();
				}
				
			}
		});
		mWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具 
		mWebView.getSettings().setBuiltInZoomControls(true); 
		mWebView.getSettings().setUseWideViewPort(true);
		// The query parameters fix the search type to transfer and the city to Beijing.
		loadUrl("http://gj.aibang.com/bus/index.d?type=transfer&city=北京&frm=bjjw_bus");
	}
	
	//友盟统计
	private String titleStr="公交查询";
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
