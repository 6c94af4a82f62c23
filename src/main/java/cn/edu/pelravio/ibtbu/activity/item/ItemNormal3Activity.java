/*
 * Shows a numbered series of images one page at a time. The ZSXXBean passed in the intent supplies
 * an activity id, and that id sets the page count and the file-name prefix. The current page and
 * the prefix build an image URL. The bottom bar's previous and next buttons move the page within
 * 1..maxYeMa, then reload the image and update the page label. The network check runs only when
 * isCheckWangLuo is set, and it starts false.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import cn.edu.pelravio.ibtbu.model.ZSXXBean;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 分页图片详情
 */
@SuppressLint("InflateParams")
public class ItemNormal3Activity extends ActivityBase {
	/**
	 * Replaced in setTop for the two known ids and used as the analytics page name.
	 */
	private String titleStr = "通用页";
	private Context mContext;
	private String urlStr;
	private WebView mWebView;
	private TextView centerText, bottomCenterText;
	private Button leftButton, rightButton;
	private ImageView rightImageView;
	private LinearLayout tab_top, tab_bottom;
	private View topView, bottomView;
	private Button qianjinButton, houtuiButton;
	private WebSettings webSettings;
	/**
	 * Current page, 1-based; goXiaYiYe and goShangYiYe keep it between 1 and maxYeMa.
	 */
	private int webViewYeMa = 1;
	/**
	 * Stays 1 for any id other than the two handled in initData.
	 */
	private int maxYeMa = 1;
	private boolean isCheckWangLuo = false;
	private String idStr, yeMianTou;
	private ZSXXBean zsxxBean;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses item_normal2_activity, so the WebView and bar container ids match the library
		// screen.
		setContentView(R.layout.item_normal2_activity);
		PushAgent.getInstance(this).onAppStart();
		initData();
		if (isCheckWangLuo) {
			checkWangLuo();
		}
		getTop();
		setTop();
		getBottom();
		setBottom();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen directly, because pages change through the bottom buttons,
			// not through WebView history.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 全局变量赋值
		mContext = this;
		Intent intent = getIntent();
		zsxxBean = (ZSXXBean) intent.getSerializableExtra("zsxxBean");
		// For example, "bklqqk" gives 6 pages, with files named bklqqk_1 through bklqqk_6.
		idStr = zsxxBean.getActivityId();
		if (idStr.equals("2012bkzsjh")) {
			maxYeMa = 4;
			yeMianTou = "2012bkzsjh";
		} else if (idStr.equals("bklqqk")) {
			maxYeMa = 6;
			yeMianTou = "bklqqk";
		}

		// 设置地址
		setWebViewUrl();
		// 实例化WebView控件
		mWebView = (WebView) findViewById(R.id.item_normal2_webView);
		loadWebView();
	}

	/**
	 * 检查网络
	 */
	private void checkWangLuo() {
		if (!CommonUtils.checkWangLuo(mContext)) {
			// 没有网络显示alertDialog
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str,
					R.string.wlts_tushuguan_str, false);
		}
	}

	/**
	 * 加载WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView() {
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 限定WebView为单窗口,在一个WebView中完成打开网页的操作
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在WebView中打开网页
				view.loadUrl(url);
				return true;
			}

		});
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// A wide viewport and a 25 percent start scale fit a large image on screen, and built-in
		// zoom lets the user enlarge it.
		mWebView.setInitialScale(25);
		// 加载
		mWebView.loadUrl(urlStr);
	}

	/**
	 * 获得头
	 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_normal2_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
		rightButton = (Button) findViewById(R.id.item_top_right_btt);
		rightImageView = (ImageView) findViewById(R.id.item_top_right);
	}

	/**
	 * 设置头
	 */
	private void setTop() {
		if (idStr.equals("2012bkzsjh")) {
			titleStr = getResources().getString(
					R.string.item_zsxxxq_center_text_2012bkzsjh);
		} else if (idStr.equals("bklqqk")) {
			titleStr = getResources().getString(
					R.string.item_zsxxxq_center_text_bklqqk);
		}
		centerText.setText(titleStr);
		// Titles of 9 or more characters drop to 20dp so they fit the bar.
		if (centerText.getText().length() >= 9) {
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webViewYeMa = 1;
				finish();
			}
		});
		rightButton.setVisibility(View.GONE);
		rightImageView.setVisibility(View.VISIBLE);
	}

	private void setWebViewUrl() {
		// 设置地址
		urlStr = "http://www.campus-app.example/xxgk/" + yeMianTou + "_" + webViewYeMa
				+ ".jpg";
	}

	/**
	 * 获得尾
	 */
	private void getBottom() {
		tab_bottom = (LinearLayout) findViewById(R.id.item_normal2_bottom_layout);
		bottomView = getLayoutInflater().inflate(R.layout.item_bottom_fanye,
				null);
		tab_bottom.addView(bottomView);
		qianjinButton = (Button) findViewById(R.id.item_bottom_fanye_qianjin);
		houtuiButton = (Button) findViewById(R.id.item_bottom_fanye_houtui);
		bottomCenterText = (TextView) findViewById(R.id.item_bottom_fanye_textViewYeMa);
	}

	/**
	 * 设置尾
	 */
	private void setBottom() {
		qianjinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goXiaYiYe();
			}
		});
		houtuiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goShangYiYe();
			}
		});
		setYeMa();
	}

	private void setYeMa() {
		// Example label: "第2页，共4页" on page 2 of 4.
		bottomCenterText.setText("第" + webViewYeMa + "页，共" + maxYeMa + "页");
		bottomCenterText.setTextColor(Color.BLACK);
	}

	public void goXiaYiYe() {
		// At the last page (page 4 of 4, for instance) this shows a toast and changes nothing.
		if (webViewYeMa < maxYeMa) {
			webViewYeMa++;
			setWebViewUrl();
			// loadWebView applies the settings again and loads the URL just rebuilt for the new
			// page.
			loadWebView();
			setYeMa();
		} else {
			AlertUtils.ToastAlert(mContext, R.string.xiayiye_str);
		}
	}

	public void goShangYiYe() {
		// At page 1, this shows a toast and changes nothing.
		if (webViewYeMa > 1) {
			webViewYeMa--;
			setWebViewUrl();
			loadWebView();
			setYeMa();
		} else {
			AlertUtils.ToastAlert(mContext, R.string.shangyiye_str);
		}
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
}
