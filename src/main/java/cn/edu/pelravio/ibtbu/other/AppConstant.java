/*
 * Shared constant table for the app, grouped into nested classes by concern: stored-data keys,
 * storage names and paths, remote endpoints, screen ids, library settings, map points and offsets,
 * and integer result and state codes. Members of an interface are implicitly public and static, so
 * callers read AppConstant.Group.NAME without any instance. Apart from the GeoPoint objects, every
 * value is a compile-time constant that the compiler copies into each caller, so editing one means
 * recompiling the classes that use it.
 */
package cn.edu.pelravio.ibtbu.other;

import com.baidu.mapapi.GeoPoint;

public interface AppConstant
{
    public static final String Tag = "ibtbu_Tag";
    
    /**
     * 定义应用程序中的各种数据键
     */
    public static class DataKey
    {
        /**
         * Changing this name or any key string below leaves data saved under the old text
         * unreachable through these constants.
         */
        public static final String DataContainerId = "iBTBU";
        
        public static final String DataKey_LatestRunVer = "LatestRunVer";
        
        /**
         * Keys must stay distinct, since two keys with the same text would read and overwrite the
         * same entry.
         */
        public static final String DataKey_uid = "uid";
        public static final String DataKey_pwd = "pwd";
        public static final String DataKey_tabid = "tabid";
        public static final String DataKey_isLogin = "isLogin";
        
        public static final String DataKey_jwuid = "jwuid";
        public static final String DataKey_jwpwd = "jwpwd";
        public static final String DataKey_jwyzm = "jwyzm";
        public static final String DataKey_jwcx_cookie = "jwcx_cookie";
        public static final String DataKey_jwcxType = "jwcxType";
        
        public static final String DataKey_NoopInterval = "NoopInterval";
        public static final String DataKey_Timeout = "Timeout";
        
        public static final String DataKey_IsConfirmOfflineWhenExit = "IsConfirmOfflineWhenExit";
    }
    
    public static class DB
    {
        public static final String KuMing = "ibtbu_db";
        public static final String UploadInfo = "UploadInfo";
    }
    
    public static class IBTBUFile
    {
        /**
         * Both paths start and end with a slash and the second extends the first, so a file name
         * can be appended directly.
         */
        public static final String IBTBURoot = "/iBTBU/";
        public static final String IBTBUUpdate = "/iBTBU/Update/";
    }
    
    /**
     * 定义应用程序要使用到的远程服务器链接地址
     */
    public static class ServerUrl
    {
        /**
         * Five of these six already carry a query string, so further parameters join with an
         * ampersand; XueXiaoGaiKuangPath ends in a slash instead.
         */
        public static final String CheckPushListUrl = "http://push.app-site.example/index-ios.php?tuisong=1";
        
        public static final String CheckVerUrl = "http://www.app-site.example/?feed=json&taxonomy=versiontest&os=bg";
        
        public static final String infoUrl = "http://www.app-site.example/index.php?android=register";
        
        public static final String weiZhiUrl = "http://www.app-site.example/index.php?weizhi=register";
        
        public static final String XueXiaoGaiKuangPath = "http://www.app-site.example/xxgk/";
        
        public static final String ShowDonate = "http://push.app-site.example/?show_donate=1";
    }
    
    /**
     * 定义应用程序中的ActivityId
     */
    public static class ActivityId
    {
        /**
         * Both ids are the string "-1", so a value comparison cannot tell them apart; all other
         * ids here are distinct.
         */
        public static final String YBSZ = "-1";
        public static final String ZSXX = "-1";
        
        /**
         * Ids are strings even when numeric, so they compare with equals, and "1" is not the int
         * 1.
         */
        public static final String XXJJ = "1";
        public static final String SZDW = "2";
        public static final String RCPY = "3";
        public static final String KXYJ = "4";
        public static final String GJJL = "5";
        public static final String DJSZ = "6";
        public static final String BKLQFSX2012 = "7";
        public static final String YJSFSFSX2012 = "10";
        public static final String BCB = "11";
        public static final String XXLD = "xxld";
        public static final String DTDH = "ditudaohang";
        public static final String BGDH = "bgdh";
        public static final String BKLQQK = "bklqqk";
        public static final String BKZSJH2012 = "2012bkzsjh";
        public static final String SMZS = "saomiaozhaoshu";
        public static final String TZZX = "tzzx";
        /** 图书馆 */
        public static final String TSG = "tushuguan";
        
        public static final String GSBK = "gongshangbaike";
        public static final String TDJS = "tdjs";
        
        public static final String SSYJSZSML2013 = "2013ssyjszsml";
        
        /** 邮件系统 */
        public static final String YJXT = "youjianxitong";
        
    }
    
    /**
     * 定义图书馆新情求使用到的URL
     */
    public static class tuShuGuanUrl
    {
        /**
         * Each library source has an address, a short name and an entry URL; only the ChaoXing
         * group adds a WeiBo name.
         */
        public static final String URL_ShuSheng_Ip = "203.0.113.2";
        public static final String URL_ShuSheng_Zhu = "ddlib";
        public static final String URL_ShuSheng = "http://m.5read.com/btbu";
        
        public static final String URL_ChaoXing_Ip = "203.0.113.1";
        public static final String URL_ChaoXing_WeiBo = "yidongtsg";
        public static final String URL_ChaoXing_Zhu = "superlib";
        public static final String URL_ChaoXing = "http://m.superlib.com/211";
    }
    
    /**
     * 定义WebViewClient使用的State Id
     */
    public static class tuShuGuanWebViewState
    {
        /**
         * These codes start at 1, as do the other two-code groups below, so an int left at its
         * default 0 matches none of them.
         */
        public static final int STATE_ShuSheng = 2;
        public static final int STATE_ChaoXing = 1;
    }
    
    /**
     * 定义百度地图使用到的坐标（微度）
     */
    public static class PointZuoBiao
    {
        /**
         * GeoPoint takes latitude then longitude as integers in millionths of a degree, so
         * 39931532 means 39.931532 degrees.
         */
        public static final GeoPoint fuchengluPoint = new GeoPoint(39931532, 116320736);
        public static final GeoPoint liangxiangPoint = new GeoPoint(39726797, 116176531);
        public static final GeoPoint zhongxinPoint = new GeoPoint(39838943, 116264356);
        public static final GeoPoint fuchengluDaoHangPoint = new GeoPoint(39923943, 116314560);
        public static final GeoPoint liangxiangDaoHangPoint = new GeoPoint(39719805, 116166654);
    }
    
    public static class PianYiLiang
    {
        /**
         * A float cannot hold 0.006 exactly, so arithmetic with these carries a small rounding
         * error.
         */
        public static final float pianYiJingDu = 0.006f;
        public static final float pianYiWeidu = 0.006f;
    }
    
    public static class MapViewState
    {
        public static final int STATE_StreetView = 1;
        public static final int STATE_Satellite = 2;
    }
    
    public static class CheckState
    {
        public static final int STATE_FIRST = 1;
        public static final int STATE_OTHER = 2;
    }
    
    /**
     * 定义服务端比较最新版本方法返回值
     */
    public static class VerResult
    {
        /**
         * Unlike the two-code groups, 0 is a real outcome here, so an unset int would read as that
         * result.
         */
        public static final int YOUGENGXIN = 1;
        public static final int WUGENGXIN = 0;
        public static final int JIANCHASHIBAI = -1;
    }
    
    public static class UpdateState
    {
        public static final int STATE_FINISH = 1;
        public static final int STATE_ERROR = 2;
    }
}
