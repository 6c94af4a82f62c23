/*
 * Loads one fixed page into the shared web view screen under a title taken from resources, with
 * the bottom bar left hidden by the base class default.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.os.Bundle;

import cn.edu.pelravio.ibtbu.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 上课时间
 */
public class ItemSchoolTimeActivity extends ItemSimpleWebviewActivityBase {

	private String titleStr = "上课时间";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		// setTopTitle and loadUrl depend on views that the base onCreate creates, so they must
		// follow super.onCreate.
		setTopTitle(getString(R.string.item_jwcx_center_text_SKSJ));
		loadUrl("http://www.school-info.example/xxgk/shangkeshijian.html");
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
