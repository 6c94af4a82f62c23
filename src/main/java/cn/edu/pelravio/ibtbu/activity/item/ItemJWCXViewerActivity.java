/*
 * Shows the user's academic query result (scores, schedule or training plan, chosen by
 * mApp.GetJWCXType()) in the base class's WebView. onCreate sets the title, creates the
 * EduQueryHelper and a spinning dialog, sets up the WebView and then starts the fetch. A
 * UIAsyncThread runs the first Runnable to fetch the HTML into queryHtml and the second to sync
 * cookies and load that HTML. isLoadedResult is shared with the WebChromeClient to decide when the
 * dialog may hide. The back key walks the WebView history first.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.helper.teaching.EduQueryHelper;
import cn.edu.pelravio.ibtbu.netlogin.UIAsyncThread;
import cn.edu.pelravio.utils.AlertUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("WorldWriteableFiles")
public class ItemJWCXViewerActivity extends ItemSimpleWebviewActivityBase {
	public static String webviewHtml = "";
	UIAsyncThread asyncLoadJWCXTask;
	EduQueryHelper eduQueryHelper;
	SharedApplication mApp;
	ProgressDialog processDialog;
	String queryHtml;
	/**
	 * Set to true only once the fetched HTML has been handed to the WebView, so a progress of 100
	 * before that doesn't hide the dialog.
	 */
	Boolean isLoadedResult = false;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper.
	 */
	Handler asyncHandler = new Handler();
	private String titleStr="教务查询";
	
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		//增加友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();				// 统计
		mApp = (SharedApplication) getApplicationContext();
		setTop(mApp.GetJWCXType());
		eduQueryHelper = EduQueryHelper.CreateInstance(mApp);
		processDialog = AlertUtils.ShowSpinStyleProgressDialog(this,
				getString(R.string.jiazai_str), false);
		// Key presses on the dialog go to onKeyDown, so back still works while the dialog has
		// focus.
		processDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return onKeyDown(keyCode, event);
			}});
		showBottomBar();
		// initWebView runs before asyncLoadJWCX, so settings and clients are in place when the
		// HTML arrives.
		initWebView();
		asyncLoadJWCX();

	}

	private void asyncLoadJWCX() {
		asyncLoadJWCXTask = new UIAsyncThread(asyncHandler, new Runnable() {
			@Override
			public void run() {
				try {
					// On failure the exception's message becomes the page content, so the user
					// sees the message in the WebView.
					queryHtml = eduQueryHelper.AttemptFetchQueryHtml();
				} catch (UserFrendlyException e) {
					e.printStackTrace();
					queryHtml = e.getMessage();
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				// Called before loadDataWithBaseURL so whatever SyncCookiesTo sets up is in place
				// when the page loads.
				eduQueryHelper.SyncCookiesTo(ItemJWCXViewerActivity.this);
				// onKeyDown clears mWebView when back leaves the activity, so a fetch that
				// finishes after that skips the load.
				if (mWebView != null) {
					mWebView.getSettings().setDefaultTextEncodingName(eduQueryHelper.GetRequestEncode());
					// The base URL lets relative links in the fetched HTML resolve against the
					// query site, and GetQueryUrl is given as the history URL.
					mWebView.loadDataWithBaseURL(eduQueryHelper.GetQueryBaseUrl(), queryHtml,
							"text/html", "utf-8", eduQueryHelper.GetQueryUrl());
					isLoadedResult = true;
				}
			}
		});
		asyncLoadJWCXTask.start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (processDialog == null || !processDialog.isShowing()) {
					processDialog = AlertUtils
							.ShowSpinStyleProgressDialog(ItemJWCXViewerActivity.this,
									getResources().getString(
											R.string.jiazai_str), false);
				}
			}

			public void onPageFinished(WebView view, String url) {
				if (processDialog != null || processDialog.isShowing()) {
					processDialog.dismiss();
				}
				// 若页面定义了 bigValue 函数则调用它
				view.loadUrl("javascript:window.bigValue?window.bigValue(1):0;");
				super.onPageFinished(view, url);
			}
		});
		
		 mWebView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Hides rather than dismisses, and only after the result has been loaded.
				if (progress == 100) {
					if (isLoadedResult && processDialog != null) {
						processDialog.hide();
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		if(processDialog != null)
		{
			processDialog.dismiss();
		}
		//在友盟 统计 该activity
		MobclickAgent.onPageEnd(titleStr); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(processDialog != null)
		{
			processDialog.dismiss();
		}
	}
	
	
	@Override
	public void onResume(){
		 super.onResume();
		//在友盟 统计 该activity
		 MobclickAgent.onPageStart(titleStr); //统计页面
		 MobclickAgent.onResume(this);		 //基础统计

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView != null && mWebView.canGoBack()) { // 表示按返回键时的操作
				mWebView.goBack(); // 后退
				return true; // 已处理
			}
			else{
				// Dropped when there is no history left, so the pending load callback skips it;
				// super.onKeyDown then handles back.
				mWebView = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	final class InJavaScriptLocalObj {
		public void handleReturnHtml(final String html) {
		}
	}

	/**
	 * Maps the query type to a title; any other type leaves title null, and a TextView shows null
	 * as empty text.
	 */
	private void setTop(EduQueryHelper.EduQueryType queryType)
	{
		  String title=null;
			if(queryType==EduQueryHelper.EduQueryType.GOALS)
			{
				title="我的成绩";
			}
			else if(queryType==EduQueryHelper.EduQueryType.SCHEDULE)
			{
				title="我的课表";
			}
			else if(queryType==EduQueryHelper.EduQueryType.SCHOOLPLAN)
			{
				title="我的培养";
			}	
			TextView centerText = (TextView)findViewById(R.id.item_top_center);
			centerText.setText(title);
	}
}
