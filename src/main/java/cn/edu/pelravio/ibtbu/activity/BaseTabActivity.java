/*
 * Base for tab screens that keeps a TabHost in mHost, up to six content intents and the fixed tags
 * tab_0 to tab_5. buildTabSpec combines a tag, a string resource label and an intent into a spec.
 */
package cn.edu.pelravio.ibtbu.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TabHost;

/**
 * Tab选项卡基类, 所有Tab选项卡应继承于此类
 */
public class BaseTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	
	protected TabHost mHost;
	protected Intent mIntent0, mIntent1, mIntent2, mIntent3, mIntent4, mIntent5;
	
	protected static final String TAB_SPEC_0 = "tab_0";
	protected static final String TAB_SPEC_1 = "tab_1";
	protected static final String TAB_SPEC_2 = "tab_2";
	protected static final String TAB_SPEC_3 = "tab_3";
	protected static final String TAB_SPEC_4 = "tab_4";
	protected static final String TAB_SPEC_5 = "tab_5";
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.getId();
		}
	}

	/**
	 * mHost must be assigned by the subclass before this is called, or the newTabSpec call fails.
	 * The label resource id is resolved to text here through getString.
	 */
	protected TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		return mHost.newTabSpec(tag).setIndicator(getString(resLabel)).setContent(content);
	}

}
