/*
 * Runs an Android tab screen for academic queries. Its top bar has a right button that switches
 * between logging in and logging out, and a left button that opens course selection. Public View
 * handlers open screens for empty classrooms, exams, the calendar, the timetable and teaching
 * weeks. A RESULT_OK from the login screen turns on three image buttons for records, timetable and
 * training plan, and a successful SyncLogout turns them off again. Those image buttons all use
 * this activity as their listener, which saves a query type in SharedApplication and then starts
 * the viewer screen.
 */
package cn.edu.pelravio.ibtbu.activity.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.activity.item.ItemArrangeActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemClassroomEmptyActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemCourseSelectActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemJWCXViewerActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemLoginActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSchoolScheduleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSchoolTimeActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemTeachingWeeklyActivity;
import cn.edu.pelravio.ibtbu.helper.teaching.EduQueryHelper;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("InflateParams")
public class TabCXCJActivity extends Activity implements View.OnClickListener {
	/**
	 * Page name sent to the analytics agent, paired between onResume and onPause.
	 */
	private String titleStr = "查询成绩Tab";

	/**
	 * Request code for the login screen; onActivityResult reacts only to results with this code.
	 */
	final static int ACT_RESULT_CODE = 55;

	/**
	 * This field and processDialog are set in SyncLogout.onPreExecute and then used in
	 * doInBackground and onPostExecute.
	 */
	EduQueryHelper eduQueryHelper;
	ProgressDialog processDialog;
	SyncLogout mSyncLogout;
	private LinearLayout tab_top;
	private View topView;
	private TextView centerText;
	private TextView leftButton;
	private TextView rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_cxcj_activity);
		PushAgent.getInstance(this).onAppStart();
		// Must run before setTop, which uses the fields that getTop fills.
		getTop();
		setTop();
	}

	@Override
	public void onBackPressed() {
		// 交给父页面处理返回键
		super.getParent().onBackPressed();
	}

	/** 获取Top控件 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.tab_cxcj_top_layout);
		topView = getLayoutInflater().inflate(R.layout.tab_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.tab_top_center);
		leftButton = (TextView) findViewById(R.id.tab_top_left_btt);
		rightButton = (TextView) findViewById(R.id.tab_top_right_btt);
	}

	/** 设置顶部栏 */
	private void setTop() {
		centerText.setText(R.string.tab_jwcx_center_text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("登陆");
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own label holds the login state: "登陆" means logged out, and any
				// other label, such as the "注销" set by setLoginState, starts a logout.
				TextView tv = (TextView)v;
				String label = tv.getText().toString();
				if("登陆".equals(label)) {
					Intent intent = new Intent(TabCXCJActivity.this, ItemLoginActivity.class);
					startActivityForResult(intent, ACT_RESULT_CODE);
				} else {
					// A new task is made on each click because an AsyncTask instance can only be
					// executed once.
					mSyncLogout = new SyncLogout();
					mSyncLogout.execute();
				}
			}
		});

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("选课系统");
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabCXCJActivity.this,
						ItemCourseSelectActivity.class);
				startActivity(intent);
			}
		});
	}

	// 空闲教室查询
	public void classroomEmpty(View btn) {
		startActivity(new Intent(this, ItemClassroomEmptyActivity.class));
	}

	// 考试安排
	public void arrange(View btn) {
		startActivity(new Intent(this, ItemArrangeActivity.class));
	}

	// 校历查询
	public void schoolCalendar(View btn) {
		startActivity(new Intent(this, ItemSchoolScheduleActivity.class));
	}

	// 作息时间
	public void schoolTime(View btn) {
		startActivity(new Intent(this, ItemSchoolTimeActivity.class));
	}

	// 教学周志
	public void teachingWeekly(View btn) {
		startActivity(new Intent(this, ItemTeachingWeeklyActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result that is not RESULT_OK, such as a cancelled login, leaves the screen in its
		// logged-out state.
		switch (requestCode) {
		case ACT_RESULT_CODE: {
			if (resultCode == RESULT_OK) {
				setLoginState(true);
			}
			break;
		}
		default:
			break;
		}
	}

	private void setLoginState(boolean isLogin) {

		// User
		TextView name = (TextView) findViewById(R.id.cxcj_name);

		if (isLogin) {
			SharedApplication mApplication = (SharedApplication) getApplicationContext();

			String userType = "本科生用户：";

			// The length of the uid picks the label: exactly 10 characters shows the undergraduate
			// prefix, so a 12-character uid shows the graduate prefix.
			if (mApplication.GetJWCXUid().length() != 10) {
				userType = "研究生用户：";
			}

			name.setText(userType + mApplication.GetJWCXUid());
			rightButton.setText("注销");
		} else {
			name.setText("请先进行登陆，登陆后才可查询成绩、课表和培养方案。");
			rightButton.setText("登陆");
		}

		// School record
		ImageView imageView = (ImageView) findViewById(R.id.school_record);
		// When logged out, each image gets its pressed-style drawable and its listener is removed,
		// so taps do nothing until the next login.
		if (isLogin) {
			imageView.setImageResource(R.drawable.btn_school_record);
			imageView.setOnClickListener(this);
		} else {
			imageView.setImageResource(R.drawable.school_record_pressed);
			imageView.setOnClickListener(null);
		}

		// School timetable
		imageView = (ImageView) findViewById(R.id.school_timetable);
		if (isLogin) {
			imageView.setImageResource(R.drawable.btn_school_timetable);
			imageView.setOnClickListener(this);
		} else {
			imageView.setImageResource(R.drawable.school_timetable_pressed);
			imageView.setOnClickListener(null);
		}

		// School train
		imageView = (ImageView) findViewById(R.id.train);
		if (isLogin) {
			imageView.setImageResource(R.drawable.btn_train);
			imageView.setOnClickListener(this);
		} else {
			imageView.setImageResource(R.drawable.train_pressed);
			imageView.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		// 检查网络
		if (!CommonUtils.checkWangLuo(this)) {
			AlertUtils.ShowAlertDialog(this, R.string.wenxintishi_str,
					R.string.wlts_jwcx_str, false);
		} else {
			SharedApplication mApplication = (SharedApplication) getApplicationContext();

			switch (v.getId()) {
			case R.id.school_record: {
				// The Intent below carries no extras, so the saved query type is what tells the
				// three cases apart.
				mApplication.SaveJWCXType(EduQueryHelper.EduQueryType.GOALS);
			}
				break;
			case R.id.school_timetable: {
				mApplication.SaveJWCXType(EduQueryHelper.EduQueryType.SCHEDULE);
			}
				break;

			case R.id.train: {
				mApplication.SaveJWCXType(EduQueryHelper.EduQueryType.SCHOOLPLAN);
			}
				break;
			// Any other view id returns early, so only the three image buttons reach the viewer.
			default:
				return;
			}

			Intent i = new Intent(TabCXCJActivity.this,
					ItemJWCXViewerActivity.class);
			startActivity(i);
		}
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

	class SyncLogout extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			SharedApplication mApplication = (SharedApplication) TabCXCJActivity.this
					.getApplicationContext();
			// A fresh helper is created from the application context for each logout run.
			eduQueryHelper = EduQueryHelper.CreateInstance(mApplication);

			processDialog = AlertUtils.ShowSpinStyleProgressDialog(
					TabCXCJActivity.this,
					TabCXCJActivity.this.getString(R.string.jiazai_str),
					false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// A UserFrendlyException leaves ret false, so onPostExecute shows the network-error
			// message.
			boolean ret = false;
			try {
				ret = eduQueryHelper.Logout();
			} catch (UserFrendlyException e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed before either outcome's alert is shown.
			if (processDialog != null && processDialog.isShowing())
				processDialog.dismiss();

			String message = "网络异常！";
			// Null is checked before unboxing; only a true result resets the screen to logged out.
			if (result != null && result) {
				message = "已注销！";
				setLoginState(false);
			}
			AlertUtils.ShowAlertDialog(TabCXCJActivity.this, message);
		}
	}
}
