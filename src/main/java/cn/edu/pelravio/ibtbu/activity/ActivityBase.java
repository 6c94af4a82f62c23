package cn.edu.pelravio.ibtbu.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;

import cn.edu.pelravio.ibtbu.SharedApplication;

import java.util.Timer;

/**
 * 通用Activity基类, 所有Activity继承于此类, 提供了一些通用方法
 */
public class ActivityBase extends Activity {

	@Override
	public void onPause() {
		unbindBgServiceOnSwitchOut(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		bindBgServiceOnSwitchIn(this);
		super.onResume();
	}

	/**
	 * 页面离开时停止网页加载的超时定时器并关闭“正在加载”对话框（均可为null）
	 */
	public static void releaseLoadTimer(Timer timer, Dialog progDlg) {
		if (timer != null) {
			timer.cancel();
		}
		if (progDlg != null) {
			progDlg.dismiss();
		}
	}
	
	/**
	 * 子Activity即将切换到后台时, 若栈顶已不是本程序的Activity, 让BackService转入后台运行,
	 * 由于本程序是多Activity, Activity每次跳转间, 必然会遵循如下的时序回调: 
	 * ActivityA.onPause() -> ActivityB.onResume(), 所以两个函数的执行总是成对出现
	 * 这样就保证了bindBgServiceOnSwitchIn和unbindBgServiceOnSwitchOut可以成对出现
	 *  
	 * @param activity 即将被切换到后台的Activity
	 */
	public static void unbindBgServiceOnSwitchOut(Activity activity) {
		SharedApplication app = 
				(SharedApplication)activity.getApplicationContext();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the foreground task is asked for; its top activity shows where the user is
		// switching to.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		// Any package name containing "cn.edu.pelravio" counts as this program, so moving between its
		// own activities keeps the service in the foreground.
		if (!cn.getPackageName().contains("cn.edu.pelravio"))
			app.BackgroundRunBGService();
	}
	
	/**
	 * 子Activity即将切换到前台时, 绑定BackService
	 *  
	 * @param activity 即将被切换到前台的Activity
	 */
	public static void bindBgServiceOnSwitchIn(Activity activity) {
		SharedApplication app = 
				(SharedApplication)activity.getApplicationContext();		
		// 切换回前台, 取消后台运行
		app.ForegroundRunBGService();
	}
}
