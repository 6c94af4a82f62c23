/*
 * Looks up a scanned code in two passes. initData builds a query URL from the intent's action
 * string and starts MyThread, which downloads that URL as text off the main thread and posts the
 * text to mHandler. On the main thread, the handler checks the text for the not-found marker; if
 * the marker is there, it converts the code with BarCode2ISBN and rebuilds urlStr. It then
 * configures the WebView and loads urlStr, so the chosen page is fetched again for display.
 * actionStr and urlStr are shared by initData, the handler and MyThread, and the bars, back key,
 * analytics and load timeout work as in ItemBookSearchActivity.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.download.HttpDownloader;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.BarCode2ISBN;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：扫描条码
 */
public class ItemBookSearchActivity2 extends ActivityBase {

	private Context mContext;

	private WebView mWebView;
	private WebSettings webSettings;

	private long timeout = 10 * 1000;
	private Timer timer;
	private ProgressDialog progDlg;

	/**
	 * Set in initData and possibly rewritten by the handler; MyThread reads it before any rewrite,
	 * since the handler only runs after the download is posted.
	 */
	private String urlStr;// 网址
	/**
	 * The raw code from the intent action, replaced by its ISBN form when the first query finds
	 * nothing.
	 */
	private String actionStr;// 参数

	private LinearLayout tab_top, tab_bottom;
	private View topView, bottomView;

	private TextView centerText;

	// 定义上方3个动作实例
	private Button leftButton, rightButton;// 左侧按钮，点击关闭当前页面
	private ImageView rightImageView;// 右侧小图标

	// 定义下方4个动作实例
	private Button qianjinButton, houtuiButton;// 前进，后退
	private Button shuaxinButton, tingzhiButton;// 刷新，停止

	/**
	 * Assigned in initData before MyThread starts, because the thread posts its result to it.
	 */
	private Handler mHandler = null;

