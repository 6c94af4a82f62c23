/*
 * Posts and cancels status-bar notifications through the system NotificationManager, always using
 * the shared application context. A notification posted with some id replaces any earlier one with
 * that id and can be removed later by passing the same id to cancelNotification.
 */
package cn.edu.pelravio.ibtbu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;

/**
 * 通知管理
 * 
 */
public class IbtbuNotificationManger {
	
	/**
	 * Tapping the notification starts the activity class given in intentclaszz, and msgContent
	 * serves as both the ticker and the body text.
	 */
	public static void sendCancelableNotifiction(String msgTitle,
			String msgContent, int notifyId,Class<?> intentclaszz) {
		SharedApplication app = SharedApplication.GetUniqueAppContext();

		Intent intent = new Intent();
		intent.setClass(app, intentclaszz);

		PendingIntent contentIntent = PendingIntent
				.getActivity(app, 0, intent, 0);
		Notification notification = new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).setTicker(msgContent)
				.setContentTitle(msgTitle).setContentText(msgContent).setContentIntent(contentIntent).build();
		// 通过Service获取系统通知管理器
		NotificationManager nm = (NotificationManager) app
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.notify(notifyId, notification);
	}
	
	/**
	 * 取消对应的通知
	 * 
	 * @param id
	 */
	public static void cancelNotification(int id) {
		// The literal "notification" is the value of Context.NOTIFICATION_SERVICE, so this fetches
		// the same manager that the send method uses.
		NotificationManager nm = (NotificationManager) SharedApplication.GetUniqueAppContext().getSystemService("notification");
		nm.cancel(id);
	}
}
