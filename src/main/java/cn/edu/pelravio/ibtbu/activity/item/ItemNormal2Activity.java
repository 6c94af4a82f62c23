/*
 * Shows a mobile library site in a WebView, with a top bar whose right button switches between two
 * sites and a bottom bar with forward, back and refresh buttons. onCreate sets the start state to
 * ChaoXing, builds its URL and starts loading. It then warns if there is no network and builds
 * both bars. The field webViewState is shared by the right button and the page callbacks. The
 * button flips it and reloads the page. Each finished page sets it again from its URL, so the
 * button label keeps naming the site that is not shown.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import cn.edu.pelravio.ibtbu.other.AppConstant;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 图书馆资源界面
 */
@SuppressLint("InflateParams")
public class ItemNormal2Activity extends ActivityBase {
	/**
	 * Page name given to MobclickAgent; onResume and onPause pass the same string so the start and
	 * end events match.
	 */
	private String titleStr = "图书馆";
	private Context mContext;
	/**
	 * Holds at most one spinner; onPageStarted only creates a new one when none is showing, so
	 * pages that start loading one after another do not stack dialogs.
	 */
	private ProgressDialog progDlg;
	private String urlStr;
	private WebView mWebView;
	private TextView centerText;
	private Button leftButton, rightButton;
	private ImageView rightImageView;
	private LinearLayout tab_top, tab_bottom;
	private View topView, bottomView;
	private Button qianjinButton, houtuiButton, shuaxinButton, tingzhiButton;
	private WebSettings webSettings;
	/**
	 * Either STATE_ChaoXing or STATE_ShuSheng; it picks both the start URL and the right button's
	 * label, which names the other library.
	 */
	private int webViewState;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_normal2_activity);
		PushAgent.getInstance(this).onAppStart();
		initData();
		// Only shows a warning; loading has already begun in initData.
		checkWangLuo();
		getTop();
		setTop();
		getBottom();
		setBottom();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when there is no
		// earlier page; returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回webView的上一页面
			} else {
				finish();
			}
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
		// Must be set before setWebViewUrl, which picks urlStr from this state.
		webViewState = AppConstant.tuShuGuanWebViewState.STATE_ChaoXing;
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
		// Runs again on every site switch, installing a fresh client each time before loading the
		// current urlStr.
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 限定WebView为单窗口,在一个WebView中完成打开网页的操作
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在WebView中打开网页
				view.loadUrl(url);
				// Loading the URL here and returning true keeps every link inside this WebView.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 显示progressDialog
				if (progDlg == null || !progDlg.isShowing()) {
					// The page callbacks run on the main thread after onCreate returns, so by then
					// getTop has assigned rightButton for setRightButtonText.
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 取消progressDialog
				if (progDlg != null && progDlg.isShowing()) {
					progDlg.dismiss();
				}
				// The state is worked out again from the page that actually finished, so the label
				// follows where the user ended up. A URL with any of these markers counts as
				// ChaoXing, and every other URL counts as ShuSheng.
				if (url.contains("superlib") || url.contains("203.0.113.10") || url.contains("yidongtsg")) {
					webViewState = AppConstant.tuShuGuanWebViewState.STATE_ChaoXing;
				} else {
					webViewState = AppConstant.tuShuGuanWebViewState.STATE_ShuSheng;
				}
				setRightButtonText();
			}

		});
		// 加载网页
		mWebView.loadUrl(urlStr);
	}

	/**
	 * 获得头
	 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_normal2_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		// The top bar ids live in the inflated item_top layout, so it must be added before the
		// findViewById calls below.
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
		centerText.setText(R.string.item_tushuguan_center_text);
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setVisibility(View.VISIBLE);
		setRightButtonText();
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is flipped first because the label and the URL are both derived from
				// it. From ChaoXing, the state becomes ShuSheng, the label names ChaoXing and the
				// 5read address is loaded.
				changeWebViewState();
				setRightButtonText();
				setWebViewUrl();
				loadWebView();
			}
		});
		rightImageView.setVisibility(View.GONE);
	}
	
	private void setRightButtonText() {
		// The label names the other library, so in the ChaoXing state it shows the ShuSheng text.
		if (webViewState == AppConstant.tuShuGuanWebViewState.STATE_ChaoXing) {
			rightButton.setText(R.string.item_tushuguan_text_shusheng);
		} else {
			rightButton.setText(R.string.item_tushuguan_text_chaoxing);
		}
	}

	/**
	 * STATE_ChaoXing gives the first address, and any other value gives the second.
	 */
	private void setWebViewUrl() {
		if (webViewState == AppConstant.tuShuGuanWebViewState.STATE_ChaoXing) {
			// 设置地址
			urlStr = "http://m.superlib.com/211";
		} else {
			urlStr = "http://m.5read.com/btbu";
		}
	}

	private void changeWebViewState() {
		// Plain toggle: any value other than ChaoXing becomes ChaoXing.
		if (webViewState == AppConstant.tuShuGuanWebViewState.STATE_ChaoXing) {
			webViewState = AppConstant.tuShuGuanWebViewState.STATE_ShuSheng;
		} else {
			webViewState = AppConstant.tuShuGuanWebViewState.STATE_ChaoXing;
		}
	}

	/**
	 * 获得尾
	 */
	private void getBottom() {
		tab_bottom = (LinearLayout) findViewById(R.id.item_normal2_bottom_layout);
		bottomView = getLayoutInflater().inflate(R.layout.item_bottom, null);
		tab_bottom.addView(bottomView);
		qianjinButton = (Button) findViewById(R.id.item_bottom_qianjin);
		houtuiButton = (Button) findViewById(R.id.item_bottom_houtui);
		shuaxinButton = (Button) findViewById(R.id.item_bottom_shuaxin);
		tingzhiButton = (Button) findViewById(R.id.item_bottom_tingzhi);
	}

	/**
	 * 设置尾
	 */
	private void setBottom() {
		qianjinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.goForward(mWebView, mContext);
			}
		});
		houtuiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.goBack(mWebView, mContext);
			}
		});
		shuaxinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.reload(mWebView);
			}
		});
		// Stop is hidden and its listener does nothing.
		tingzhiButton.setVisibility(View.GONE);
		tingzhiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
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
