/*
 * Shows a fixed subway map image, moved and zoomed by gesture, under the shared top bar. Unlike
 * the web view screens, it extends Activity directly. It builds the image view in code and adds it
 * to item_img_layout. Resume and pause report the page to the analytics agent.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;

import com.polites.android.GestureImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 地铁地图
 */
@SuppressLint("InflateParams")
public class ItemSubwayMapActivity extends Activity {
	private String titleStr = "地铁地图";
	private Button leftButton;
	private TextView centerText;
	private LinearLayout tab_top;
	private View topView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.item_activity_subway_map);
		getTop();
		setTop();
		// Both dimensions fill the parent, so the gesture view takes all of item_img_layout's
		// space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		GestureImageView view = new GestureImageView(this);
        view.setImageResource(R.drawable.map_subway);
        view.setLayoutParams(params);
        ViewGroup layout=(ViewGroup)findViewById(R.id.item_img_layout);
        layout.addView(view);
	}
	
	private void getTop() {
		// Added to tab_top before the lookups because findViewById only sees views attached to the
		// content view.
		tab_top = (LinearLayout) findViewById(R.id.item_normal_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}

	private void setTop() {
		// This title has seven characters, so the size test below is not met and the 20dp size is
		// not applied.
		String centerTextStr = "北京地铁线路图";
		centerText.setText(centerTextStr);
		// 如果字符串不少于9个，设置textSize是20dp
		if (centerTextStr.length() >= 9) {
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemSubwayMapActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same title, so each visit is recorded
		// as a pair.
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
