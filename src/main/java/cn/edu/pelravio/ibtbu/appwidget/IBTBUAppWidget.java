/*
 * Draws a home-screen widget whose button and warning icon follow the login state of a background
 * service, and turns widget taps into service start, login or logout. Custom broadcast actions
 * reach onReceive, which routes them to a login, logout, error or click handler. Each handler
 * builds a fresh RemoteViews, sets the button image and warning visibility, and then calls
 * updateWidget. updateWidget rebinds the tap PendingIntent and pushes the views to every instance
 * of this provider. A static flag guarded by its own lock records whether an error warning is up;
 * login and logout reset it.
 */
package cn.edu.pelravio.ibtbu.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.service.BTBUNetLogin;
import cn.edu.pelravio.ibtbu.service.BgService;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.IAsyncResponseCallBack;
import cn.edu.pelravio.utils.ResponseMsgUtils;

/**
 * 应用程序小部件 （带有开始、停止、错误警告）
 * 
 */
public class IBTBUAppWidget extends AppWidgetProvider {

	/**
	 * Actions matched in onReceive; ACTION_WIDGET_CLICK is also the action that bindClickIntent
	 * places in the tap PendingIntent.
	 */
	public static String ACTION_WIDGET_CLICK = "cn.edu.pelravio.ibtbu.widget.click";
	public static String ACTION_BTBU_LOGIN = "cn.edu.pelravio.ibtbu.login";
	public static String ACTION_BTBU_LOGOUT = "cn.edu.pelravio.ibtbu.logout";
	public static String ACTION_BTBU_ERROR = "cn.edu.pelravio.ibtbu.error";

	/**
	 * 错误警告是否已显示
	 */
	private static boolean hasErrorShown = false;
	/**
	 * 一个简单的对象锁【防止线程冲突】
	 */
	private static Object lock_hasErrorShown = new Object();

	/**
	 * 取后台服务对象
	 */
	private BgService getBackgroundService() {
		// May return null when the service has not been started, so callers check for null before
		// use.
		return getSharedApplication().GetBGService();
	}

	/**
	 * 取共享App对像
	 */
	private SharedApplication getSharedApplication() {
		return SharedApplication.GetUniqueAppContext();
	}

