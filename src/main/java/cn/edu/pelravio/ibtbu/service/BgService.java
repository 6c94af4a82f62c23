/*
 * Runs as a started and bindable Android service that keeps the login state and credentials used
 * by BTBUNetLogin and reports them to the user. The flag and credentials live in the "iBTBU"
 * shared preferences and are reread on each getIsLogin or FetchUserData call, and every change of
 * the flag is followed by a login or logout broadcast. onStartCommand creates one MonitorThread
 * whose task reloads credentials, sends a keep-alive while logged in and checks the push list
 * every few hours. Replies appear as a single ongoing notification that is replaced rather than
 * stacked, and errors are broadcast with an ErrorMessage extra.
 */
package cn.edu.pelravio.ibtbu.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.edu.pelravio.ibtbu.MainActivity;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.activity.item.ItemTongZhiZhongXin;
import cn.edu.pelravio.ibtbu.db.PushNotificationManager;
import cn.edu.pelravio.utils.ResponseMsgUtils;

import com.loopj.android.http.SyncHttpClient;

import java.util.Calendar;
import org.apache.http.impl.client.DefaultHttpClient;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

@SuppressLint("WorldWriteableFiles")
public class BgService extends Service {
	/**
	 * Kept in the application's data container, not in the iBTBU preferences, under
	 * CheckedPushListTime.
	 */
	public void setCheckedPushListHours(int value) {
		SharedPreferences dataPreferences = SharedApplication
				.GetUniqueAppContext().getDataContainer();
		SharedPreferences.Editor editor = dataPreferences.edit();
		editor.putInt("CheckedPushListTime", value);
		editor.commit();
	}

	/**
	 * 0 until the first check, so the first tick at hour 2 or later, or during hour 0, runs a
	 * check.
	 */
	public int getCheckedPushListHours() {
		return SharedApplication.GetUniqueAppContext().getDataContainer()
				.getInt("CheckedPushListTime", 0);
	}

	/** 写通知消息需要的对象 */
	private NotificationManager mNM;

	/**
	 * Set by showNotification and cleared by CancelNotification only when mNM exists.
	 */
	public boolean IsShowingNotification;

	/** Service本地绑定器 */
	public class LocalBinder extends Binder {
		public BgService getService() {
			return BgService.this;
		}
	}

	private String userPSW;
	private String userName;
	/**
	 * Starts empty, so the first reply is compared with the state derived from an empty string.
	 */
	private String preNotificationMessage = "";
	SyncHttpClient httpClient = new SyncHttpClient();

	/**
	 * With no unread messages it removes the unread notification; otherwise it posts a cancelable
	 * one showing the count and first title that opens ItemTongZhiZhongXin. Its id,
	 * R.layout.tab_xxgk_activity, keeps it apart from the ongoing login notification.
	 */
	private static PushNotificationManager.onCheckCompletedListener checkPushListCallBack = new PushNotificationManager.onCheckCompletedListener() {
		@Override
		public void onCheckCompleted(int unreadMsgCount, String firstTitle) {
			if (unreadMsgCount <= 0) {
				IbtbuNotificationManger
						.cancelNotification(R.layout.tab_xxgk_activity);
			} else {
				IbtbuNotificationManger.sendCancelableNotifiction("你有"
						+ unreadMsgCount + "条未读通知!", firstTitle,
						R.layout.tab_xxgk_activity, ItemTongZhiZhongXin.class);
			}
		}
	};

