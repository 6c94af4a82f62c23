package cn.edu.pelravio.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.netlogin.AsyncRequest;
import cn.edu.pelravio.ibtbu.other.AppConstant;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.ibtbu.servermodel.WeiZhiBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keeps the phone's newest location in UserHelper while registered (zhuce / zhuxiao), and uploads
 * the first one once as a WeiZhiBean (a later one when the server has not stored it, "2").
 */
public class LocationUtils {
	private final Context mContext;
	private final Activity mActivity;
	private final LocationManager mLocationManager;

	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			setLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationUtils(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Takes the last known location at once, then listens for newer ones. */
	public void GetLocation() {
		for (String provider : mLocationManager.getProviders(true)) {
			Location last = mLocationManager.getLastKnownLocation(provider);
			if (last != null) {
				setLocation(last);
				break;
			}
		}
		zhuce();
	}

	/** Registers for location updates. */
	public void zhuce() {
		for (String provider : mLocationManager.getProviders(true)) {
			mLocationManager.requestLocationUpdates(provider, 60000, 10, mListener, mActivity.getMainLooper());
		}
	}

	/** Unregisters from location updates. */
	public void zhuxiao() {
		mLocationManager.removeUpdates(mListener);
	}

	private void setLocation(Location location) {
		UserHelper.setUserLocation(location);
		if (!UserHelper.isWeiZhiShangChuan()) {
			UserHelper.setWeiZhiShangChuan(true);
			final WeiZhiBean bean = new WeiZhiBean();
			bean.setBiaoshiid(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
			bean.setXuehao(SharedApplication.GetUniqueAppContext().GetJWCXUid());
			bean.setJingdu(location.getLongitude());
			bean.setWeidu(location.getLatitude());
			UserHelper.setmWeiZhiBean(bean);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String post = "biaoshiid=" + URLEncoder.encode(bean.getBiaoshiid(), "UTF-8") + "&xuehao="
								+ URLEncoder.encode(bean.getXuehao(), "UTF-8") + "&jingdu=" + bean.getJingdu()
								+ "&weidu=" + bean.getWeidu();
						if (!AsyncRequest.SendDataPost(mContext, AppConstant.ServerUrl.weiZhiUrl, post).trim().equals("2")) {
							UserHelper.setWeiZhiShangChuan(false);
						}
					} catch (UnsupportedEncodingException e) {
						UserHelper.setWeiZhiShangChuan(false);
					}
				}
			}).start();
		}
	}
}
