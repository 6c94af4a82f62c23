/*
 * Process-wide holder of screen metrics, app flags, the current location and server-supplied
 * beans, kept in private static fields and read or replaced through static getter and setter
 * pairs. No instance is needed. Values start at the defaults declared at the end and keep whatever
 * a setter last stored, with no validation. isExit is the only volatile field, so a write from
 * another thread, such as the Timer thread running ExitTimerTask, becomes visible to readers at
 * once; the other fields lack volatile and have no such guarantee.
 */
package cn.edu.pelravio.ibtbu.other;

import android.content.Context;
import android.location.Location;

import cn.edu.pelravio.ibtbu.servermodel.InfoBean;
import cn.edu.pelravio.ibtbu.servermodel.VersionBean;
import cn.edu.pelravio.ibtbu.servermodel.WeiZhiBean;

public class UserHelper
{
    
    private static boolean isforceUpdate         = false;
    
    public static boolean isIsforceUpdate()
    {
        return isforceUpdate;
    }
    
    public static void setIsforceUpdate(boolean isforceUpdate)
    {
        UserHelper.isforceUpdate = isforceUpdate;
    }
    
    public static int getPingMuHeightXianZhi()
    {
        return pingMuHeightXianZhi;
    }
    
    public static void setPingMuHeightXianZhi(int pingMuHeightXianZhi)
    {
        UserHelper.pingMuHeightXianZhi = pingMuHeightXianZhi;
    }
    
    public static double getDiagonalPixels()
    {
        return diagonalPixels;
    }
    
    public static void setDiagonalPixels(double diagonalPixels)
    {
        UserHelper.diagonalPixels = diagonalPixels;
    }
    
    public static double getScreenSize()
    {
        return screenSize;
    }
    
    public static void setScreenSize(double screenSize)
    {
        UserHelper.screenSize = screenSize;
    }
    
    /**
     * Returns 0 until setDensity runs, and dividing a float by 0 yields Infinity or NaN rather
     * than throwing.
     */
    public static float getDensity()
    {
        return density;
    }
    
    public static void setDensity(float density)
    {
        UserHelper.density = density;
    }
    
    public static int getDensityDpi()
    {
        return densityDpi;
    }
    
    public static void setDensityDpi(int densityDpi)
    {
        UserHelper.densityDpi = densityDpi;
    }
    
    public static String getItemTitle()
    {
        return itemTitle;
    }
    
    public static void setItemTitle(String itemTitle)
    {
        UserHelper.itemTitle = itemTitle;
    }
    
    public static int getPingMuWidth()
    {
        return pingMuWidth;
    }
    
    public static void setPingMuWidth(int pingMuWidth)
    {
        UserHelper.pingMuWidth = pingMuWidth;
    }
    
    public static int getPingMuHeight()
    {
        return pingMuHeight;
    }
    
    public static void setPingMuHeight(int pingMuHeight)
    {
        UserHelper.pingMuHeight = pingMuHeight;
    }
    
    public static String getVersionName()
    {
        return versionName;
    }
    
    public static void setVersionName(String versionName)
    {
        UserHelper.versionName = versionName;
    }
    
    public static boolean isExit()
    {
        return isExit;
    }
    
    /**
     * ExitTimerTask calls this with false when it runs.
     */
    public static void setExit(boolean isExit)
    {
        UserHelper.isExit = isExit;
    }
    
    public static boolean isCheckVer()
    {
        return isCheckVer;
    }
    
    public static void setCheckVer(boolean isCheckVer)
    {
        UserHelper.isCheckVer = isCheckVer;
    }
    
    public static boolean isInternetPresent()
    {
        return isInternetPresent;
    }
    
    /**
     * Stores the flag only; nothing here checks connectivity itself.
     */
    public static void setInternetPresent(boolean isInternetPresent)
    {
        UserHelper.isInternetPresent = isInternetPresent;
    }
    
