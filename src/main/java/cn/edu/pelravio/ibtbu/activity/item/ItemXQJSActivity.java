/*
 * Introduces one campus, chosen by the XiaoQu extra ("FCL" or "LX"). It fills the image, the text
 * blocks and a navigation button, and the button plans a route from this campus to the other one
 * through MapUtils.getLuXian after a network check. The title bar's right button opens
 * ItemXNXYActivity with the same campus code. The static _instance lets that map page close this
 * one. initData sets xiaoQu, titleStr and the content views, and getTop and setTop then depend on
 * them.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.other.AppConstant;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;
import cn.edu.pelravio.utils.MapUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 校区介绍页面
 * 
 */
@SuppressLint("InflateParams")
public class ItemXQJSActivity extends ActivityBase
{
	private Context mContext; // 页面内容对象

	private LinearLayout tab_top;
	private View topView;

	// 定义页面控件
	private ImageView mImageView;
	private TextView jieshaoText;
	private TextView chengcheText;
	private Button daohangButton;

	private TextView centerText;
	private Button leftButton;
	private Button rightButton;
	private ImageView rightView;

	private String xiaoQu;
	/**
	 * Set in initData and read by ItemXNXYActivity, which calls finish on it when its page reaches
	 * the mobile home URL.
	 */
	public static ItemXQJSActivity _instance = null;
	private String titleStr = "校区介绍";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back finishes this page directly and returns true so the default handling doesn't
			// run.
			ItemXQJSActivity.this.finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 友盟
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		// The layout must be set before initData, because initData looks up the views with
		// findViewById.
		setContentView(R.layout.item_xqjs_activity);
		initData();

		getTop();
		setTop();
	}

	private void initData()
	{
		mContext = ItemXQJSActivity.this;
		_instance = this;
		xiaoQu = (String) getIntent().getSerializableExtra("XiaoQu");

		// 控件
		mImageView = (ImageView) findViewById(R.id.item_xqjs_img);
		jieshaoText = (TextView) findViewById(R.id.item_xqjs_jieshao_text);
		chengcheText = (TextView) findViewById(R.id.item_xqjs_chengche_text);
		daohangButton = (Button) findViewById(R.id.item_xqjs_daohang_btt);

		// A code other than "FCL" or "LX" leaves the views with their layout defaults and gives
		// the button no listener.
		if (xiaoQu.equals("FCL"))
		{
			titleStr = "阜成路校区介绍";
			mImageView.setImageResource(R.drawable.item_xqjs_fcl);
			jieshaoText.setText(R.string.item_xqjs_jieshao_text_fcl);
			chengcheText.setText(R.string.item_xqjs_chengche_text_fcl);
			daohangButton.setText(R.string.item_xqjs_daohang_text_fcl);

			daohangButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (checkWangLuo(R.string.wlts_daohang_str))
					{
						// Starts at the Fuchenglu point and ends at the Liangxiang point; the LX
						// branch below swaps the two.
						MapUtils.getLuXian(mContext, AppConstant.PointZuoBiao.fuchengluDaoHangPoint,
								AppConstant.PointZuoBiao.liangxiangDaoHangPoint, true, false);
					}
				}
			});
		}
		else if (xiaoQu.equals("LX"))
		{
			titleStr = "良乡校区介绍";
			mImageView.setImageResource(R.drawable.item_xqjs_lx);
			jieshaoText.setText(R.string.item_xqjs_jieshao_text_lx);
			chengcheText.setText(R.string.item_xqjs_chengche_text_lx);
			daohangButton.setText(R.string.item_xqjs_daohang_text_lx);

			daohangButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (checkWangLuo(R.string.wlts_daohang_str))
					{
						MapUtils.getLuXian(mContext, AppConstant.PointZuoBiao.liangxiangDaoHangPoint,
								AppConstant.PointZuoBiao.fuchengluDaoHangPoint, true, false);
					}
				}
			});
		}
	}

	private void getTop()
	{
		tab_top = (LinearLayout) findViewById(R.id.item_xqjs_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);

		// 标题相关
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
		rightButton = (Button) findViewById(R.id.item_top_right_btt);
		rightView = (ImageView) findViewById(R.id.item_top_right);
	}

	private void setTop()
	{
		// 设置标题显示
		if (xiaoQu.equals("FCL"))
		{
			centerText.setText(R.string.item_xqjs_center_text_fcl);
		}
		else if (xiaoQu.equals("LX"))
		{
			centerText.setText(R.string.item_xqjs_center_text_lx);
		}
		else
		{
			// The welcome text is the fallback title for an unknown campus code.
			centerText.setText(R.string.welcome_str);
		}

		// 设置返回按钮
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ItemXQJSActivity.this.finish();
			}
		});

		// 设置虚拟校园按钮
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.item_xqjs_xunixiaoyuan_text);
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// The same campus code is forwarded, and ItemXNXYActivity reads it with
				// getSerializableExtra.
				intent.putExtra("XiaoQu", xiaoQu);
				intent.setClass(mContext, ItemXNXYActivity.class);
				startActivity(intent);
			}
		});

		// 隐藏右侧图片
		rightView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns whether the network is available; when it isn't, it first shows an alert with the
	 * given message resource.
	 */
	private boolean checkWangLuo(int resId)
	{
		boolean wangLuo = CommonUtils.checkWangLuo(mContext);
		if (!wangLuo)
		{
			AlertUtils.ShowAlertDialog(mContext, R.string.wenxintishi_str, resId, false);
		}
		return wangLuo;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// 友盟
		MobclickAgent.onPageStart(titleStr); //统计页面
	    MobclickAgent.onResume(this);        //统计时长
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// 友盟
		MobclickAgent.onPageEnd(titleStr); 
	    MobclickAgent.onPause(this);
	}
}
