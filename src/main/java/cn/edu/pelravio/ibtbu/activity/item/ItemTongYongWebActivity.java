/*
 * General web screen that opens the address and title passed in the "url" and "centerText" intent
 * extras. It shows a top bar with a back button and a bottom bar with forward, back and reload.
 * initData reads the extras and starts loading before the network check, so a missing connection
 * only adds an alert while the load goes on. A loading dialog appears when a page starts and
 * closes when it finishes.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.message.PushAgent;

/**
 * 实现WebView，包含顶部菜单栏和底部菜单栏
 */
@SuppressLint("InflateParams")
public class ItemTongYongWebActivity extends ActivityBase {

	private Button leftButton;
	private TextView centerText;
	private Button rightButton;
	private ImageView rightImageView;
	// 接收的标题和Url
	protected String urlStr;
	protected String centerTextStr;
	// url webview
	protected WebView mWebView;
	// 顶部菜单
	private LinearLayout tab_top;
	private View topView;
	// 底部菜单
	private LinearLayout tab_bottom;
	private View bottomView;
	private Button qianjinButton;
	private Button houtuiButton;
	private Button shuaxinButton;
	private Button tingzhiButton;
	// 显示加载框
	private ProgressDialog progDlg;
	// 上下文
	protected Context mContext;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_tongyongweb_activity);
		PushAgent.getInstance(this).onAppStart();
		initData();
		// Must run after initData, because mContext is assigned there; the page load has already
		// begun by this point.
		checkWangLuo();
		getTop();
		setTop();
		getBottom();
		setBottom();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key steps back through the page history while there is any, and finishes the
		// screen only from the first page. Either way the event is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				this.finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Protected so a subclass can replace how the address and title are obtained. loadWebView runs
	 * at its end and relies on urlStr and mContext being set.
	 */
	protected void initData() {
		mContext = ItemTongYongWebActivity.this;
		Intent intent = getIntent();
		// Both values are read as serializable extras and cast to String, so the caller must put
		// them as String extras.
		urlStr = (String) intent.getSerializableExtra("url");
		centerTextStr = (String) intent.getSerializableExtra("centerText");
		mWebView = (WebView) findViewById(R.id.item_tongyongweb_webView);
		loadWebView();
	}

	private void checkWangLuo() {
		// 检查网络状态
		if (!CommonUtils.checkWangLuo(mContext)) {
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str,
					R.string.wlts_tushuguan_str, false);
		}
	}

	/**
	 * 加载WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadWebView() {
		//加载WebView
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The client is set before the loadUrl below, so the very first page already gets the
		// dialog and its links stay in this WebView.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A dialog that is already showing is reused, so quick successive page starts do
				// not stack several dialogs.
				if (progDlg == null || !progDlg.isShowing()) {
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progDlg != null && progDlg.isShowing()) {
					progDlg.dismiss();
				}
			}
		});
		mWebView.loadUrl(urlStr);
	}

	/**
	 * 初始化顶部栏
	 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_tongyongweb_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
		rightButton = (Button) findViewById(R.id.item_top_right_btt);
		rightImageView = (ImageView) findViewById(R.id.item_top_right);
	}

	private void setTop() {
		centerText.setText(centerTextStr);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回主activity
				ItemTongYongWebActivity.this.finish();
			}
		});
		// rightButton设置不可见
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// INVISIBLE keeps the right button's space in the bar, while GONE takes the image view out
		// of the layout.
		rightImageView.setVisibility(View.GONE);
	}

	/**
	 * The bottom bar is attached before its buttons are looked up, for the same reason as in
	 * getTop.
	 */
	private void getBottom() {
		tab_bottom = (LinearLayout) findViewById(R.id.item_tongyongweb_bottom_layout);
		bottomView = getLayoutInflater().inflate(R.layout.item_bottom, null);
		tab_bottom.addView(bottomView);
		qianjinButton = (Button) findViewById(R.id.item_bottom_qianjin);
		houtuiButton = (Button) findViewById(R.id.item_bottom_houtui);
		shuaxinButton = (Button) findViewById(R.id.item_bottom_shuaxin);
		tingzhiButton = (Button) findViewById(R.id.item_bottom_tingzhi);
	}

	private void setBottom() {
		qianjinButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar's back button goes through CommonUtils, separately from the hardware
				// back key handled in onKeyDown.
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
		tingzhiButton.setVisibility(View.GONE);
		tingzhiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
