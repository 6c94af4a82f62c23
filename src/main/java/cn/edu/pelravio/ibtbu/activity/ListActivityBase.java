/*
 * Runs the background-service switch-out on pause and switch-in on resume for list screens, using
 * ActivityBase's static helpers.
 */
package cn.edu.pelravio.ibtbu.activity;

import android.app.ListActivity;

/**
 * ListActivity基类, 切换前后台时处理BackService
 */
public class ListActivityBase extends ListActivity {

	@Override
	public void onPause() {
		ActivityBase.unbindBgServiceOnSwitchOut(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		if (getApplicationContext() == null) {
			super.onResume();
		}
		
		ActivityBase.bindBgServiceOnSwitchIn(this);
		super.onResume();
	}
	
}
