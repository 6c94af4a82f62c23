/*
 * Opens a route screen for travel between two map points. It converts both points from integer
 * microdegrees to decimal degrees and builds a Google Maps directions URL from them. It then
 * passes the URL to ItemLuXianActivity as the "luXianUrl" extra. A null start point, or a failed
 * launch, shows a toast instead.
 */
package cn.edu.pelravio.utils;

import android.content.Context;
import android.content.Intent;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.item.ItemLuXianActivity;

import com.baidu.mapapi.GeoPoint;

/**
 * @ClassName:MapUtils
 * @Description:地图工具
 */
public class MapUtils {
  /**
   * 获取路线
   * 
   * @param mContext 上下文
   * @param chufa 出发GeoPoint
   * @param daoda 到达GeoPoint
   * @param isQiangZhi 未使用
   * @param isPianYi 是否偏移出发坐标
   */
  public static void getLuXian(Context mContext, GeoPoint chufa, GeoPoint daoda,
      boolean isQiangZhi, boolean isPianYi) {
    if (chufa != null) {
      // A start point with zero latitude returns silently, with no toast and no activity.
      if (chufa.getLatitudeE6() != 0) {
        // Dividing by 1E6 turns microdegrees into degrees, so 116397000 becomes 116.397.
        float chufajingdu = (float) ((double) chufa.getLongitudeE6() / 1E6);
        float chufaweidu = (float) ((double) chufa.getLatitudeE6() / 1E6);
        float daodajingdu = (float) ((double) daoda.getLongitudeE6() / 1E6);
        float daodaweidu = (float) ((double) daoda.getLatitudeE6() / 1E6);
        // The shift takes 0.006 degrees off both start coordinates, so 39.9 becomes 39.894.
        if (isPianYi) {
          chufajingdu -= 0.006f;
          chufaweidu -= 0.006f;
        }
        try {
          // saddr and daddr each take latitude first, then longitude.
          String luXianUrl = "http://ditu.google.cn/maps?f=d&source=s_d&saddr=" + chufaweidu + ","
              + chufajingdu + "&daddr=" + daodaweidu + "," + daodajingdu + "&hl=zh";
          Intent intent = new Intent();
          intent.putExtra("luXianUrl", luXianUrl);// 线路地址
          intent.setClass(mContext, ItemLuXianActivity.class);
          mContext.startActivity(intent);
        } catch (Exception e) {
          // Any exception while starting the activity shows this toast instead.
          AlertUtils.ToastAlert(mContext, R.string.tab_dtdh_dhyc_str);
        }
      }
    } else {
      AlertUtils.ToastAlert(mContext, R.string.tab_dtdh_wfdh_str);
    }
  }
}
