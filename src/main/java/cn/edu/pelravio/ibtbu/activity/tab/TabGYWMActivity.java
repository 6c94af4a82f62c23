package cn.edu.pelravio.ibtbu.activity.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.item.ItemAboutActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemDonateActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemGongJiaoActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemHuoCheActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSubwayMapActivity;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 更多: subway, bus, train, feedback, sponsors, about and check version, one row each.
 */
@SuppressLint("InflateParams")
public class TabGYWMActivity extends Activity implements View.OnClickListener {
	private String titleStr = "更多Tab";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_gywm_activity);
		PushAgent.getInstance(this).onAppStart();

		LinearLayout tab_top = (LinearLayout) findViewById(R.id.tab_gywm_top_layout);
		tab_top.addView(getLayoutInflater().inflate(R.layout.tab_top, null));
		((TextView) findViewById(R.id.tab_top_center)).setText(R.string.tab_gywm_center_text);

		int[] rows = { R.id.item_subway_map, R.id.item_gongjiao_map, R.id.item_huoche_map, R.id.item_feedback,
				R.id.item_donate, R.id.item_about, R.id.item_checkVer };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_subway_map:
			startActivity(new Intent(this, ItemSubwayMapActivity.class));
			break;
		case R.id.item_gongjiao_map:
			startActivity(new Intent(this, ItemGongJiaoActivity.class));
			break;
		case R.id.item_huoche_map:
			startActivity(new Intent(this, ItemHuoCheActivity.class));
			break;
		case R.id.item_feedback:
			new FeedbackAgent(this).startFeedbackActivity();
			break;
		case R.id.item_donate:
			startActivity(new Intent(this, ItemDonateActivity.class));
			break;
		case R.id.item_about:
			startActivity(new Intent(this, ItemAboutActivity.class));
			break;
		case R.id.item_checkVer:
			// 与主界面菜单的检查版本相同: 手动检查时提示结果
			if (CommonUtils.checkWangLuoAndAlert(this, R.string.wenxintishi_str, R.string.jianchabanben_shibai_str)) {
				UserHelper.setIsforceUpdate(true);
				UmengUpdateAgent.forceUpdate(this);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 交给父页面处理返回键
		getParent().onBackPressed();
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
