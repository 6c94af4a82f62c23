/*
 * Shows one admissions detail page in a WebView, chosen by the id inside the "zsxxBean" intent
 * extra. initData reads the id, enables zoom and installs a client that keeps links inside the
 * view and shows a spinner while pages load, then loads the URL. setTop then picks the header
 * title from the same id. That title also replaces titleStr, so the analytics page name follows
 * the chosen entry.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.model.ZSXXBean;
import cn.edu.pelravio.utils.AlertUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("InflateParams")
public class ItemZSXXXQActivity extends ActivityBase {

	private Context mContext;
	private View topView;
	private LinearLayout tab_top;
	private TextView centerText;
	private Button leftButton;
	private WebView mWebView;
	private ZSXXBean zsxxBean;

	/**
	 * Set once in initData and read by setTop, so setTop must run after initData.
	 */
	private String idStr;
	private String titleStr = "招生信息详情";

	private ProgressDialog progDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_normal_activity);

		PushAgent.getInstance(this).onAppStart();

		initData();
		getTop();
		setTop();
	}

	// 监听回退按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initData() {
		mContext = this;
		zsxxBean = (ZSXXBean) getIntent().getSerializableExtra("zsxxBean");
		// A missing "zsxxBean" extra makes zsxxBean null and this line throws.
		idStr = zsxxBean.getActivityId();
		mWebView = (WebView) findViewById(R.id.item_normal_webView);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps link navigation inside
				// this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A new dialog is created only when none is showing, so several starts during one
				// redirect chain do not stack dialogs.
				if (progDlg == null || !progDlg.isShowing()) {
					progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
							getResources().getString(R.string.jiazai_str),
							false);
				}
			}

			public void onPageFinished(WebView view, String url) {
				if (progDlg != null && progDlg.isShowing()) {
					progDlg.dismiss();
				}
			}
		});

		// 加载
		String urlStr = "";
		// Only these two ids load a .jpg from the base path; any other id, such as "10", loads the
		// base path plus "10.htm".
		if (idStr.equals("bklqqk") || idStr.equals("2012bkzsjh")) {
			urlStr = "http://www.portal.example/xxgk/" + idStr + ".jpg";
		} else {
			urlStr = "http://www.portal.example/xxgk/" + idStr + ".htm";
		}

		mWebView.loadUrl(urlStr);
	}

	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_normal_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);

		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}

	private void setTop() {
		// The ids "7", "10" and "2013ssyjszsml" each get their own title resource; every other id
		// falls to the generic one.
		if (idStr.equals("7")) {
			titleStr = getResources().getString(
					R.string.item_zsxxxq_center_text_2012bklqfsx);
		} else if (idStr.equals("10")) {
			titleStr = getResources().getString(
					R.string.item_zsxxxq_center_text_2012yjsfs);
		} else if (idStr.equals("2013ssyjszsml")) {
			titleStr = getResources().getString(
					R.string.item_zsxxxq_center_text_2013yjszsml);
		} else {
			titleStr = getResources().getString(
					R.string.item_zsxxxq_center_text_qita);
		}

		centerText.setText(titleStr);
		// Titles of nine or more characters are shrunk to 20dip so they fit the header; shorter
		// titles keep the layout's size.
		if (centerText.getText().length() >= 9) {
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate has already replaced titleStr in setTop, so this reports the id-specific title.
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}
}
