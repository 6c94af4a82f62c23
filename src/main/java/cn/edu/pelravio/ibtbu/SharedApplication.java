package cn.edu.pelravio.ibtbu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import cn.edu.pelravio.ibtbu.helper.teaching.EduQueryHelper;
import cn.edu.pelravio.ibtbu.service.BgService;
import cn.edu.pelravio.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/** 
 * 作为在所有activity中共享的context
 *
 */
public class SharedApplication extends Application {
	
	/**
	 * ApplicationContext为Application的唯一实例；
	 * m_am、m_noopSrv、isSetRepeat用于实现重复期间运行精确操作来准确刷新后台服务的时间
	 */
	private static SharedApplication ApplicationContext=null;
	private AlarmManager m_am;
	PendingIntent m_noopSrv;
	boolean isSetRepeat=false;
	
	/**
	 * 以下变量用于启用/绑定后台服务及其回调
	 */
	private BgService mBoundService;	
	/**
	 * Callbacks queued until the service is bound. Access goes through tasksLock.
	 */
	private List<Runnable> afterSrvBindTasks = new ArrayList<Runnable>();
	private Object tasksLock=new Object();
	
	/**
	 * Application的唯一实例
	 */
	public static SharedApplication GetUniqueAppContext(){
		// Returns null until onCreate has run.
		return ApplicationContext;
	}
	
	private static void setApplicationContext(SharedApplication applicationContext){
		ApplicationContext = applicationContext;
	}
	
	/**
	 * 判断本应用是否在最上层
	 */
	public static boolean IsTopApp(){
		ActivityManager am = (ActivityManager)SharedApplication.GetUniqueAppContext().getSystemService(Context.ACTIVITY_SERVICE);   
		// Only the single top task is inspected. Any package name that contains the prefix counts
		// as this app.
		ComponentName cn=(am.getRunningTasks (1).get(0)).topActivity; //当前最上层的Activity
		return (cn.getPackageName().contains("cn.edu.pelravio"));
	}
	
	/**
	 * 获取现版本的版本名
	 */
	public static String GetAppVersionName(){
		return CommonUtils.getAppVersionName(SharedApplication.GetUniqueAppContext());
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		setApplicationContext(this);//在程序创建时记录Application实例
	}
	
	/**
	 * 以下方法用于实现程序后台重复运行
	 */
	//得到AlarmManager
	public AlarmManager GetAlarmManager(){
		if (m_am==null){
			m_am=(AlarmManager)getSystemService(ALARM_SERVICE);
		}
		return m_am;
	}
	
	//得到需要重复启动的Intent
	public PendingIntent GetNoopSrvPI(){
		// Request code 0 and flags 0 are always used, so every call refers to the same
		// PendingIntent and cancel() matches it.
		if (m_noopSrv==null){
			m_noopSrv=PendingIntent.getService(this,0,
					new Intent(this,BgService.class),0);
		}
		return m_noopSrv;
	}
	