	private String titleStr = "扫描找书-扫描查询";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_normal2_activity);// 顶部+WebView+底部

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		initData();
		checkWangLuo();// 判断是否有网络
		getTop();
		setTop();
		getBottom();
		setBottom();
	}

	// 按back键时关闭当前页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 初始化数据
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		mContext = this;

		actionStr = getIntent().getAction();
		urlStr = "http://203.0.113.10:8080/search?isbnstr=" + encodeParam(actionStr);

		// Created in onCreate on the main thread, so the no-argument Handler binds to the main
		// looper and handleMessage can touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The marker text in the downloaded page decides the second pass: without it, the
				// first URL is shown as is; with it, the query is rebuilt from the ISBN form.
				if (msg.obj.toString().indexOf("未找到该书") != -1) {
					// 如果没有这本书，把条形码转换成ISBN再进行查询
					actionStr = BarCode2ISBN.BarCodeToISBN(actionStr);// 直接改成ISBN
					urlStr = "http://203.0.113.10:8080/search?isbnstr="
							+ encodeParam(actionStr);
				}

				// 实例WebView	
				mWebView = (WebView) findViewById(R.id.item_normal2_webView); // 网页中显示的内容

				// 设置WebView属性, 能够执行Javascript脚本
				webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);

				// 设置WebViewClient类
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						// 使用当前WebView处理跳转
						return true;
						// 如果返回false,使用默认浏览器处理
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);

						// 显示"正在加载"对话框
						if (progDlg == null || progDlg.isShowing() == false) {
							progDlg = AlertUtils
									.ShowSpinStyleProgressDialog(
											mContext,
											getResources().getString(
													R.string.jiazai_str),
											false);
						}

						// 1，实例Timer类
						if (timer != null) {
							timer.cancel();
						}
						// A cancelled Timer cannot schedule again, so each page load gets a new
						// one.
						timer = new Timer();
						// 2，实例定时器
						TimerTask tt = new TimerTask() {
							@Override
							public void run() {
								// Runs on the Timer thread after ten seconds; its own cancel stops
								// the 1 ms repeat after one run.
								progDlg.dismiss();
								timer.cancel();
								timer.purge();
							}
						};
						// 参数1，定时器定义的TimerTask
						// 参数2，超时时间，单位是毫秒
						// 参数3，间隔时间，单位是毫秒
						timer.schedule(tt, timeout, 1);
					}

					// 网页加载完成时
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						// 取消计时器
						timer.cancel();
						timer.purge();

						// 取消"正在加载"对话框
						if (progDlg != null || progDlg.isShowing()) {
							progDlg.dismiss();
						}
					}
				});

				// 装载指定的url
				mWebView.loadUrl(urlStr);
				super.handleMessage(msg);
			}

		};
		// Started last, once mHandler is assigned and urlStr is built, since run reads both.
		new MyThread().start();
	}

	// 对查询参数进行URL编码
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a missing action into "null" rather than passing null to
			// encode.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 检测网络
	private void checkWangLuo() {
		// Only warns; initData has already started MyThread, so the download proceeds regardless.
		if (CommonUtils.checkWangLuo(mContext) == false) {
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str,
					R.string.wlts_tushuguan_str, false);
		}
	}

	// 初始化顶部
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_normal2_top_layout);
		LayoutInflater mInflater = getLayoutInflater();
		// Attached before the lookups below, which search the activity's view hierarchy.
		topView = mInflater.inflate(R.layout.item_top, null);
		tab_top.addView(topView);

		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
		rightButton = (Button) findViewById(R.id.item_top_right_btt);
		rightImageView = (ImageView) findViewById(R.id.item_top_right);
	}

	// 设置顶部
	private void setTop() {
		// 设置中标题
		String title = "扫描找书";
		centerText.setText(title);
		// This title has four characters, so the 20dip size is not applied.
		if (title.length() >= 9) {
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		// 设置左按钮
		leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 右侧按钮，暂时不用
		rightButton.setVisibility(View.VISIBLE);

		// 右侧图标，暂时不用
		rightImageView.setVisibility(View.GONE);

	}

	// 初始化底部
	private void getBottom() {
		tab_bottom = (LinearLayout) findViewById(R.id.item_normal2_bottom_layout);
		LayoutInflater mInflater = getLayoutInflater();
		bottomView = mInflater.inflate(R.layout.item_bottom, null);
		tab_bottom.addView(bottomView);

		qianjinButton = (Button) findViewById(R.id.item_bottom_qianjin);
		houtuiButton = (Button) findViewById(R.id.item_bottom_houtui);
		shuaxinButton = (Button) findViewById(R.id.item_bottom_shuaxin);
		tingzhiButton = (Button) findViewById(R.id.item_bottom_tingzhi);
	}

	// 设置底部按钮的功能
	private void setBottom() {
		// 前进按钮
		qianjinButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CommonUtils.goForward(mWebView, mContext);
			}
		});
		// 后退按钮
		houtuiButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CommonUtils.goBack(mWebView, mContext);
			}
		});

		// 刷新按钮
		shuaxinButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CommonUtils.reload(mWebView);
			}
		});

		// 停止刷新按钮，暂时不用
		tingzhiButton.setVisibility(View.GONE);
		tingzhiButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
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

	// 后台下载查询结果，交给mHandler处理
	public class MyThread extends Thread {
		/**
		 * Runs off the main thread so the download does not block the UI; the result text is
		 * handed to mHandler.
		 */
		public void run() {
			HttpDownloader mHttpDownloader = new HttpDownloader();
			String fanhuizhiStr = mHttpDownloader.download(urlStr, "UTF-8");

			// sendMessage queues the result on the handler's main-thread queue, so all WebView
			// setup happens on the main thread.
			Message msg = new Message();
			msg.obj = fanhuizhiStr;
			mHandler.sendMessage(msg);
		}
	}

}
