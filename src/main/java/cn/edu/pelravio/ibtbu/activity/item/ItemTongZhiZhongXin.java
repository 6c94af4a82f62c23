/*
 * Shows the push notifications stored by PushNotificationManager as a list, which the options menu
 * switches between unread, read and all. showMode records which query the adapter's list came
 * from, so the unread-count listener registered in initData can reload the same view on the UI
 * thread whenever the manager reports a change. Tapping a row marks that notification read and
 * opens TongZhiActivity with its local uid. onCreate runs initData before the title bar setup, and
 * the adapter hands back row views from a per-position cache instead of the view ListView passes
 * in.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.db.PushNotificationManager;
import cn.edu.pelravio.ibtbu.servermodel.PushNotification;
import cn.edu.pelravio.ibtbu.service.IbtbuNotificationManger;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知中心页面
 * 
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class ItemTongZhiZhongXin extends ListActivity
{
	private ListView mListView;// ListView对象
	private Context mContext;// 页面内容对象
	private TongZhiZhongXinListViewAdapter adapter;

	// 自动刷新通知列表
	PushNotificationManager.onUnreadCountChangeListener onUnreadCountChangeListener;

	// title相关
	private TextView centerText;
	private TextView leftButton;
	private TextView rightButton;
	private LinearLayout tab_top;
	private View topView;
	private String titleStr = "通知中心";
	
	// updateListAdapter picks its query from this value, so every place that swaps
	// adapter.notifications must set it to match.
	int showMode = 0;// 显示0-未读 1-已读 2-全部

	@Override
	public void onResume()
	{
		super.onResume();

		// 友盟
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		// The status-bar notification posted under this layout id is cleared every time the page
		// comes to the front, not only on first creation.
		IbtbuNotificationManger.cancelNotification(R.layout.tab_xxgk_activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Item ids 0, 1 and 2 are the same numbers as the showMode values, and
		// onOptionsItemSelected branches on them.
		menu.add(0, 0, 0, "显示未读");
		menu.add(0, 1, 0, "显示已读");
		menu.add(0, 2, 0, "显示全部");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		if (item.getItemId() == 0)
		{
			adapter.notifications = PushNotificationManager.getUnreadNotifications();
			showMode = 0;//未读
		}
		if (item.getItemId() == 1)
		{
			adapter.notifications = PushNotificationManager.getReadedNotifications();
			showMode = 1;//已读
		}
		if (item.getItemId() == 2)
		{
			adapter.notifications = PushNotificationManager.getAllNotifications();
			showMode = 2;//全部
		}
		if (item.getItemId() == 3)
		{
			PushNotificationManager.clearData();// 删除所有消息
			adapter.notifications = PushNotificationManager.getAllNotifications();
			showMode = 0;//未读显示0个
		}
		// getCount and getView read notifications directly, so the list must be told to redraw
		// after the reference is swapped.
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_tzzx_activity);
		
		// 友盟
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		// initData calls getListView, so it must come after setContentView for the list in
		// item_tzzx_activity to be the one used.
		initData();
		
		getTop();
		setTop();
	}

	private void getTop()
	{
		tab_top = (LinearLayout) findViewById(R.id.tab_xxgk_top_layout);
		// The shared top bar is inflated without a parent and added to this page's container; the
		// title views below are found only after addView attaches it.
		topView = getLayoutInflater().inflate(R.layout.tab_top, null);
		tab_top.addView(topView);

		// 标题相关
		centerText = (TextView) findViewById(R.id.tab_top_center);
		leftButton = (TextView) findViewById(R.id.tab_top_left_btt);
		rightButton = (TextView) findViewById(R.id.tab_top_right_btt);
	}

	private void setTop()
	{
		centerText.setText(R.string.tongzhizhongxin_str);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.back);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// 设置全部标为已读按钮
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.mark_all_readed);
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This changes only the read flags held by PushNotificationManager; the adapter
				// itself is not reloaded here.
				PushNotificationManager.markAllToReaded();
			}
		});
	}

	private void initData()
	{
		mContext = ItemTongZhiZhongXin.this;
		mListView = getListView();
		// The list starts with every stored notification, which is why showMode is set to 2 just
		// after.
		adapter = new TongZhiZhongXinListViewAdapter(PushNotificationManager.getAllNotifications(), mContext);
		
		showMode = 2;//全部

		// 从数据库中加载出数据，并显示到List中
		mListView.setAdapter(adapter);
		// The listener ignores unreadMsgCount and re-queries the list chosen by showMode.
		onUnreadCountChangeListener = new PushNotificationManager.onUnreadCountChangeListener()
		{
			@Override
			public void onUnreadCountChange(int unreadMsgCount)
			{
				runOnUiThread(new Runnable() { public void run() { updateListAdapter(); } });// 后台检查在工作线程回调
			}
		};
		PushNotificationManager.addUnreadCountChangeListener(onUnreadCountChangeListener);

		// The listener is registered before this background check starts, so any change the check
		// finds reaches the list.
		PushNotificationManager.checkPushList(null);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// Positions index notifications directly, matching getItemId, which returns the position.
		final PushNotification notice = (PushNotification) adapter.getItem(position);
		Intent intent = new Intent();
		// Only the local uid travels in the Intent, under the key localUid.
		intent.putExtra("localUid", notice.getLocalUid());
		// The notification is marked read before the detail page opens.
		PushNotificationManager.markToReaded(notice);
		intent.setClass(mContext, TongZhiActivity.class);
		startActivity(intent);
	}

	// Row views are kept in viewCache by position and reused for that position, so each position
	// is inflated once.
	public class TongZhiZhongXinListViewAdapter extends BaseAdapter
	{
		protected List<PushNotification> notifications;
		/**
		 * Maps list position to the row view last built for it; entries are never removed.
		 */
		protected Map<Integer, View> viewCache = new HashMap<Integer, View>();
		protected LayoutInflater inflater;

		public TongZhiZhongXinListViewAdapter(List<PushNotification> notifications, Context mContext)
		{
			this.notifications = notifications;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount()
		{
			return notifications.size();
		}

		public Object getItem(int position)
		{
			return notifications.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public void addItem(PushNotification notification)
		{
			notifications.add(notification);
		}

		public View getView(int position, View contentView, ViewGroup parent)
		{
			// The view ListView passes in is ignored in favour of the cache. For example, the
			// second time position 3 is drawn, the same View comes back and its title is reset
			// from the current notifications list.
			contentView = viewCache.get(position);
			if (null == contentView)
			{
				contentView = inflater.inflate(R.layout.tab_xxgk_listview_item, null);
			}
			final TextView item_title = (TextView) contentView.findViewById(R.id.tab_xxgk_listview_item_title);
			item_title.setText(notifications.get(position).getTitle());
			
			final View jiantou = contentView.findViewById(R.id.tab_xxgk_listview_item_jiantou);
			// The arrow icon from the shared row layout is hidden on every row.
			jiantou.setVisibility(View.GONE);

			viewCache.put(position, contentView);
			return contentView;
		}
	}
	
	private void updateListAdapter()
	{
		// Mode 0 reloads unread, 1 reloads read and 2 reloads all; any other value keeps the
		// current list and only redraws it.
		if (showMode == 0)
		{
			adapter.notifications = PushNotificationManager.getUnreadNotifications();
		}
		else if (showMode == 1)
		{
			adapter.notifications = PushNotificationManager.getReadedNotifications();
		}
		else if (showMode == 2)
		{
			adapter.notifications = PushNotificationManager.getAllNotifications();
		}
		adapter.notifyDataSetChanged();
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
