package cn.edu.pelravio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.db.UploadInfoOperate;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;
import cn.edu.pelravio.ibtbu.other.AppConstant;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.ibtbu.servermodel.InfoBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	/** The versionName of the manifest, or "" when it cannot be read. */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** True when a network is connected. */
	public static boolean checkWangLuo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** As checkWangLuo; without a network it also shows the alert titleId / msgId. */
	public static boolean checkWangLuoAndAlert(Context context, int titleId, int msgId) {
		if (checkWangLuo(context)) {
			return true;
		}
		AlertUtils.ShowAlertDialog(context, titleId, msgId, true);
		return false;
	}

	/**
	 * Uploads this device's InfoBean to the app server on its own thread and records the server's
	 * answer ("2" when stored) as isok for this version in UploadInfo.
	 */
	public static void shangChuanInfoThread(final Context context) {
		final InfoBean info = new InfoBean(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID), getAppVersionName(context), Build.MODEL, Build.VERSION.RELEASE);
		UserHelper.setmInfoBean(info);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("biaoshiid", info.getBiaoshiid()));
				params.add(new BasicNameValuePair("banbenhao", info.getBanbenhao()));
				params.add(new BasicNameValuePair("shoujixinghao", info.getShoujixinghao()));
				params.add(new BasicNameValuePair("xitongbanben", info.getXitongbanben()));
				try {
					String isok = HttpClientHelper.RequestHttpPost(AppConstant.ServerUrl.infoUrl, "utf-8", params);
					UploadInfoOperate.UpdateRecord(context, info.getBanbenhao(), isok.trim());
				} catch (UserFrendlyException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** A date of the form yyyy-MM-dd as milliseconds, or 0 when it cannot be read. */
	public static long StringToTime(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static void goForward(WebView webView, Context context) {
		if (webView.canGoForward()) {
			webView.goForward();
		} else {
			Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT).show();
		}
	}

	public static void goBack(WebView webView, Context context) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			Toast.makeText(context, "已经是第一页", Toast.LENGTH_SHORT).show();
		}
	}

	public static void reload(WebView webView) {
		webView.reload();
	}
}
