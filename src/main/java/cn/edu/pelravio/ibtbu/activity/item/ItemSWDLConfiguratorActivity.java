/*
 * Edits two whole-number settings, NoopInterval and Timeout, stored in the "iBTBU"
 * SharedPreferences. RefreshConfig copies the stored values into the two fields, using 15 and 30
 * when a key is absent. Apply parses both fields and rejects any value below 5. It then saves both
 * values together and tells the user to restart. Cancel reloads the stored values and drops
 * unsaved edits. The Timeout field is disabled, so only NoopInterval can be edited here.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 上网配置
 */
@SuppressLint( { "WorldWriteableFiles", "InflateParams" })
public class ItemSWDLConfiguratorActivity extends ActivityBase implements
		OnClickListener {
	EditText et_NoopSendInterval, et_TimeOut;
	Button btn_ApplyChanges, btn_CancelEdit;
	private String titleStr = "上网配置";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.item_swdl_configurator);
		setTop();

		et_TimeOut = (EditText) findViewById(R.id.et_TimeOut);
		// Disabled, so it always shows the stored value, and Apply writes that value back
		// unchanged.
		et_TimeOut.setEnabled(false);
		et_NoopSendInterval = (EditText) findViewById(R.id.et_NoopSendInterval);
		btn_ApplyChanges = (Button) findViewById(R.id.btn_ApplyChanges);
		btn_CancelEdit = (Button) findViewById(R.id.btn_CancelEdit);

		btn_ApplyChanges.setOnClickListener(this);
		btn_CancelEdit.setOnClickListener(this);

		// Fills both fields with the stored values when the screen opens.
		RefreshConfig();
	}

	public void ApplayChanges() {
		SharedPreferences prefs = getSharedPreferences("iBTBU",
				Context.MODE_PRIVATE);
		Editor e = prefs.edit();

		// Starting at 0 means a failed parse leaves a value below the minimum, so the check below
		// rejects it.
		int noopSendInterval = 0;
		int timeout = 0;
		try {
			noopSendInterval = Integer.parseInt(et_NoopSendInterval.getText()
					.toString());
			timeout = Integer.parseInt(et_TimeOut.getText().toString());
		} catch (Exception ex) {
			Log.e("IntParse", "noopSendInterval/timeout", ex);
		}

		// For example, 4 is refused and 5 is accepted; nothing is written when either value is
		// refused.
		if (noopSendInterval < 5 || timeout < 5) {
			Toast.makeText(this, getString(R.string.alert_value_notlessthan5),
					Toast.LENGTH_LONG).show();
			return;
		}

		e.putInt("NoopInterval", noopSendInterval);
		e.putInt("Timeout", timeout);
		// Both keys are written in one commit, so they are stored together.
		e.commit();

		Toast.makeText(this, getString(R.string.local_Msg_ShouldRestartApp),
				Toast.LENGTH_LONG).show();
	}

	public void RefreshConfig() {
		SharedPreferences prefs = getSharedPreferences("iBTBU",
				Context.MODE_PRIVATE);
		// Default values apply when nothing has been saved; prefixing "" turns each int into text
		// for the field.
		et_NoopSendInterval.setText("" + prefs.getInt("NoopInterval", 15));
		et_TimeOut.setText("" + prefs.getInt("Timeout", 30));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ApplyChanges:
			ApplayChanges();
			break;
		case R.id.btn_CancelEdit:
			RefreshConfig();
			break;
		// Only the two buttons register this listener, so any other view routed here simply closes
		// the screen.
		default:
			finish();
			break;
		}
	}

	/**
	 * 设置头
	 */
	private void setTop() {
		LinearLayout tab_top = (LinearLayout) findViewById(R.id.item_normal_top_layout);
		View topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);
		TextView centerText = (TextView) findViewById(R.id.item_top_center);
		Button leftButton = (Button) findViewById(R.id.item_top_left);
		centerText.setText(R.string.item_swdl_text_config);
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
