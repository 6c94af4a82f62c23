/*
 * Shows one information page in a WebView. The XXGKBean from the intent gives the page address,
 * built from its activity id as an .html file, and gives the bar title. onCreate must run initData
 * before setTop, because setTop reads the bean. Pages for two particular titles get zoom and a
 * wide view. The bean title also serves as the analytics page name.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.model.XXGKBean;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 信息详情网页
 */
@SuppressLint("InflateParams")
public class ItemNormalActivity extends ActivityBase {
	/**
	 * Overwritten with the bean title in setTop, so the MobclickAgent calls report the page under
	 * that title.
	 */
	private String titleStr = "ItemNormalActivity";
	private WebView mWebView;
	private TextView centerText;
	private Button leftButton;
	private LinearLayout tab_top;
	private View topView;
	private XXGKBean xxgkBean;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_normal_activity);
		PushAgent.getInstance(this).onAppStart();
		initData();
		getTop();
		setTop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen without stepping through WebView history.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * WebView
	 */
	private void initData() {
		// 获得intent对象
		Intent intent = getIntent();
		xxgkBean = (XXGKBean) intent.getSerializableExtra("xxgkBean");
		// 获得URL地址
		String urlStr = "http://www.campus-app.example/xxgk/" + xxgkBean.getActivityId()+".html";
		// 实例化WebView控件
		mWebView = (WebView) findViewById(R.id.item_normal_webView);
		// Only these two titles get zoom, a wide viewport and a 25 percent start scale; every
		// other page opens at the default scale.
		if (xxgkBean.getTitle().equals(getResources().getString(R.string.tab_xxgk_listview_item_title_xcsk)) || xxgkBean.getTitle().equals(getResources().getString(R.string.tab_xxgk_listview_item_title_bgdh))) {
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.setInitialScale(25);
		}
		// 加载网页
		mWebView.loadUrl(urlStr);
	}

	/**
	 * 获得头
	 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_normal_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}

	/**
	 * 设置头
	 */
	private void setTop() {
		String title = xxgkBean.getTitle();
		titleStr = title;
		centerText.setText(title);
		// Titles of 9 or more characters drop to 20dp to fit the bar.
		if (title.length() >= 9) {
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}
		leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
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
