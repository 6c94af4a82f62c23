/*
 * Shows the 3D campus map site in a WebView that runs JavaScript, for the campus code received in
 * the XiaoQu extra. All link clicks load in the same view. A spinner dialog opens when a page
 * starts and closes when it finishes. For "LX", a script call runs after each finished page. If a
 * page starts loading the mobile home URL, this page and the campus intro page (through its static
 * _instance) are both closed. initData must run before setTop, because setTop reads xiaoQu.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 虚拟校园页面
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class ItemXNXYActivity extends ActivityBase
{
	private Context mContext; // 页面内容对象

	private WebView mWebView;
	private ProgressDialog progDlg; // 等待对话框

	private LinearLayout tab_top;
	private View topView;

	// 定义页面控件
	private TextView centerText;
	private Button leftButton;

	private String xiaoQu;
	private String titleStr = "虚拟校园";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_xnxy_activity);
		
		// 友盟
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		initData();
		// The map load begins in initData before this check, so the offline alert appears over a
		// page that has already started loading.
		checkWangLuo();

		getTop();
		setTop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back closes the page at once instead of stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ItemXNXYActivity.this.finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void checkWangLuo()
	{
		if (!CommonUtils.checkWangLuo(mContext))
		{
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str, R.string.wlts_xunixiaoyuan_str, false);
		}
	}

	private void initData()
	{
		mContext = ItemXNXYActivity.this;
		// ItemXQJSActivity puts its own campus code ("FCL" or "LX") under this key.
		xiaoQu = (String) getIntent().getSerializableExtra("XiaoQu");
		String urlStr = "http://3dmap.pelravio.edu.cn";
		mWebView = (WebView) findViewById(R.id.item_xnxy_webView);
		WebSettings webSetttings = mWebView.getSettings();
		webSetttings.setJavaScriptEnabled(true);
		//所有跳转都在mWebView打开
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url)
			{
				webView.loadUrl(url);
				return true; // 表示使用自己的webView组件来响应点击事件
			}

			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// This runs after every finished page, including pages reached by tapping links,
				// not only the first map page.
				if(xiaoQu.equals("LX"))
				{
					mWebView.loadUrl("javascript:LN('5772','9404','良乡校区');"); //良乡校区
				}
				if (progDlg != null && progDlg.isShowing())
				{
					progDlg.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// This depends on ItemXQJSActivity._instance having been set by that page's
				// initData.
				if (url.equals("http://m.pelravio.edu.cn/"))
				{
					ItemXNXYActivity.this.finish();
					ItemXQJSActivity._instance.finish();
				}
				else
				{
					// A new dialog is created only when none is showing, so redirects don't stack
					// dialogs.
					if (progDlg == null || !progDlg.isShowing())
					{
						progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
								getResources().getString(R.string.jiazai_str), false);
					}
				}
				super.onPageStarted(view, url, favicon);
			}

		});
		mWebView.loadUrl(urlStr);
	}

	private void getTop()
	{
		tab_top = (LinearLayout) findViewById(R.id.item_xnxy_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);

		// 标题相关
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}

	private void setTop()
	{
		// 设置标题显示
		if(xiaoQu.equals("LX"))
		{
			titleStr = "虚拟良乡";
			centerText.setText(R.string.item_xnxy_text_lx);
		}
		else
		{
			titleStr = "虚拟阜成路";
			centerText.setText(R.string.item_xnxy_text_fcl);
		}

		// 设置返回按钮
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ItemXNXYActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		//友盟
		MobclickAgent.onPageStart(titleStr); //统计页面
	    MobclickAgent.onResume(this);        //统计时长
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		//友盟
	    MobclickAgent.onPageEnd(titleStr); 
	    MobclickAgent.onPause(this);
	}
}
