/*
 * Shows two lists of admissions entries on one screen, each with its own bean list and adapter.
 * initData finds both ListViews, creates the empty lists, reads "xxgkBean" and installs the click
 * listeners. The header is set up next, and then loadListView fills the lists and attaches the
 * adapters. Clicking a row sends that bean as the "zsxxBean" extra to the class the bean names,
 * either ItemZSXXXQActivity or ItemNormal3Activity.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.adapter.ZSXXBKListViewAdapter;
import cn.edu.pelravio.ibtbu.adapter.ZSXXYJSListViewAdapter;
import cn.edu.pelravio.ibtbu.model.XXGKBean;
import cn.edu.pelravio.ibtbu.model.ZSXXBean;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

@SuppressLint("InflateParams")
public class ItemZSXXActivity extends ActivityBase {

	private Context mContext;
	private View topView;
	private LinearLayout tab_top;
	private TextView centerText;
	private Button leftButton;
	private ListView bksListView;
	private ListView yjsListView;
	private XXGKBean xxgkBean;

	/**
	 * Fixed analytics page name; the header text comes from xxgkBean instead.
	 */
	private String titleStr = "招生信息";

	private LinkedList<ZSXXBean> bksBeans;
	private ZSXXBKListViewAdapter bksadapter;
	private LinkedList<ZSXXBean> yjsBeans;
	private ZSXXYJSListViewAdapter yjsadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_zsxx_activity);

		PushAgent.getInstance(this).onAppStart();

		// The listeners set in initData read bksadapter and yjsadapter, which are still null at
		// this point. They are only read when a row is clicked, which happens after initAdapter
		// has assigned them.
		initData();
		getTop();
		setTop();
		loadListView();
	}

	// 监听回退按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_zsxx_top_layout);
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);

		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}

	private void setTop() {
		centerText.setText(xxgkBean.getTitle());
		leftButton.setVisibility(View.VISIBLE);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getListViewData() {
		// The first argument is the id that ItemZSXXXQActivity uses to build its URL and pick its
		// title. For example, "7" loads the base path plus "7.htm" under the title resource for
		// this entry.
		ZSXXBean bksBean1 = new ZSXXBean("7",
				R.string.item_zsxx_listview_item_title_2012bklqfsx,
				ItemZSXXXQActivity.class, mContext);
		ZSXXBean bksBean2 = new ZSXXBean("2012bkzsjh",
				R.string.item_zsxx_listview_item_title_2012bkzsjh,
				ItemNormal3Activity.class, mContext);
		ZSXXBean bksBean3 = new ZSXXBean("bklqqk",
				R.string.item_zsxx_listview_item_title_bklqqk,
				ItemNormal3Activity.class, mContext);
		ZSXXBean yjsBean1 = new ZSXXBean("2013ssyjszsml",
				R.string.item_zsxx_listview_item_title_2013yjszsml,
				ItemZSXXXQActivity.class, mContext);
		ZSXXBean yjsBean2 = new ZSXXBean("10",
				R.string.item_zsxx_listview_item_title_2012yjsfs,
				ItemZSXXXQActivity.class, mContext);

		// The add order is the row order within each list; the first three rows go to the upper
		// list and the last two to the lower one.
		bksBeans.add(bksBean1);
		bksBeans.add(bksBean2);
		bksBeans.add(bksBean3);
		yjsBeans.add(yjsBean1);
		yjsBeans.add(yjsBean2);
	}

	private void loadListView() {
		getListViewData();
		initAdapter();
	}

	private void initData() {
		mContext = this;
		bksListView = (ListView) findViewById(R.id.item_zsxx_bkzsxx_listview);
		yjsListView = (ListView) findViewById(R.id.item_zsxx_yjszsxx_listview);
		bksBeans = new LinkedList<ZSXXBean>();
		yjsBeans = new LinkedList<ZSXXBean>();
		xxgkBean = (XXGKBean) getIntent().getSerializableExtra("xxgkBean");

		bksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position is mapped back to the bean through this list's own
				// adapter.
				ZSXXBean bean = (ZSXXBean) bksadapter.getItem(position);
				Intent intent = new Intent();
				// The extra key must match the "zsxxBean" key that ItemZSXXXQActivity reads in its
				// initData.
				intent.putExtra("zsxxBean", bean);
				intent.setClass(mContext, bean.getCls());
				startActivity(intent);
			}
		});

		yjsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each list looks up its own adapter, so a position here indexes yjsBeans, never
				// bksBeans.
				ZSXXBean bean = (ZSXXBean) yjsadapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("zsxxBean", bean);
				intent.setClass(mContext, bean.getCls());
				startActivity(intent);
			}
		});
	}

	/**
	 * The adapters are built only after getListViewData has filled both lists, so the lists show
	 * their rows as soon as they are attached.
	 */
	private void initAdapter() {
		bksadapter = new ZSXXBKListViewAdapter(bksBeans, mContext);
		yjsadapter = new ZSXXYJSListViewAdapter(yjsBeans, mContext);

		bksListView.setAdapter(bksadapter);
		yjsListView.setAdapter(yjsadapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}
}
