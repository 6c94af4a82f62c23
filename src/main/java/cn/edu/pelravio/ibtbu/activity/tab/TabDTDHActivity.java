package cn.edu.pelravio.ibtbu.activity.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.activity.item.ItemXQJSActivity;
import cn.edu.pelravio.ibtbu.other.AppConstant;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.utils.AlertUtils;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 地图导航: the map starts on the Fuchenglu campus; the buttons switch campus or go to the user's
 * location, and the bubble of the campus shown opens its introduction.
 */
@SuppressLint("InflateParams")
public class TabDTDHActivity extends ActivityBase {
	private String titleStr = "地图导航";
	private MapView mMapView;
	private View popupView;
	private TextView bubbleTitle;
	private TextView leftButton;
	private int mapViewState = AppConstant.MapViewState.STATE_StreetView;
	// 当前气泡对应的校区: FCL 或 LX
	private String xiaoQu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_dtdh_activity);
		PushAgent.getInstance(this).onAppStart();
		getTop();
		initMap();
		showXiaoQu("FCL");
	}

	private void getTop() {
		LinearLayout tab_top = (LinearLayout) findViewById(R.id.tab_dtdh_top_layout);
		tab_top.addView(getLayoutInflater().inflate(R.layout.tab_top, null));
		((TextView) findViewById(R.id.tab_top_center)).setText(R.string.tab_dtdh_center_text);

		// 左侧按钮: 卫星 / 街区 切换
		leftButton = (TextView) findViewById(R.id.tab_top_left_btt);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.tab_dtdh_left_str_weixing);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean toSatellite = mapViewState == AppConstant.MapViewState.STATE_StreetView;
				mMapView.setSatellite(toSatellite);
				mapViewState = toSatellite ? AppConstant.MapViewState.STATE_Satellite
						: AppConstant.MapViewState.STATE_StreetView;
				leftButton.setText(toSatellite ? R.string.tab_dtdh_left_str_jiequ : R.string.tab_dtdh_left_str_weixing);
			}
		});

		TextView rightButton = (TextView) findViewById(R.id.tab_top_right_btt);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.tab_dtdh_right_str);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapsView);
		popupView = getLayoutInflater().inflate(R.layout.overlay_popup, mMapView, false);
		mMapView.addView(popupView);
		bubbleTitle = (TextView) popupView.findViewById(R.id.map_bubbleTitle);
		((TextView) popupView.findViewById(R.id.map_bubbleText)).setText(R.string.tab_dtdh_jianyi_str);
		((Button) popupView.findViewById(R.id.map_bubblebtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabDTDHActivity.this, ItemXQJSActivity.class);
				intent.putExtra("XiaoQu", xiaoQu);
				startActivity(intent);
			}
		});

		findViewById(R.id.tab_dtdh_btt_hlx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showXiaoQu("LX");
			}
		});
		findViewById(R.id.tab_dtdh_btt_hfcl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showXiaoQu("FCL");
			}
		});
		findViewById(R.id.tab_dtdh_btt_wdwz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Location location = UserHelper.getUserLocation();
				if (location == null) {
					AlertUtils.ToastAlert(TabDTDHActivity.this, R.string.tab_dtdh_wfdw_str);
					return;
				}
				// 地图坐标 = 定位坐标 + 偏移量 (MapUtils.getLuXian 反向减去)
				mMapView.setCenter(new GeoPoint(
						(int) ((location.getLatitude() + AppConstant.PianYiLiang.pianYiWeidu) * 1E6),
						(int) ((location.getLongitude() + AppConstant.PianYiLiang.pianYiJingDu) * 1E6)));
				popupView.setVisibility(View.GONE);
			}
		});
	}

	/** Centres the map on a campus (FCL or LX) and shows its bubble. */
	private void showXiaoQu(String code) {
		xiaoQu = code;
		boolean fcl = code.equals("FCL");
		mMapView.setCenter(fcl ? AppConstant.PointZuoBiao.fuchengluPoint : AppConstant.PointZuoBiao.liangxiangPoint);
		bubbleTitle.setText(fcl ? R.string.item_xqjs_center_text_fcl : R.string.item_xqjs_center_text_lx);
		popupView.setVisibility(View.VISIBLE);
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