	@Override
	public void onCreate() {
		httpClient.setMaxRetriesAndTimeout(5, 30000);
		HttpClientHelper.useProxySetting((DefaultHttpClient) httpClient.getHttpClient());
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	public void ShowWeakNotification(String info) {
		if (info == null) {
			info = getString(R.string.app_name);
		}
		// Shown only when the app is not in front, the stored flag says logged in, and this
		// reply's state text differs from the previous one's; two keep-alive replies that map to
		// the same state text produce one notification.
		if (!(SharedApplication.IsTopApp()) && getIsLogin()// 前台运行不消息通知
				&& !ResponseMsgUtils.GetOnlineStateMsg(info).equals(
						ResponseMsgUtils
								.GetOnlineStateMsg(preNotificationMessage))) {
			showNotification(info);
		}
		// Updated even when nothing is shown, so a reply suppressed while the app was in front
		// still counts as the last state.
		preNotificationMessage = info;
	}

	public void ShowStrongNotification(String info) {
		if (info == null) {
			info = getString(R.string.app_name);
		}
		showNotification(info);
	}

	MonitorThread monitorThread;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start creates the thread; later start commands keep the running one and
		// its interval.
		if (monitorThread == null) {
			monitorThread = new MonitorThread();
			SharedPreferences spf = getSharedPreferences("iBTBU",
					MODE_PRIVATE);

			monitorThread.task = new Runnable() {
				@Override
				public void run() {
					// Reloads the credentials first, so the keep-alive and any SaveUserData call
					// use what is stored now.
					FetchUserData();
					if (BgService.this.getIsLogin().booleanValue() == true) {
						BTBUNetLogin.keepOnline();
					}

					int nowHour = Calendar.getInstance().getTime().getHours();
					// With 1 stored, hours 1 and 2 fail (2 < 1 and 2 < 2) and hour 3 checks and
					// stores 4, so the next check waits until hour 6; during hour 0 every tick
					// checks and stores 1.
					if (getCheckedPushListHours() + 1 < nowHour
							|| nowHour == 0) {
						// 检查通知
						PushNotificationManager
								.checkPushList(checkPushListCallBack);// 检查通知
						setCheckedPushListHours(nowHour + 1);
						Log.i("检查通知", "检查通知");
					}
				}
			};
			// NoopInterval defaults to 15, so 15 × 1000 = 15000 is passed when it is unset.
			monitorThread.start(spf.getInt("NoopInterval", 15) * 1000);
		}

		// START_STICKY asks the system to restart the service after it is killed; the new instance
		// builds its own monitor thread.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// 关闭所有消息
		CancelNotification();
		if (monitorThread != null) {
			// Stops the periodic task together with the service.
			monitorThread.interrupt();
			monitorThread = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final IBinder mBinder = new LocalBinder();

	private void showNotification(CharSequence detailInfo) {
		CharSequence text = ResponseMsgUtils.GetOnlineStateMsg(detailInfo
				.toString());

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Opens MainActivity as if launched from the home screen; request code 0 and flags 0 are
		// the same on every call.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(text)
				.setContentTitle(getText(R.string.app_name)).setContentText(text).setContentIntent(contentIntent).build();
		// FLAG_NO_CLEAR keeps the notification from being swiped away; the fixed id R.layout.main
		// makes each call replace the previous one, and CancelNotification removes it with the
		// same id.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		mNM.notify(R.layout.main, notification);
		IsShowingNotification = true;
	}

	public void CancelNotification() {
		if (mNM != null) {
			mNM.cancel(R.layout.main);
			IsShowingNotification = false;
		}
	}

	/**
	 * 保存用户名密码到本次文件
	 */
	public void SaveUserData() {
		// 保存用户名、密码
		SharedPreferences spf = getSharedPreferences("iBTBU",
				Application.MODE_PRIVATE);
		// Writes whatever the cached fields hold, so FetchUserData or a setter should run first;
		// otherwise their null values are what is written.
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("uid", this.userName);
		editor.putString("pwd", this.userPSW);
		editor.commit();
	}

	/**
	 * 从本地文件读取用户详细登陆信息
	 */
	public void FetchUserData() {
		SharedPreferences spf = getSharedPreferences("iBTBU",
				Application.MODE_PRIVATE);
		this.userName = spf.getString("uid", "");
		this.userPSW = spf.getString("pwd", "");
	}

	/**
	 * 设置是否登陆KEY
	 *
	 * @param val
	 *            true登陆成功/false未登陆
	 */
	public void setIsLogin(boolean val) {
		SharedPreferences spf = getSharedPreferences("iBTBU",
				Application.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isLogin", val);
		editor.commit();
		// The value is committed before broadcasting because sendOnlineStateBroadcast rereads the
		// flag from preferences through getIsLogin.
		this.isLogin = val;
		sendOnlineStateBroadcast();
	}

	public void sendOnlineStateBroadcast() {
		Intent intent;
		if ((getIsLogin())) {
			intent = new Intent("cn.edu.pelravio.ibtbu.login");
		} else {
			intent = new Intent("cn.edu.pelravio.ibtbu.logout");
		}
		sendBroadcast(intent);
	}

	private boolean isLogin;

	/**
	 * 获取用户是否已经登陆
	 *
	 * @return 用户是否已经登陆
	 */
	public Boolean getIsLogin() {
		SharedPreferences spf = getSharedPreferences("iBTBU",
				Application.MODE_PRIVATE);
		// Preferences are the source of truth; the field is overwritten on every read and never
		// read directly in this class.
		this.isLogin = spf.getBoolean("isLogin", false);
		return this.isLogin;
	}

	/**
	 * 处理异常信息
	 *
	 * @param errMsg
	 *            错误消息
	 */
	public void onErrorHappend(String errMsg) {
		Intent intent = new Intent("cn.edu.pelravio.ibtbu.error");
		// A null message is sent as an empty string, so receivers always find the extra.
		intent.putExtra("ErrorMessage", errMsg == null ? "" : errMsg);
		sendBroadcast(intent);
	}

	/**
	 * 获取用户密码
	 */
	public String getUserPSW() {
		return userPSW;
	}

	/**
	 * 设置用户密码
	 */
	public void setUserPSW(String userPSW) {
		// Saved at once, together with the cached userName.
		this.userPSW = userPSW;
		// 将用户密码更新到修改本地保存的密码
		SaveUserData();
	}

	/**
	 * 获取用户用户名
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置用户用户名
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		// 将用户名更新到本地保存的数据
		SaveUserData();
	}

}
