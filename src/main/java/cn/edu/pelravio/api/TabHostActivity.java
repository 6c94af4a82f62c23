package cn.edu.pelravio.api;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;

/**
 * TabActivity whose tabs come from the subclass: prepare() runs first, then one tab per item,
 * each tab's TextView styled by setTabItemTextView. The tab's id is its tag.
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity {

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.api_tab_host);
		mTabHost = getTabHost();
		prepare();

		View top = getTop();
		if (top != null) {
			((ViewGroup) findViewById(R.id.tab_top)).addView(top);
		}

		for (int i = 0; i < getTabItemCount(); i++) {
			View item = getLayoutInflater().inflate(R.layout.api_tab_item, null);
			TextView tv = (TextView) item.findViewById(R.id.tab_item_tv);
			tv.setText(getTabItemId(i));
			setTabItemTextView(tv, i);
			mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(item)
					.setContent(getTabItemIntent(i)));
		}
	}

	protected void setCurrentTabByTag(String tag) {
		mTabHost.setCurrentTabByTag(tag);
	}

	/** Runs before the tabs are built; the item getters may rely on it. */
	protected abstract void prepare();

	protected abstract void setTabItemTextView(TextView tv, int position);

	protected abstract String getTabItemId(int position);

	protected abstract Intent getTabItemIntent(int position);

	protected abstract int getTabItemCount();

	/** A view shown above the tabs, or null. */
	protected abstract View getTop();
}
