/*
 * Opens a search page for a keyword passed as the intent's action string and shows it in a WebView
 * framed by an inflated top bar and bottom navigation bar. onCreate runs initData first because it
 * sets mContext, which checkWangLuo and the page callbacks use. getTop and getBottom must come
 * before setTop and setBottom, which attach behaviour to the views those two look up. Each page
 * load shows a spinner and starts a ten-second timer, onPageFinished cancels it, and onDestroy
 * hands the leftover timer and dialog to releaseLoadTimer.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：手动搜索
 */
@SuppressLint("InflateParams")
public class ItemBookSearchActivity extends ActivityBase {

	private Context mContext;

	private WebView mWebView;
	private WebSettings webSettings;

	private long timeout = 10 * 1000;
	private Timer timer;
	private ProgressDialog progDlg;

	private LinearLayout tab_top, tab_bottom;
	private View topView, bottomView;

	private TextView centerText;

	// 定义上方3个动作实例
	private Button leftButton, rightButton;
	private ImageView rightImageView;

	// 定义下方4个动作实例
	private Button qianjinButton, houtuiButton;// 前进，后退
	private Button shuaxinButton, tingzhiButton;// 刷新，停止

	private String titleStr = "扫描找书-手动搜索";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_normal2_activity);// 顶部+WebView+底部

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		initData();
		checkWangLuo();
		getTop();
		setTop();
		getBottom();
		setBottom();
	}

	// 按back键时关闭当前页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every branch below assigns it: true for Back, otherwise whatever the superclass returns.
		boolean flag = false;
		// Back closes the page outright instead of stepping back through WebView history; the
		// bottom bar's back button is what walks history.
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
		
		// 获取参数
		String str = getIntent().getAction();
		// The keyword is URL-encoded first so spaces and Chinese text survive in the query, e.g.
		// "java web" becomes "java+web"; a null action becomes the text "null".
		String urlStr = "http://203.0.113.10:8080/search?kw=" + encodeParam(str) + "&xc=5&searchtype=all";

		// 实例WebView	
		mWebView = (WebView) findViewById(R.id.item_normal2_webView); 

		// 设置WebView属性, 能够执行Javascript脚本
		webSettings = mWebView.getSettings();
		// Scripts on the loaded pages can run, and shouldOverrideUrlLoading below keeps their
		// navigations in this view.
		webSettings.setJavaScriptEnabled(true);

		// 设置WebViewClient类
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// 显示"正在加载"对话框
				if (progDlg == null || progDlg.isShowing() == false) {
					// One spinner at a time: a redirect that restarts loading reuses the one
					// already showing.
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}

				// 网络超时检测
				// 1，实例Timer类
				if (timer != null) {
					timer.cancel();
				}
				// A cancelled Timer cannot take new tasks, so each load creates its own.
				timer = new Timer();
				// 2，实例定时器
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						// Called on the Timer thread once timeout ms pass; cancelling here also
						// ends the 1 ms repeat period after the first run.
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

		// 装载
		mWebView.loadUrl(urlStr);
	}

	// 对查询参数进行URL编码
	private static String encodeParam(String value) {
		try {
			// String.valueOf keeps null away from encode; every Java runtime must support UTF-8,
			// so the catch only rethrows as unchecked to satisfy the compiler.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 检测网络
	private void checkWangLuo() {
		// Only a warning dialog; the load already started in initData goes ahead either way.
		if (CommonUtils.checkWangLuo(mContext) == false) {
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str,
					R.string.wlts_tushuguan_str, false);
		}
	}

	// 初始化顶部
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_normal2_top_layout);
		LayoutInflater mInflater = getLayoutInflater();
		// Inflated with no parent and then added to tab_top; the findViewById calls below find the
		// bar's children only once it is attached.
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
		String title = "图书馆";
		centerText.setText(title);
		// This title has three characters, so the 20dip size applies only to a title of nine or
		// more.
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
		// As with the top bar, the buttons below are found only after the bottom view is attached.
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
		// The stop button is hidden, and its listener does nothing.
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

}