    public static boolean isWeiZhiShangChuan()
    {
        return isWeiZhiShangChuan;
    }
    
    public static void setWeiZhiShangChuan(boolean isWeiZhiShangChuan)
    {
        UserHelper.isWeiZhiShangChuan = isWeiZhiShangChuan;
    }
    
    public static boolean isYiJianDengLu()
    {
        return isYiJianDengLu;
    }
    
    public static void setYiJianDengLu(boolean isYiJianDengLu)
    {
        UserHelper.isYiJianDengLu = isYiJianDengLu;
    }
    
    public static boolean isChecked()
    {
        return isChecked;
    }
    
    public static void setChecked(boolean isChecked)
    {
        UserHelper.isChecked = isChecked;
    }
    
    /**
     * Returns null until setmVersionBean stores a bean; the same holds for the InfoBean, location,
     * WeiZhiBean and Context getters below, so callers must check before use.
     */
    public static VersionBean getmVersionBean()
    {
        return mVersionBean;
    }
    
    public static void setmVersionBean(VersionBean mVersionBean)
    {
        UserHelper.mVersionBean = mVersionBean;
    }
    
    public static InfoBean getmInfoBean()
    {
        return mInfoBean;
    }
    
    public static void setmInfoBean(InfoBean mInfoBean)
    {
        UserHelper.mInfoBean = mInfoBean;
    }
    
    public static Location getUserLocation()
    {
        return userLocation;
    }
    
    /**
     * Stores the Location reference itself, and Location is mutable, so later changes to that
     * object show through getUserLocation.
     */
    public static void setUserLocation(Location userLocation)
    {
        UserHelper.userLocation = userLocation;
    }
    
    public static WeiZhiBean getmWeiZhiBean()
    {
        return mWeiZhiBean;
    }
    
    public static void setmWeiZhiBean(WeiZhiBean mWeiZhiBean)
    {
        UserHelper.mWeiZhiBean = mWeiZhiBean;
    }
    
    public static Context getExampleActivityContext()
    {
        return exampleActivityContext;
    }
    
    public static void setExampleActivityContext(Context exampleActivityContext)
    {
        UserHelper.exampleActivityContext = exampleActivityContext;
    }
    
    /**
     * Declared after the accessors, which does no harm: static initialization finishes before any
     * accessor can run. Both sizes read 0.0 until set.
     */
    private static double                  screenSize           = 0.0d;
    private static double                  diagonalPixels       = 0.0d;
    
    // 屏幕分辨率 density 精度（dpi）
    private static float                   density              = 0;
    private static int                     densityDpi           = 0;
    private static volatile boolean        isExit               = false;
    // 记录点击的是哪个功能列表
    private static String                  itemTitle            = "";
    
    /**
     * Default of 320 by 480 pixels, returned until the setters store real values.
     */
    private static int                     pingMuWidth          = 320;
    private static int                     pingMuHeight         = 480;
    
    private static String                  versionName          = "";
    
    private static boolean                 isCheckVer           = false;
    
    private static Location                userLocation         = null;
    
    private static boolean                 isInternetPresent    = false;
    
    private static boolean                 isWeiZhiShangChuan   = false;
    
    /**
     * Holds the Context strongly for as long as the class is loaded, unless it is set back to
     * null.
     */
    private static Context                 exampleActivityContext = null;
    
    /**
     * The one flag that starts true; every other boolean here starts false.
     */
    private static boolean                 isYiJianDengLu       = true;
    
    private static boolean                 isChecked            = false;
    
    private static VersionBean             mVersionBean         = null;
    
    private static InfoBean                mInfoBean            = null;
    
    private static WeiZhiBean              mWeiZhiBean          = null;
    
    /**
     * Defaults to 960, twice the default height of 480; the setter replaces it with no check
     * against pingMuHeight.
     */
    private static int                     pingMuHeightXianZhi  = 960;
    
}