	//注册重复运行
	public void RegisterRepeatRun(){
		SharedPreferences sharedPreferences = getSharedPreferences("iBTBU",Context.MODE_PRIVATE);
		AlarmManager am=GetAlarmManager();
		long firstime=SystemClock.elapsedRealtime();
		// Cancelling first leaves at most one repeating alarm for this PendingIntent.
		am.cancel(GetNoopSrvPI()); //先取消此PendingIntent的Alarm
		// Fires immediately, then every NoopInterval seconds. The default 15 gives 15000 ms.
		// Preferences file "iBTBU" is the same one getDataContainer opens.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
				firstime, 
				sharedPreferences.getInt("NoopInterval", 15)*1000, 
				GetNoopSrvPI());
		isSetRepeat=true;
	}
	
	//取消注册重复运行
	public void UnregisterRepeatRun(){
		// The flag only tracks registrations made in this process.
		if (isSetRepeat){
			AlarmManager am=GetAlarmManager();
			am.cancel(GetNoopSrvPI());
			isSetRepeat=false;//更新是否运行
		}
	}
	
	/**
	 * 得到存储程序数据的容器
	 */
	@SuppressLint("WorldWriteableFiles") 
	public SharedPreferences getDataContainer()
	{
		return getSharedPreferences("iBTBU",Context.MODE_PRIVATE);
	}
	
	/**
	 * 得到后台服务
	 * <p>在后台服务未开启之前调用会返回null！</p> 
	 */
	public BgService GetBGService(){
		return mBoundService;
	}
	
	/**
	 * 开启后台服务
	 * <p>注意后台服务启动为异步操作！！也就是说后台服务绝不在StartBGService()语句之后</p>
	 * <p>已开启后，再次开启后台服务，不会有影响。</p>
	 * <p>开启后台服务后，必须记得调用BackgroundRunBGService()或者ForegroundRunBGService()</p>
	 * <p>开启后台服务的同时还开始服务的“重复”过程</p>
	 * @param afterBgSrvStarted 当后台服务真正开启之后，所执行的任务
	 */
	public void StartBGService(Runnable afterBgSrvStarted) {
		synchronized(tasksLock){
			// Null tasks are accepted here and skipped when the queue runs.
			afterSrvBindTasks.add(afterBgSrvStarted);
		}
		// When not yet bound, queued tasks run later in onServiceConnected. startService keeps the
		// service alive after unbinding.
		if(mBoundService==null){
			startService(new Intent(getApplicationContext(), BgService.class));
			getApplicationContext().bindService(new Intent(this, BgService.class), mConnection, Context.BIND_AUTO_CREATE);	
		}else{
			excuteAfterSrvStartTasks();
		}
		// Every call re-registers the repeating alarm, even when the service was already bound.
		RegisterRepeatRun();
	}
	
	/**
	 * 服务的回调内容
	 * <p/>
	 * <ul> 
	 * <li>如果未开启后台服务，那么所有组件都不能访问到mBoundService，也不能访问到后台服务的各个属性和方法</li> 
	 * <li>如果还没开启后台服务，那么订阅该服务之前，所有组件都不会执行AfterSrvBindTasks</li> 
	 * <li>如果开启后台服务之后，而且服务已经连接，且AfterSrvBindTasks中有内容，那么会执行afterBgSrvStarted。</li> 
	 * </ul>
	 * <p/>
	 */
	public ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mBoundService = ((BgService.LocalBinder)service).getService();
			excuteAfterSrvStartTasks();
		}
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Queued tasks stay in the list and run on the next connection.
			mBoundService = null;
		}
	};
	
	/**
	 * 取消绑定后台服务，但是并未结束后台服务的开启。
	 */
	public void UnbindBGService() {
		if(mBoundService!=null){
			getApplicationContext().unbindService(mConnection);
			// unbindService does not call onServiceDisconnected, so the reference is cleared by
			// hand.
			mBoundService=null;
		}
	}
	
	/**
	 * 结束后台服务
	 * <p>建议在确定不用开启服务后调用。</p>
	 * <p>由于UnregisterRepeatRun方法使用的安卓内部AlarmManager机制，之所以要调用此方法通知服务只做最后一次服务。</p> 
	 * <p>该语句IsLogin=false就是为了通知最后一次服务</p>
	 * <p/>
	 */
	 public void CloseBGService(){
		// Resets the saved tab to the default title.
		SetRestoreTabId(null);
		UnregisterRepeatRun();
		if(mBoundService!=null){
			// The notification is cancelled and login cleared only while bound. An unbound service
			// is stopped without this.
			mBoundService.CancelNotification();
			/** 
			 *  让后台服务期知道，自己已经被关闭。
			 *  当关闭后台服务之后，PendingIntent不会响应，当取消服务的重复运行的注册时，不需要再通知主程序。
			 *  */
			mBoundService.setIsLogin(false);
		}
		// A started and bound service is only destroyed once it is both unbound and stopped, so
		// both calls are needed.
		UnbindBGService();
		stopService(new Intent(this, BgService.class));
	}
	 
	/**
	 * 后台运行服务
	 * <p/>
	 * <p>将服务提至后台并且弹出消息通知，然后取消绑定。</p>
	 * <p/>
	 */
	public void BackgroundRunBGService(){
		String notifyMsg=null;
		// Does nothing when not bound. notifyMsg stays null if not logged in.
		if(GetBGService()!=null){
			if(GetBGService().getIsLogin()){
				notifyMsg=getString(R.string.tv_swdl_online);
			}
			GetBGService().ShowStrongNotification(notifyMsg);
			UnbindBGService();
		}
	}
	
	/**
	 * 前台运行服务
	 * <p/>
	 * <p>将服务提至前台，以后再要取消消息通知栏还是得开带BGService才行</p>
	 * <p>注意，后台服务一定不能绑定，因此不用在onResume()中调用本方法</p>
	 * <p/>
	 */
	public void ForegroundRunBGService(){
		this.ForegroundRunBGService(null);
	}  
	public void ForegroundRunBGService(final Runnable afterSrvStarted){
		// 已绑定时直接取消通知并执行回调
		if(GetBGService()==null){
			StartBGService(new Runnable(){
				@Override
				public void run() {
					// The service may have disconnected by the time this task runs.
					if(GetBGService()!=null)
						GetBGService().CancelNotification();
					if(afterSrvStarted!=null)
						afterSrvStarted.run();
				}});
		}else{
			GetBGService().CancelNotification();
			if(afterSrvStarted!=null)
				afterSrvStarted.run();
		}
	}  
	 
	/**
	 * 退出程序
	 * <p/>
	 */
	 public void ExitApplication()
     {   
		 	CloseBGService();
           //退出程序  
           Intent intent = new Intent(Intent.ACTION_MAIN);   
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
           intent.addCategory(Intent.CATEGORY_HOME);   
           // Only brings up the home screen; the process keeps running.
           startActivity(intent);  
     }
	 
	 /**
	  * 操作用于保存当前Tab页面的数据。
	  */
	 @SuppressLint("WorldWriteableFiles") 
	 public String GetRestoreTabId(){
		 SharedPreferences sharedPreferences = getDataContainer();
		 return sharedPreferences.getString("tabid", getResources().getString(R.string.tab_xxgk_title));
	 }
	 @SuppressLint("WorldWriteableFiles") 
	 public void SetRestoreTabId(String tabid){
		// A null or empty id stores the default tab title.
		if( tabid==null||tabid.length()==0 ){
			tabid=getResources().getString(R.string.tab_xxgk_title);
		}
		 SharedPreferences sharedPreferences = getDataContainer();
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putString("tabid", tabid);
		 editor.commit();
	 }
	 
	 /**
	  * 以下方法用于浏览器访问nis(即教务查询网)
	  */
	 @SuppressLint("WorldWriteableFiles") 
	 public void SaveJWCXUserInfo(String uid, String psw,String yanzm){
		 SharedPreferences sharedPreferences = getDataContainer();
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putString("jwuid", uid);
		 editor.putString("jwpwd", psw);
		 editor.putString("jwyzm",yanzm);
		 editor.commit();
	 }
	 public void SaveJWCXType(EduQueryHelper.EduQueryType type){
		 SharedPreferences sharedPreferences = getDataContainer();
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putInt("jwcxType", type.toInt());
		 editor.commit();
	 }
	 public EduQueryHelper.EduQueryType GetJWCXType(){
		 SharedPreferences opf=getDataContainer();
		 // 0 is used when no type has been saved.
		 int jwcxType=opf.getInt("jwcxType", 0);
		 return EduQueryHelper.EduQueryType.ParseFromInt(jwcxType);
	 }
	 public String GetJWCXUid(){
		 SharedPreferences opf=getDataContainer();
		 return opf.getString("jwuid", "");
	 }
	 public String GetJWCXPsw(){
		 SharedPreferences opf=getDataContainer();
		 return opf.getString("jwpwd", "");
	 }
	 public String GetJWCXYzm(){
		 SharedPreferences opf=getDataContainer();
		 return opf.getString("jwyzm", "");
	 }
	 /**
	  * Held only in memory, so it is lost when the process restarts.
	  */
	 private List<Cookie> mJWCookies=null;//nis的cookies
	 public List<Cookie> GetJWCXCookies(){
		 return mJWCookies;
	  }
	 public void SetJWCXCookies(List<Cookie> cookies) {
		mJWCookies=cookies;//教务处的cookies	 
	 }
	 
	 /**
	  * 以下两个方法用于退出的时候询问是否退出数字北工系统
	  */
	 public void SetIsConfirmOfflineWhenExit(boolean bValue){
		 SharedPreferences sharedPreferences = getDataContainer();
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putBoolean("IsConfirmOfflineWhenExit", bValue);
		 editor.commit();
	 }
	 public boolean GetIsConfirmOfflineWhenExit(){
		 SharedPreferences sharedPreferences = getDataContainer();
		 // Defaults to true when never set.
		 return sharedPreferences.getBoolean("IsConfirmOfflineWhenExit", true);
	 }
	 
	 /**
	  * 判断是否是当前版本第一次运行
	  * <p/>
	  * 安装新版本后第一次调用返回true，之后调用返回false
	  * <p/>
	  */
	 public boolean IsFirstRunCurrentVer(){
		 SharedPreferences sharedPreferences = getDataContainer();
		 boolean bIsFirstRunCurrentVer=false;
		 String lastruncurver= sharedPreferences.getString("LatestRunVer", "");
		 // Also true on a fresh install, because the stored version is then "". The new version is
		 // written so later calls return false.
		 if(lastruncurver.equals(GetAppVersionName())){ //若刚运行程序时发现最新运行版本与当前运行版本相同
			 bIsFirstRunCurrentVer=false;
		 }else{
			 SharedPreferences.Editor editor = sharedPreferences.edit();
			 editor.putString("LatestRunVer", GetAppVersionName());
			 editor.commit();
			 bIsFirstRunCurrentVer=true;
		 }
		 return bIsFirstRunCurrentVer;
	 }
	 
	 /**
		 * 执行后台服务开启回调中所储存的任务
		 * <p>执行完以后，将该任务列表清空，并不影响再次开启后台服务</p> 
		 */
		private void excuteAfterSrvStartTasks(){
			// Runs under the lock so a concurrent StartBGService waits. Clearing afterwards means
			// each queued task runs once.
			synchronized(tasksLock){
				for (int i = 0; i < afterSrvBindTasks.size(); i++) {
					if(afterSrvBindTasks.get(i)!=null)
						afterSrvBindTasks.get(i).run();
				}
				afterSrvBindTasks.clear();
			}
		}
	 
}
