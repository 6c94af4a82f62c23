/*
 * Builds the home tab: a title bar, a weather strip, an image gallery, a paged grid of shortcut
 * icons, the two newest push notifications and the current teaching-week label. onCreate runs the
 * setup steps in a fixed order. Weather is fetched by MyThread on a background thread and handed
 * back through mHandler, which parses the JSON and fills the weather views on the main thread.
 * Notification rows are drawn once at startup and redrawn whenever PushNotificationManager reports
 * an unread-count change. Icon taps and the message button send an XXGKBean extra to the activity
 * class the bean carries.
 */
package cn.edu.pelravio.ibtbu.activity.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pelravio.download.HttpDownloader;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ViewPagerActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemNormal2Activity;
import cn.edu.pelravio.ibtbu.activity.item.ItemNormalActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemScanActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemTongZhiZhongXin;
import cn.edu.pelravio.ibtbu.activity.item.ItemXinShengActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemYBSZActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemZSXXActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemyoujianActivity;
import cn.edu.pelravio.ibtbu.activity.item.TongZhiActivity;
import cn.edu.pelravio.ibtbu.db.PushNotificationManager;
import cn.edu.pelravio.ibtbu.model.App;
import cn.edu.pelravio.ibtbu.model.XXGKBean;
import cn.edu.pelravio.ibtbu.model.cityweatherBean;
import cn.edu.pelravio.ibtbu.model.weatherBean;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.ibtbu.servermodel.PushNotification;
import cn.edu.pelravio.ibtbu.view.IndicationDotGalleryManager;
import cn.edu.pelravio.ibtbu.view.IndicationDotList;
import cn.edu.pelravio.utils.CommonUtils;
import cn.edu.pelravio.utils.DensityUtil;
import cn.edu.pelravio.utils.JsonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The suppressed warnings cover inflating with a null root in getTop and initViewPager, the
 * anonymous Handler subclass in getWeather, and SimpleDateFormat used without an explicit locale.
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "SimpleDateFormat" })
public class TabXXGKActivity extends ViewPagerActivity {

	// onResume and onPause pass this same string to the analytics agent, so each page start has a
	// matching page end.
	private String titleStr = "首页Tab";// 统计名称
	private TextView centerText;
	private LinearLayout tab_top;
	private View topView;
	// Assigned in initViewPager just before its first pageSelected(0) call; pageSelected relies on
	// it being set.
	IndicationDotList mDotList;// 那些点
	PushNotificationManager.onUnreadCountChangeListener onUnreadCountChangeListener;// 只以弱引用注册，由本页持有

