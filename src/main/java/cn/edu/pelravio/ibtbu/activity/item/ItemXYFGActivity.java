package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.model.YBSZBean;
import cn.edu.pelravio.ibtbu.view.IndicationDotList;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 学院风光: the college chosen in ItemYBSZActivity ("ybszBean" extra) with its scenery; a fling
 * shows the next or previous picture and the dots follow.
 */
@SuppressLint("InflateParams")
public class ItemXYFGActivity extends ActivityBase {
	private String titleStr = "学院风光";
	private ViewFlipper mViewFlipper;
	private IndicationDotList mDotList;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_xyfg_activity);
		PushAgent.getInstance(this).onAppStart();

		YBSZBean ybszBean = (YBSZBean) getIntent().getSerializableExtra("ybszBean");
		LinearLayout tab_top = (LinearLayout) findViewById(R.id.item_xyfg_top_layout);
		tab_top.addView(getLayoutInflater().inflate(R.layout.item_top, null));
		((TextView) findViewById(R.id.item_top_center)).setText(ybszBean.getTitle());
		Button leftButton = (Button) findViewById(R.id.item_top_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		mDotList = (IndicationDotList) findViewById(R.id.gallery_point_linear);
		mDotList.setCount(mViewFlipper.getChildCount());

		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (velocityX < 0) {
					mViewFlipper.showNext();
				} else {
					mViewFlipper.showPrevious();
				}
				mDotList.setIndex(mViewFlipper.getDisplayedChild());
				return true;
			}
		});
		findViewById(R.id.layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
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
