/*
 * Opens the course-selection site in the base class's WebView with zoom controls, a wide viewport
 * and a small initial scale, and reports the page to analytics on resume and pause. It sets no
 * WebViewClient, timer or progress dialog of its own.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ItemCourseSelectActivity extends
		ItemSimpleWebviewActivityBase {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("选课系统");
		//增加友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();				// 统计
		mWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具 
		mWebView.getSettings().setBuiltInZoomControls(true); 
		mWebView.getSettings().setUseWideViewPort(true);
		// A scale of 25 percent starts the wide page zoomed out.
		mWebView.setInitialScale(25);
		loadUrl("http://xkxt.campus.example");
		
		
	}

	//友盟统计
	private String titleStr="选课系统";
	@Override
	public void onResume(){
		super.onResume();
    //在友盟 统计 该activity
	    MobclickAgent.onPageStart(titleStr); //统计页面
	    MobclickAgent.onResume(this);		 //基础统计

	}
	
	@Override
	public void onPause(){
		super.onPause();
    //在友盟 统计 该activity
		MobclickAgent.onPageEnd(titleStr);
	    MobclickAgent.onPause(this);  
	}
	
}