	private String urlStr = "http://c.3g.163.com/nc/weather/5YyX5LqsfOWMl%2BS6rA%3D%3D.html";// 天气来源
	// Created in getWeather before MyThread starts, because the thread's only output is a message
	// sent to this handler.
	private Handler mHandler = null;
	// Holds the downloaded body and is rewritten in place while it is reshaped for parsing.
	private String weatherStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The two-argument base call supplies the layout, so it must run before any findViewById
		// below.
		super.onCreate(savedInstanceState, R.layout.tab_xxgk_activity);
		// 启动友盟应用是否
		PushAgent.getInstance(this).onAppStart();
		// 加载天气
		getWeather();
		// 加载顶部
		getTop();
		// Depends on getTop having assigned centerText first.
		setTop();
		// 加载新的滚动图
		showScenery();
		// 加载新的view page
		initViewPager();
		// 加载前两条消息
		setMsgList();
		// setMsgList above draws the current notifications right away; the listener registered
		// here only handles later changes.
		setMsgs();
		// 设置周次
		setWeek();
	}

	/**
	 * 加载天气
	 */
	private void getWeather() {
		// Built with the no-argument constructor inside onCreate, so it binds to the main thread's
		// looper and handleMessage may touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 服务器返回的c天气字符串
				weatherStr = msg.obj.toString();
				// 解析天气
				if (weatherStr!=null && weatherStr.length()!=0 && weatherStr.indexOf("北京|北京")!=-1) {
					// Renaming the city key to "cityweather" lets the parser map that field onto
					// weatherBean's cityweather list. Wrapping the body in brackets turns one JSON
					// object into a one-element array for parseFromJsonArray. For example,
					// {"北京|北京":[...]} becomes [{"cityweather":[...]}].
					weatherStr = weatherStr.replace("北京|北京", "cityweather");
					weatherStr = "[" + weatherStr + "]";
					// 解析json到实体类
					List<weatherBean> weatherBeans = JsonUtils.parseFromJsonArray(weatherStr, weatherBean.class);
					// 下载的天气可能不是我们解析的
					if (weatherBeans.size() > 0) {
						// 天气只解析第一个
						weatherBean mWeatherBean = weatherBeans.get(0);
						if (mWeatherBean != null) {
							// 初始化天气
							setWeather(mWeatherBean);
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		// 实例化新创建的线程类
		MyThread mThread = new MyThread();
		// 启动线程
		mThread.start();

	}

	/**
	 * 初始化today天气
	 */
	private void setWeather(weatherBean mWeatherBean) {
		// 只显示今天的天气，所以获取今天的是几号
		Calendar cal = Calendar.getInstance();
		// Only the day of the month is matched. On the 5th the key is "5日", which must equal an
		// entry's getDate() exactly; the month is not compared.
		int d = cal.get(Calendar.DAY_OF_MONTH);
		String riQiString = d + "日";
		// 一周的天气
		List<cityweatherBean> cityweatherBeans = mWeatherBean.getCityweather();
		// 有天气数据时，再进入解析程序
		if (cityweatherBeans.size() > 0) {
			for (int i = 0; i < cityweatherBeans.size(); i++) {
				// The first entry whose date matches is used, and the break at the end of this
				// block stops the scan.
				if (riQiString.equals(cityweatherBeans.get(i).getDate())) {
					// 获得日期天气星期信息栏
					RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.weatherlayout);
					// 根据 评目型号调整layout,改变高度
					int mRelativeLayoutHeight = 0;
					// Height is chosen by screen-height thresholds and converted from dp to pixels
					// below. For example, a height of 1280 gives 182dp, and anything under 960
					// gives 165dp.
					if(UserHelper.getPingMuHeight()>=1920)
					{
						mRelativeLayoutHeight=185;
					}else if(UserHelper.getPingMuHeight()>=1600)
					{
						mRelativeLayoutHeight=183;
					}else if (UserHelper.getPingMuHeight()>=1280) {
						mRelativeLayoutHeight=182;
					}else if (UserHelper.getPingMuHeight()>=960) {
						mRelativeLayoutHeight=180;
					}else
					{
						mRelativeLayoutHeight=165;
					}
					// The new FrameLayout params replace the strip's existing params, so width and
					// height are both set here.
					FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							DensityUtil.dip2px(this, mRelativeLayoutHeight));
					mRelativeLayout.setLayoutParams(mParams);
					// 获得日期等信息，其实可以不用这么多
					TextView textView_riqi = (TextView) findViewById(R.id.textView_riqi);
					TextView textView_xingqi = (TextView) findViewById(R.id.textView_xingqi);
					TextView textView_nongli = (TextView) findViewById(R.id.textView_nongli);
					TextView textView_wendu = (TextView) findViewById(R.id.textView_wendu);
					TextView textView_qinglang = (TextView) findViewById(R.id.textView_qinglang);
					TextView textView_weifeng = (TextView) findViewById(R.id.textView_weifeng);
					TextView textView_pmzhi = (TextView) findViewById(R.id.textView_pmzhi);
					TextView textView_pm = (TextView) findViewById(R.id.textView_pm);
					// 设置显示
					textView_riqi.setVisibility(View.VISIBLE);
					textView_xingqi.setVisibility(View.VISIBLE);
					textView_nongli.setVisibility(View.VISIBLE);
					textView_wendu.setVisibility(View.VISIBLE);
					textView_qinglang.setVisibility(View.VISIBLE);
					textView_weifeng.setVisibility(View.VISIBLE);
					textView_pmzhi.setVisibility(View.VISIBLE);
					textView_pm.setVisibility(View.VISIBLE);

					// 格式化需要输出的日期的格式
					SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
					// 设置文本
					textView_riqi.setText(f.format(cal.getTime()));
					textView_xingqi.setText(cityweatherBeans.get(i).getWeek());
					textView_nongli.setText(cityweatherBeans.get(i).getNongli());
					textView_wendu.setText(cityweatherBeans.get(i).getTemperature());
					textView_qinglang.setText(cityweatherBeans.get(i).getClimate());
					textView_weifeng.setText(cityweatherBeans.get(i).getWind());
					//设置文本显示的位置，默认左边对齐，如果长度小于3则调整
					textView_pmzhi.setText(mWeatherBean.getPm2d5().getPm2_5());
					textView_pm.setText("PM2.5");
					// Right padding shrinks as the value grows. "123" gets 0, "85" gets 7dp and
					// "9" gets 14dp.
					if (textView_pmzhi.getText().length() >= 3) {
						textView_pmzhi.setPadding(0, 0, 0, 0);
					} else if (textView_pmzhi.getText().length() >= 2) {
						textView_pmzhi.setPadding(0, 0, DensityUtil.dip2px(this, 7), 0);
					} else {
						textView_pmzhi.setPadding(0, 0, DensityUtil.dip2px(this, 14), 0);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the hosting parent activity instead of finishing this tab.
		getParent().onBackPressed();
	}

	/**
	 * 获得显示的top组件
	 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.tab_xxgk_top_layout);
		// centerText is looked up through the activity below, so topView must be added to tab_top
		// before that lookup.
		topView = getLayoutInflater().inflate(R.layout.tab_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.tab_top_center);
	}

	/**
	 * 设置top数据
	 */
	private void setTop() {
		centerText.setText(R.string.tab_xxgk_center_text);
	}

	/**
	 * 前往通知中心
	 * 
	 * @param btn
	 */
	public void gotoMsg(View btn) {
		// The destination class is read back from the bean, so the bean alone decides both the
		// target screen and its payload.
		XXGKBean xxgkBean = new XXGKBean("tzzx", R.string.tab_xxgk_listview_item_title_TZZX, ItemTongZhiZhongXin.class, this);
		Intent intent = new Intent();
		intent.putExtra("xxgkBean", xxgkBean);
		intent.setClass(this, xxgkBean.getCls());
		startActivity(intent);
	}


	private void showScenery() {
		// If the layout has no gallery view, this step is skipped.
		View view = findViewById(R.id.indication_dot_gallery);
		if (view != null) {
			List<App> list = new ArrayList<App>();
			// The gallery is given four new, unfilled App objects.
			for (int i = 0; i < 4; i++) {
				App app = new App();
				list.add(app);
			}
			IndicationDotGalleryManager galleryManager = new IndicationDotGalleryManager(this, view, list);
			galleryManager.show();
		}
	}

	@Override
	public void pageSelected(int index) {
		// Called when the pager changes page, and called directly from initViewPager, to keep the
		// highlighted dot in step with the page.
		mDotList.setIndex(index);
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		// Screens at or above the height limit get two pages, each with two rows of icons; other
		// screens get four pages. The dot count set below must equal the number of views added.
		if(UserHelper.getPingMuHeight()>=UserHelper.getPingMuHeightXianZhi())
		{	//大于某个屏幕，加入两个view
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.view_pager_item_2r_0, null);
			viewList.add(v);
			v = inflater.inflate(R.layout.view_pager_item_2r_1, null);
			viewList.add(v);
			mDotList = (IndicationDotList) findViewById(R.id.list_indication);
			mDotList.setCount(2);
			// The adapter is told that viewList changed only after the views are added.
			// pageSelected(0) is then called by hand so the first dot is highlighted at startup.
			parentLayout.getAdapter().notifyDataSetChanged();
			parentLayout.setCurrentItem(0);
			pageSelected(0);
		}else {
			// 加入四个view到缓冲通，（除了tab）
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.view_pager_item_0, null);
			viewList.add(v);
			v = inflater.inflate(R.layout.view_pager_item_1, null);
			viewList.add(v);
			v = inflater.inflate(R.layout.view_pager_item_2, null);
			viewList.add(v);
			v = inflater.inflate(R.layout.view_pager_item_3, null);
			viewList.add(v);
			// 设置指示点的数量
			mDotList = (IndicationDotList) findViewById(R.id.list_indication);
			mDotList.setCount(4);
			parentLayout.getAdapter().notifyDataSetChanged();
			parentLayout.setCurrentItem(0);
			pageSelected(0);
		}
		
	}

	// Dispatches a tap by the id of the button's parent page and the id of the button itself. The
	// two-row layouts use ids with _1 and _2 suffixes for their rows but lead to the same
	// destinations as the four-page layout; for example, page 1 img2 and page 2r_0_2 img2_2 both
	// open "bgdh".
	public void viewPagerClick(View btn) {
		// 获取父组件的id
		int pId = ((View) btn.getParent()).getId();
		// 获取传入按钮的Id
		int btnId = btn.getId();
		// Every default branch returns, so this is always assigned once control reaches the Intent
		// below.
		XXGKBean xxgkBean;
		// 根据页面id，按钮id，判断点击了哪个按钮
		switch (pId) {
		case R.id.view_pager_item_0:
			switch (btnId) {
			case R.id.view_pager_item_img0:
				xxgkBean = new XXGKBean("ditudaohang", R.string.tab_dtdh_title, TabDTDHActivity.class, this);
				break;
			case R.id.view_pager_item_img1:
				xxgkBean = new XXGKBean("tushuguan", R.string.tab_xxgk_left_str, ItemNormal2Activity.class, this);
				break;
			case R.id.view_pager_item_img2:
				xxgkBean = new XXGKBean("saomiaozhaoshu", R.string.tab_xxgk_listview_item_title_smzs, ItemScanActivity.class, this);
				break;
			case R.id.view_pager_item_img3:
				xxgkBean = new XXGKBean("gongshangbaike", R.string.tab_xxgk_listview_item_title_xinsheng, ItemXinShengActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_1:
			switch (btnId) {
			case R.id.view_pager_item_img0:
				xxgkBean = new XXGKBean("1", R.string.tab_xxgk_listview_item_title_lsyg, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img1:
				xxgkBean = new XXGKBean("xxld", R.string.tab_xxgk_listview_item_title_xxld, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img2:
				xxgkBean = new XXGKBean("bgdh", R.string.tab_xxgk_listview_item_title_bgdh, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img3:
				xxgkBean = new XXGKBean("11", R.string.tab_xxgk_listview_item_title_xcsk, ItemNormalActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_2:
			switch (btnId) {
			case R.id.view_pager_item_img0:
				xxgkBean = new XXGKBean("2", R.string.tab_xxgk_listview_item_title_szdw, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img1:
				xxgkBean = new XXGKBean("4", R.string.tab_xxgk_listview_item_title_kxyj, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img2:
				xxgkBean = new XXGKBean("youjianxitong", R.string.tab_xxgk_listview_item_title_rcpy, ItemyoujianActivity.class, this);
				break;
			case R.id.view_pager_item_img3:
				xxgkBean = new XXGKBean("-1", R.string.tab_xxgk_listview_item_title_zsxx, ItemZSXXActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_3:
			switch (btnId) {
			case R.id.view_pager_item_img0:
				xxgkBean = new XXGKBean("5", R.string.tab_xxgk_listview_item_title_gjjl, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img1:
				xxgkBean = new XXGKBean("-1", R.string.tab_xxgk_listview_item_title_ybsz, ItemYBSZActivity.class, this);
				break;
			case R.id.view_pager_item_img2:
				xxgkBean = new XXGKBean("3", R.string.tab_xxgk_listview_item_title_rcpy, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img3:
				xxgkBean = new XXGKBean("6", R.string.tab_xxgk_listview_item_title_djsz, ItemNormalActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_2r_0_1:
			switch (btnId) {
			case R.id.view_pager_item_img0_1:
				xxgkBean = new XXGKBean("ditudaohang", R.string.tab_dtdh_title, TabDTDHActivity.class, this);
				break;
			case R.id.view_pager_item_img1_1:
				xxgkBean = new XXGKBean("tushuguan", R.string.tab_xxgk_left_str, ItemNormal2Activity.class, this);
				break;
			case R.id.view_pager_item_img2_1:
				xxgkBean = new XXGKBean("saomiaozhaoshu", R.string.tab_xxgk_listview_item_title_smzs, ItemScanActivity.class, this);
				break;
			case R.id.view_pager_item_img3_1:
				xxgkBean = new XXGKBean("gongshangbaike", R.string.tab_xxgk_listview_item_title_xinsheng, ItemXinShengActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_2r_0_2:
			switch (btnId) {
			case R.id.view_pager_item_img0_2:
				xxgkBean = new XXGKBean("1", R.string.tab_xxgk_listview_item_title_lsyg, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img1_2:
				xxgkBean = new XXGKBean("xxld", R.string.tab_xxgk_listview_item_title_xxld, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img2_2:
				xxgkBean = new XXGKBean("bgdh", R.string.tab_xxgk_listview_item_title_bgdh, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img3_2:
				xxgkBean = new XXGKBean("11", R.string.tab_xxgk_listview_item_title_xcsk, ItemNormalActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_2r_1_1:
			switch (btnId) {
			case R.id.view_pager_item_img0_1:
				xxgkBean = new XXGKBean("2", R.string.tab_xxgk_listview_item_title_szdw, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img1_1:
				xxgkBean = new XXGKBean("4", R.string.tab_xxgk_listview_item_title_kxyj, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img2_1:
				xxgkBean = new XXGKBean("youjianxitong", R.string.tab_xxgk_listview_item_title_rcpy, ItemyoujianActivity.class, this);
				break;
			case R.id.view_pager_item_img3_1:
				xxgkBean = new XXGKBean("-1", R.string.tab_xxgk_listview_item_title_zsxx, ItemZSXXActivity.class, this);
				break;
			default:
				return;
			}
			break;
		case R.id.view_pager_item_2r_1_2:
			switch (btnId) {
			case R.id.view_pager_item_img0_2:
				xxgkBean = new XXGKBean("5", R.string.tab_xxgk_listview_item_title_gjjl, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img1_2:
				xxgkBean = new XXGKBean("-1", R.string.tab_xxgk_listview_item_title_ybsz, ItemYBSZActivity.class, this);
				break;
			case R.id.view_pager_item_img2_2:
				xxgkBean = new XXGKBean("3", R.string.tab_xxgk_listview_item_title_rcpy, ItemNormalActivity.class, this);
				break;
			case R.id.view_pager_item_img3_2:
				xxgkBean = new XXGKBean("6", R.string.tab_xxgk_listview_item_title_djsz, ItemNormalActivity.class, this);
				break;
			default:
				return;
			}
			break;
		default:
			return;
		}
		// Unknown parent or button ids have already returned, so only mapped buttons start an
		// activity.
		Intent intent = new Intent();
		intent.putExtra("xxgkBean", xxgkBean);
		intent.setClass(this, xxgkBean.getCls());
		startActivity(intent);

	}

	/**
	 * 设置消息，当未读消息改变时
	 */
	private void setMsgs() {
		// Kept in a field after registration, alongside the note on the field itself.
		onUnreadCountChangeListener = new PushNotificationManager.onUnreadCountChangeListener() {
			@Override
			public void onUnreadCountChange(int unreadMsgCount) {
				runOnUiThread(new Runnable() { public void run() { setMsgList(); } });// 后台检查在工作线程回调
			}
		};
		// 注册在信息变换监听器
		PushNotificationManager.addUnreadCountChangeListener(onUnreadCountChangeListener);
	}

	/**
	 * 设置前两条消息
	 */
	@SuppressLint("SimpleDateFormat")
	private void setMsgList() {
		// Entries are shown in the order the manager returns them. With a null or empty list
		// nothing changes, and with a single entry the second row keeps whatever it showed before.
		List<PushNotification> list = PushNotificationManager.getAllNotifications();
		if (list != null && list.size() >= 1) {
			int size = list.size();
			// 第一条消息
			final PushNotification notification0 = list.get(0);
			TextView title0 = (TextView) findViewById(R.id.xxgk_smg0_title);
			TextView time0 = (TextView) findViewById(R.id.xxgk_smg0_time);
			View item0 = findViewById(R.id.xxgk_smg0_item);
			title0.setText(notification0.getTitle());
			// Dates are shown as year-month-day, such as 2-digit month and day after a 4-digit
			// year.
			SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
			String dateTime = dateFm.format(notification0.getDate());
			time0.setText(dateTime);
			item0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("localUid", notification0.getLocalUid());
					// The notification is marked read before TongZhiActivity opens, and the detail
					// screen gets only its localUid.
					PushNotificationManager.markToReaded(notification0);
					intent.setClass(TabXXGKActivity.this, TongZhiActivity.class);
					startActivity(intent);
				}
			});
			// 第二条消息
			if (size >= 2) {
				final PushNotification notification1 = list.get(1);
				TextView title1 = (TextView) findViewById(R.id.xxgk_smg1_title);
				TextView time1 = (TextView) findViewById(R.id.xxgk_smg1_time);
				View item1 = findViewById(R.id.xxgk_smg1_item);
				title1.setText(notification1.getTitle());
				dateTime = dateFm.format(notification1.getDate());
				time1.setText(dateTime);
				item1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("localUid", notification1.getLocalUid());
						PushNotificationManager.markToReaded(notification1);
						intent.setClass(TabXXGKActivity.this, TongZhiActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * 设置周次
	 */
	private void setWeek() {
		// Finds the index of the first date in the array that is later than now; that same index
		// selects the label from the week array. For example, if now falls between dates[0] and
		// dates[1], then i is 1 and week[1] is shown. If every date has passed, i equals
		// dates.length.
		String[] dates = getResources().getStringArray(R.array.date);
		long curTime = System.currentTimeMillis();
		int i = 0;
		for (; i < dates.length; i++) {
			long time = CommonUtils.StringToTime(dates[i]);
			if (time > curTime) {
				break;
			}
		}
		String weekStr = "";
		String[] week = getResources().getStringArray(R.array.week);
		// A label is set only if the week array has an entry at index i; otherwise the text view
		// is left unchanged.
		if (week.length > i) {
			TextView tv = (TextView) findViewById(R.id.xxgk_week);
			// Vacation labels are shown alone; every other label gets the teaching-week prefix.
			if (!week[i].equals("暑假") && !week[i].equals("寒假")) {
				weekStr = "教学周第";
			}
			tv.setText(weekStr + week[i]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, both under titleStr.
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	// Runs the download off the main thread, then passes the raw body to mHandler, whose
	// handleMessage parses it on the main thread.
	public class MyThread extends Thread {

		@Override
		public void run() {
			// 下载天气
			HttpDownloader mHttpDownloader = new HttpDownloader();
			// The body is decoded as UTF-8.
			String fanhuizhiStr = mHttpDownloader.download(urlStr, "UTF-8");
			// 实例化一个消息对象
			Message msg = new Message();
			// 把下载到的天气字符串放入消息对象
			msg.obj = fanhuizhiStr;
			// 向mHandler发送消息
			TabXXGKActivity.this.mHandler.sendMessage(msg);
		}
	}

}
