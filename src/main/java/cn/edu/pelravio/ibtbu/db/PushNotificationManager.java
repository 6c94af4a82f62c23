/*
 * Stores push notifications in a local database through FinalDb, fetches new ones from a push
 * server, and reports unread counts to listeners. checkPushList downloads a JSON array and saves
 * only entries whose id is above the largest stored id. It then passes the prior unread count plus
 * the number added to the registered listeners and to the caller's completion callback. The
 * mark-read and clear methods change rows and then broadcast the recounted unread total. The
 * database and listener list are static, so every caller shares them.
 */
package cn.edu.pelravio.ibtbu.db;

import android.util.Log;

import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.servermodel.PushNotification;
import cn.edu.pelravio.utils.JsonUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

/**
 * 推送消息管理
 * 
 */
public class PushNotificationManager {

	/**
	 * 数据库【基于FinalDb】
	 */
	private final static FinalDb db = FinalDb.create(SharedApplication
			.GetUniqueAppContext());
	/**
	 * 未读消息改变事件监听器
	 */
	private static List<WeakReference<onUnreadCountChangeListener>> onUnreadCountChangeListeners = new ArrayList<WeakReference<onUnreadCountChangeListener>>();

	/**
	 * 增加监听器
	 * 
	 * @param listener
	 */
	public static void addUnreadCountChangeListener(
			onUnreadCountChangeListener listener) {
		if (listener != null) {
			// Listeners are held weakly, so registering does not keep an object alive; entries are
			// never removed, and adding the same listener twice calls it twice.
			onUnreadCountChangeListeners.add(new WeakReference<PushNotificationManager.onUnreadCountChangeListener>(
					listener));
		}
	}

	/**
	 * 触发事件
	 */
	private static void notifyUnreadCountChange(int newUnreadCount) {
		for (WeakReference<onUnreadCountChangeListener> listener : onUnreadCountChangeListeners) {
			// References whose target has been collected are skipped.
			if (listener.get() != null) {
				listener.get().onUnreadCountChange(newUnreadCount);
			}
		}
	}

	/**
	 * 检查推送列表
	 * 
	 * @param onCheckComplete
	 *            完成时的监听器
	 */
	public static void checkPushList(final onCheckCompletedListener onCheckComplete) {
		db.findById(-1, PushNotification.class);
		// 异步HTTP客户端
		AsyncHttpClient client = new AsyncHttpClient();
		// Applies the app's proxy settings to the client's underlying HttpClient before the
		// request is made.
		HttpClientHelper.useProxySetting((DefaultHttpClient) client.getHttpClient());
		client.get("http://push.example/index-ios.php?tuisong=1",
				new AsyncHttpResponseHandler() {
					/**
					 * 增加项数量
					 */
					int addedCount = 0;
					/**
					 * 未读数量
					 */
					int unreadcount = 0;
					/**
					 * 第一个标题
					 */
					String firstTitle = "";

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json_content = null;
						try {
							// The body is decoded as UTF-8; on failure json_content stays null and
							// the whole result is ignored.
							json_content = new String(responseBody, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (json_content != null) {
							List<PushNotification> push_list;
							try {
								push_list = JsonUtils.parseFromJsonArray(
										json_content, PushNotification.class);
							} catch (Exception e) {
								// A parse failure returns here, so neither the listeners nor
								// onCheckComplete are called for this check.
								Log.e("json转换错误", e.getMessage());
								return;
							}

							List<PushNotification> unreadCheck = PushNotificationManager
									.getUnreadNotifications();
							// Unread rows are counted before the new items are saved, so the new
							// items are added on top of this count.
							unreadcount = unreadCheck.size();
							if (firstTitle == ""&&unreadcount>0 ) {
								// getUnreadNotifications orders by id descending, so this is the
								// newest stored unread title.
								firstTitle = unreadCheck.get(0).getTitle();
							}

							// 取最大的ID
							DbModel startPush = db
									.findDbModelBySQL("select max(id) as latestId from PushNotification");
							// max(id) is null on an empty table, so startid stays -1 and every
							// fetched item counts as new.
							int startid = -1;
							if (startPush.get("latestId") != null) {
								startid = startPush.getInt("latestId");
							}

							for (PushNotification notice : push_list) {
								// Example: stored max id 10 and server ids 9, 11, 12 save 11 and
								// 12, so addedCount is 2 and firstTitle is item 11's title, the
								// first new one in server order.
								if (notice.getId() > startid) {
									if (addedCount == 0) {
										firstTitle = notice.getTitle();
									}

									db.save(notice);
									addedCount++;
								}
							}
							
							// Listeners hear only when something new arrived, while the completion
							// callback below runs after every parsed response.
							if (addedCount > 0) {
								// 触发新增的未读通知数
								notifyUnreadCountChange(addedCount+unreadcount);
							}
							// 返回完成状态
							if(onCheckComplete!=null){
								onCheckComplete.onCheckCompleted(addedCount+unreadcount,firstTitle);
							}
							
							
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only reaches the base handler; no callback is made.
						super.onFailure(statusCode, headers, responseBody,
								error);
					}
				});
	}

	/**
	 * 获取未读消息
	 * 
	 * @return
	 */
	public static List<PushNotification> getUnreadNotifications() {
		// Newest first, because ids rise as new pushes are saved.
		return db.findAllByWhere(PushNotification.class,
				"readed=0 order by id desc");
	}

	/**
	 * 获取已读消息
	 * 
	 * @return
	 */
	public static List<PushNotification> getReadedNotifications() {
		return db.findAllByWhere(PushNotification.class,
				"readed=1 order by id desc");
	}

	/**
	 * 获取具体消息
	 * 
	 * @param localId
	 *            本地ID
	 * @return
	 */
	public static PushNotification getNotification(int localId) {
		return db.findById(localId, PushNotification.class);
	}

	/**
	 * 获取所有推送
	 * 
	 * @return
	 */
	public static List<PushNotification> getAllNotifications() {
		// "1=1" serves as a where clause that matches every row.
		return db.findAllByWhere(PushNotification.class, "1=1 order by id desc");
	}

	/**
	 * 清空
	 */
	public static void clearData() {
		for (PushNotification notice : PushNotificationManager
				.getAllNotifications()) {
			// Rows are deleted one at a time, then the unread total is recounted from the table.
			db.delete(notice);
		}
		notifyUnreadCountChange(getUnreadNotifications().size());
	}

	/**
	 * 全部标记已读
	 */
	public static void markAllToReaded() {
		for (PushNotification notice : PushNotificationManager
				.getUnreadNotifications()) {
			notice.setReaded(true);
			db.update(notice);
		}
		notifyUnreadCountChange(getUnreadNotifications().size());
	}

	/**
	 * 标记为已读状态
	 * 
	 * @param notice
	 */
	public static void markToReaded(PushNotification notice) {
		// 标记状态
		if (notice != null) {
			// A null notice is ignored, and no listener is told.
			notice.setReaded(true);
			db.update(notice);
			notifyUnreadCountChange(getUnreadNotifications().size());
		}
	}

	/**
	 * 监听器回调接口【用于监听未读推送增加】
	 */
	public interface onUnreadCountChangeListener {
		void onUnreadCountChange(int unreadCount);
	}

	/**
	 * 监听器回调接口【用于检测到推送以后】
	 */
	public interface onCheckCompletedListener {
		/**
		 * 检查完成后的处理
		 * @param unreadCount 未读数量
		 * @param firstTitle 到当前时间为止的第一个未读标题
		 */
		void onCheckCompleted(int unreadCount, String firstTitle);
	}
}