	/**
	 * 重设“错误已显示”
	 */
	private void errorNotShown() {
		// Shares the lock with onIBTBUError so that reset and set of the static flag do not
		// interleave across threads.
		synchronized (lock_hasErrorShown) {
			hasErrorShown = false;
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		// 后台服务存在时，按登陆状态刷新小部件
		BgService bgService = getBackgroundService();
		// With a live service the widget mirrors its login state; without one, the plain layout is
		// pushed with only the tap handler bound.
		if (bgService != null) {
			if (bgService.getIsLogin())
				onIBTBULogin();
			else
				onIBTBULogout();
		} else {
			updateWidget(getRemoteViews());
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * 取远程视图
	 * @return RemoteViews 视图对象
	 */
	private RemoteViews getRemoteViews() {
		// A new RemoteViews is built each time, so any view state a handler does not set falls
		// back to the layout's default when the views replace the widget's current ones.
		return new RemoteViews(getSharedApplication().getPackageName(),
				R.layout.ibtbuappwidget);

	}

	/**
	 * 绑定点击事件
	 * @param context 上下文对象
	 * @param views 视图对像
	 */
	private void bindClickIntent(Context context, RemoteViews views) {
		Intent intent = new Intent(ACTION_WIDGET_CLICK);
		// Request code 0 and the same action give both views one shared PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		// Tapping either the button or the warning icon sends the same click broadcast.
		views.setOnClickPendingIntent(R.id.widgetimagebutton, pendingIntent);
		views.setOnClickPendingIntent(R.id.widgetwarnimage, pendingIntent);
	}

	/**
	 * 更新远程视图
	 * @param remoteViews 视图对像
	 */
	private void updateWidget(RemoteViews remoteViews) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getSharedApplication());
		ComponentName componentName = new ComponentName(
				getSharedApplication(), IBTBUAppWidget.class);
		// Each fresh RemoteViews carries no click handlers, so they must be bound before every
		// update or taps would stop working.
		bindClickIntent(getSharedApplication(), remoteViews);
		// Updating by ComponentName applies the views to all placed instances of this widget at
		// once.
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}

	/**
	 * 登入后的处理
	 */
	private void onIBTBULogin() {
		// 隐藏错误启示
		errorNotShown();
		RemoteViews remoteViews = getRemoteViews();
		// 显示“停止”
		remoteViews.setImageViewResource(R.id.widgetimagebutton,
				R.drawable.widget_button_stop);
		// A successful login clears any earlier warning icon.
		remoteViews.setViewVisibility(R.id.widgetwarnimage, View.INVISIBLE);
		updateWidget(remoteViews);
	}

	/**
	 * 登出后的处理
	 */
	private void onIBTBULogout() {
		// 隐藏错误启示
		errorNotShown();
		RemoteViews remoteViews = getRemoteViews();
		// 显示“开始登陆”
		remoteViews.setImageViewResource(R.id.widgetimagebutton,
				R.drawable.widget_button_start);

		remoteViews.setViewVisibility(R.id.widgetwarnimage, View.INVISIBLE);
		// The notification can only be cancelled through the service, so this is skipped when no
		// service exists.
		if (getBackgroundService()!= null  )
		{	
			getBackgroundService().CancelNotification();
		}	
		// 刷新视图
		updateWidget(remoteViews);
	}

	/**
	 * 其它情况：登陆中、登陆失败、心跳包失败
	 */
	private void onIBTBUError(Intent intent) {
		// Error broadcasts may carry an "ErrorMessage" extra; the flag below is touched only when
		// it is present.
		String errMsg = intent.getStringExtra("ErrorMessage");
		if (errMsg != null
				&& SharedApplication.IsTopApp() == false) {
			synchronized (lock_hasErrorShown) {
				if (hasErrorShown == false) {
				}
				hasErrorShown = true;
			}
		}
		// Only the warning is set here, so the button shows the layout's default image in the
		// error state.
		RemoteViews remoteViews = getRemoteViews();
		remoteViews.setViewVisibility(R.id.widgetwarnimage, View.VISIBLE);
		updateWidget(remoteViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Routes custom broadcasts by action; other actions, such as the system update broadcast,
		// fall through to the base class.
		if (intent.getAction().equals(ACTION_WIDGET_CLICK))
			onWidgetClick(context);
		else if (intent.getAction().equals(ACTION_BTBU_LOGIN))
			onIBTBULogin();
		else if (intent.getAction().equals(ACTION_BTBU_LOGOUT)) {
			onIBTBULogout();
			// Returns early, so the base onReceive never runs for logout broadcasts.
			return;
		}
		else if (intent.getAction().equals(ACTION_BTBU_ERROR))
			onIBTBUError(intent);
		super.onReceive(context, intent);
	}

	/**
	 * 小部件点击事件处理
	 * @param context
	 */
	private void onWidgetClick(Context context) {
		// The toast appears at once, before the service has finished starting.
		AlertUtils.ToastAlert(context,
				R.string.widget_notification_starting);
		// 服务启动之后再根据登陆状态登陆或登出
		final SharedApplication application = getSharedApplication();
		// The Runnable runs once the service is up, so the login state it reads comes from the
		// running service.
		application.StartBGService(new Runnable() {
			@Override
			public void run() {
				BgService bgService = application.GetBGService();
				if (bgService == null) {
					AlertUtils.ToastAlert(getSharedApplication(),
							"bgService null");
				} else if (!bgService.getIsLogin()) {
					// When not logged in, a login is started and its result is shown as a toast
					// with the service as context.
					BTBUNetLogin.login(false, new IAsyncResponseCallBack() {

						@Override
						public void onSuccess(int code, String content) {
							AlertUtils.ToastAlert(getBackgroundService(),
									ResponseMsgUtils.GetOnlineStateMsg(content));
						}

						@Override
						public void onFail(int code, String content) {
							AlertUtils.ToastAlert(getBackgroundService(),
									ResponseMsgUtils.GetOnlineStateMsg("登陆失败"));
						}
					});
				} else {
					// Logout is sent without a callback, and the service is closed right after
					// without waiting for its result.
					BTBUNetLogin.logout(false, null);
					application.CloseBGService();
				}
			}
		});
	}

}
