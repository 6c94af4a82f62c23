/*
 * Shows a single image inside the shared web view screen, zoomable and first drawn zoomed out.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.os.Bundle;

import cn.edu.pelravio.ibtbu.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 展示校历
 */
public class ItemSchoolScheduleActivity extends ItemSimpleWebviewActivityBase {
	private String titleStr = "展示校历";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(getString(R.string.item_jwcx_center_text_school_schedule));
		PushAgent.getInstance(this).onAppStart();
		//设置webView基本信息
		mWebView.getSettings().setSupportZoom(true);
		// These settings must follow super.onCreate, which creates mWebView. An initial scale of
		// 25 percent, together with the wide viewport, starts the picture zoomed out until the
		// user zooms in.
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setInitialScale(25);
		loadUrl("http://www.school-info.example/xxgk/schoolschedule2014-2015-1.jpg");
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
