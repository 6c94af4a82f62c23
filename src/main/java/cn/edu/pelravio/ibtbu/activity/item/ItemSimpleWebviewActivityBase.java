/*
 * Base screen for pages that show web content under a common top bar, with an optional bottom
 * navigation bar. onCreate sets the layout and prepares the WebView with zoom and JavaScript. It
 * then inflates the top bar, whose back button finishes the screen, builds the bottom bar, and
 * shows or hides that bar according to isShowBottomBar. Subclasses call super.onCreate first and
 * then use setTopTitle, loadUrl and the protected views, which are null until that call returns.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.message.PushAgent;

@SuppressLint("InflateParams")
public class ItemSimpleWebviewActivityBase extends ActivityBase {

	protected Button leftButton;
	protected Button rightButton;
	protected TextView centerText;
	protected ImageView rightImageView;

	protected WebView mWebView;

	protected LinearLayout tab_top;
	protected View topView;

	protected LinearLayout tab_bottom;
	protected View bottomView;
	protected Button qianjinButton;
	protected Button houtuiButton;
	protected Button shuaxinButton;
	protected Button tingzhiButton;
	
	/**
	 * Read only once, at the end of onCreate. A subclass changes the starting state by assigning
	 * it earlier, in its constructor or an instance initializer, or afterwards by calling
	 * showBottomBar or hideBottomBar.
	 */
	protected boolean isShowBottomBar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.item_normal2_activity);
		initData();
		getTop();
		setTop();
		initBottom();
		if (isShowBottomBar) {
			showBottomBar();
		} else {
			hideBottomBar();
		}
	}

	/**
	 * The back key finishes the screen without stepping back through the WebView's history; other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		mWebView = (WebView) findViewById(R.id.item_normal2_webView);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * The top bar must be attached to tab_top before the lookups, since findViewById only searches
	 * views already in the content view.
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

	private void setTop() {
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemSimpleWebviewActivityBase.this.finish();
			}
		});
	}

	protected void setTopTitle(String title) {
		centerText.setText(title);
	}

	/**
	 * The forward, back and reload buttons act through CommonUtils on mWebView. They read the
	 * field at click time, so initData must have set it first.
	 */
	protected void initBottom() {
		tab_bottom = (LinearLayout) findViewById(R.id.item_normal2_bottom_layout);
		bottomView = getLayoutInflater().inflate(R.layout.item_bottom, null);
		tab_bottom.addView(bottomView);
		qianjinButton = (Button) findViewById(R.id.item_bottom_qianjin);
		houtuiButton = (Button) findViewById(R.id.item_bottom_houtui);
		shuaxinButton = (Button) findViewById(R.id.item_bottom_shuaxin);
		tingzhiButton = (Button) findViewById(R.id.item_bottom_tingzhi);

		qianjinButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.goForward(mWebView, ItemSimpleWebviewActivityBase.this);
			}
		});
		houtuiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.goBack(mWebView, ItemSimpleWebviewActivityBase.this);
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
	
	protected void showBottomBar() {
		tab_bottom.setVisibility(View.VISIBLE);
	}
	
	protected void hideBottomBar() {
		tab_bottom.setVisibility(View.GONE);
	}
	
	/**
	 * Passes the address straight to the WebView, so it works only after onCreate has set
	 * mWebView.
	 */
	protected void loadUrl(String urlStr) {
		mWebView.loadUrl(urlStr);
	}
}
