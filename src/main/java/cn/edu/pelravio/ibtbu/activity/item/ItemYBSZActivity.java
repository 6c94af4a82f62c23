/*
 * Shows a fixed list of schools and departments, each row opening ItemXYFGActivity with the bean
 * that was clicked. onCreate runs initData, getTop, setTop and then loadListView. This order is
 * required: initData creates mContext, mListView, ybszBeans and xxgkBean, and every later step
 * dereferences them. The back key and the header's left button both end the activity. onResume and
 * onPause bracket the page for the analytics agent under a fixed page name.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ListActivityBase;
import cn.edu.pelravio.ibtbu.adapter.YBSZListViewAdapter;
import cn.edu.pelravio.ibtbu.model.XXGKBean;
import cn.edu.pelravio.ibtbu.model.YBSZBean;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

/**
 * Lists twelve fixed entries. Each one opens ItemXYFGActivity with its bean ("ybszBean"), and only
 * the string resource differs between them. The top title comes from the "xxgkBean" intent extra.
 */
@SuppressLint("InflateParams")
public class ItemYBSZActivity extends ListActivityBase {

	private Context mContext;
	private View topView;
	private LinearLayout tab_top;
	private TextView centerText;
	private Button leftButton;
	private ListView mListView;
	private XXGKBean xxgkBean;

	/**
	 * Fixed page name reported to MobclickAgent in onResume and onPause; the visible header title
	 * comes from the intent instead.
	 */
	private String titleStr = "院部设置";

	private LinkedList<YBSZBean> ybszBeans;
	private YBSZListViewAdapter adapter;

	// 监听回退按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this activity directly; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_ybsz_activity);

		PushAgent.getInstance(this).onAppStart();

		// Reordering these calls makes setTop or loadListView hit a null field, since only
		// initData assigns them.
		initData();
		getTop();
		setTop();
		loadListView();
	}

	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.item_ybsz_top_layout);
		// The header is inflated without a parent and then attached to tab_top, so the two
		// findViewById calls below can reach its views through the activity's tree.
		topView = getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);

		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}

	private void setTop() {
		// A missing "xxgkBean" extra leaves xxgkBean null and this call throws.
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
		// All twelve beans pass -1 as the first argument and the same target class. The order of
		// the add calls below sets the row order that click positions refer to.
		YBSZBean ybszBean1 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_lxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean2 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_spxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean3 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_cjxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean4 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_jxxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean5 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_jjxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean6 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_sxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean7 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_fmxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean8 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_wgyxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean9 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_ycxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean10 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_tyjxb,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean11 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_jxjyxy,
				ItemXYFGActivity.class, mContext);
		YBSZBean ybszBean12 = new YBSZBean(-1,
				R.string.item_ybsz_listview_item_title_jhxy,
				ItemXYFGActivity.class, mContext);

		ybszBeans.add(ybszBean1);
		ybszBeans.add(ybszBean2);
		ybszBeans.add(ybszBean3);
		ybszBeans.add(ybszBean4);
		ybszBeans.add(ybszBean5);
		ybszBeans.add(ybszBean6);
		ybszBeans.add(ybszBean7);
		ybszBeans.add(ybszBean8);
		ybszBeans.add(ybszBean9);
		ybszBeans.add(ybszBean10);
		ybszBeans.add(ybszBean11);
		ybszBeans.add(ybszBean12);
	}

	private void loadListView() {
		getListViewData();
		initAdapter();
	}

	private void initData() {
		mContext = this;
		// The list comes from the base class's getListView rather than findViewById, so clicks
		// reach onListItemClick below instead of a separate listener.
		mListView = getListView();
		ybszBeans = new LinkedList<YBSZBean>();
		xxgkBean = (XXGKBean) getIntent().getSerializableExtra("xxgkBean");
	}

	private void initAdapter() {
		adapter = new YBSZListViewAdapter(ybszBeans, mContext);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row position is resolved through the adapter built over ybszBeans. The destination
		// class is read from the bean itself, so changing a bean's class changes where its row
		// leads.
		YBSZBean bean = (YBSZBean) adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("ybszBean", bean);
		intent.setClass(mContext, bean.getCls());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with onPageEnd in onPause under the same titleStr.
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
