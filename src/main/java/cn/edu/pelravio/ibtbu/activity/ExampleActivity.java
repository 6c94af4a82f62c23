/*
 * Main tabbed screen. prepare stores screen metrics in UserHelper and builds four TabItem entries,
 * and the TabHostActivity callbacks read their titles, icons and intents by position. onCreate
 * starts push; when checkWangLuo passes, it also starts a location thread, a conditional info
 * upload and the update check. It then restores the tab last saved in SharedApplication. The back
 * key opens a dialog that chooses background run, exit (possibly through an offline confirmation)
 * or cancel. Pause, resume and destroy pair the analytics calls, the location helper's
 * zhuce/zhuxiao calls and the background-service helpers from ActivityBase.
 */
package cn.edu.pelravio.ibtbu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pelravio.api.TabHostActivity;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.activity.tab.TabCXCJActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabGYWMActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabSWDLActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity;
import cn.edu.pelravio.ibtbu.db.UploadInfoOperate;
import cn.edu.pelravio.ibtbu.model.TabItem;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.utils.CommonUtils;
import cn.edu.pelravio.utils.LocationUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

// 注释: SuppressLint注解用于压制提醒警告
@SuppressLint("HandlerLeak")
public class ExampleActivity extends TabHostActivity{

	private Context mContext;
	
	/**
	 * Passed to both onPageStart and onPageEnd, so the two analytics calls name the same page.
	 */
	private String titleStr = "ExampleActivity";//为了加入友盟统计而设定的
	private LayoutInflater mLayoutInflater;// 布局膨胀Inflater
	/**
	 * Null until prepare runs. Its order (home, query, login, more) is the position order every
	 * getTabItem* callback uses.
	 */
	List<TabItem> mItems;
	
	/**
	 * Handed to LocationUtils inside the Runnable, where this refers to the Runnable and not the
	 * activity.
	 */
	final Activity mActivity = this;
	/**
	 * Assigned on a background thread and stays null when the network check fails, so every use
	 * null-checks it first.
	 */
	private LocationUtils mLocationUtils = null;
	
	@Override
	protected void prepare() {
		// 添加代码:设定"像素的宽度和高度",设定"准确dpi"
		DisplayMetrics dm = new DisplayMetrics();
		// getWindowManager()-获得WindowManager对象, getDefaultDisplay()-获取默认屏幕, getMetrics()-获取屏幕参数
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Metrics are kept in static UserHelper fields so other screens can read them;
		// ViewPagerActivity uses the height to choose its layout.
		UserHelper.setPingMuWidth(dm.widthPixels);
		UserHelper.setPingMuHeight(dm.heightPixels);
		UserHelper.setDensity(dm.density);
		// From these values the diagonal becomes sqrt(w²+h²) and the screen size becomes
		// diagonal/(160*density). For example, 480x800 at density 1.5 gives about 933 px / 240 ≈
		// 3.89.
		UserHelper.setDensityDpi(dm.densityDpi);
		// 设定"对角线象素值"--opposite
		UserHelper.setDiagonalPixels(Math.sqrt(Math.pow(UserHelper.getPingMuWidth(), 2)
				+ Math.pow(UserHelper.getPingMuHeight(), 2)));
		// 设定"屏幕尺寸"--opposite-pixels-density
		UserHelper.setScreenSize(UserHelper.getDiagonalPixels()/(DisplayMetrics.DENSITY_DEFAULT*UserHelper.getDensity()));
				
		
		// tab选项卡定义,指定了它的主要属性，TabItem是一个模型类
		TabItem xxgk = new TabItem(getResources().getString(R.string.tab_title_home), R.drawable.tab_xml_home, 
				R.drawable.dt_anniu_bg, new Intent(this, TabXXGKActivity.class));
		TabItem gywm = new TabItem(getResources().getString(R.string.tab_title_more), R.drawable.tab_xml_more,
				R.drawable.dt_anniu_bg, new Intent(this, TabGYWMActivity.class));
		// 添加代码:小屏版的与大屏版的
		TabItem jwcx, swdl;
		// Narrow screens (width below 320 px) take the _xiaoping title strings for the query and
		// login tabs; icons and intents are the same for both widths.
		if (UserHelper.getPingMuWidth() >= 320) {
			jwcx = new TabItem(getResources().getString(R.string.tab_jwcx_title), R.drawable.tab_xml_query,
				R.drawable.dt_anniu_bg, new Intent(this, TabCXCJActivity.class));
			swdl = new TabItem(getResources().getString(R.string.tab_swdl_title), R.drawable.tab_xml_login,
				R.drawable.dt_anniu_bg, new Intent(this, TabSWDLActivity.class));
		} else {
			jwcx = new TabItem(getResources().getString(R.string.tab_jwcx_title_xiaoping), R.drawable.tab_xml_query,
					R.drawable.dt_anniu_bg, new Intent(this, TabCXCJActivity.class));
			swdl = new TabItem(getResources().getString(R.string.tab_swdl_title_xiaoping), R.drawable.tab_xml_login,
					R.drawable.dt_anniu_bg, new Intent(this, TabSWDLActivity.class));
		}
		
		// Each prepare call builds a fresh list, so items are never duplicated.
		mItems = new ArrayList<TabItem>();
		
		mItems.add(xxgk);
		mItems.add(jwcx);
		mItems.add(swdl);
		mItems.add(gywm);
		
		// 引用系统自带的布局管理器
		mLayoutInflater = getLayoutInflater();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟推送
		PushAgent.getInstance(this).onAppStart();
		// Cleared at start so the update listener treats results as automatic checks until the
		// menu item sets the flag.
		UserHelper.setIsforceUpdate(false);
		
		mContext = this;
		UserHelper.setExampleActivityContext(mContext);
		UserHelper.setVersionName(CommonUtils.getAppVersionName(mContext));
		
		// All network work, including creating mLocationUtils, is skipped when this check fails.
		if(CommonUtils.checkWangLuo(mContext)){
			 
			// Looper.prepare() gives this thread a message queue; location updates come on the main
			// looper, so the queue is quit once GetLocation has run and Looper.loop() then returns.
			new Thread(new Runnable(){
			     public void run(){
			    	Looper.prepare();
			    	mLocationUtils = new LocationUtils(mContext, mActivity);
			    	mLocationUtils.GetLocation();
			    	Looper.myLooper().quit();
			    	Looper.loop();			    
			     }
			    }).start();	 
			 			 
			// The upload thread starts when the stored value is null or anything other than "2"
			// after trimming; only "2" skips it.
			String ret = UploadInfoOperate.QueryData(mContext, UserHelper.getVersionName());
			if(ret == null){
				CommonUtils.shangChuanInfoThread(mContext);
				
			}else{
				if(!ret.trim().equals("2")){
					CommonUtils.shangChuanInfoThread(mContext);
				}
			}
			
			// 友盟自动更新
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {				
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {					
					// Toasts appear only for a user-triggered check, while the automatic path
					// stays silent except for the update dialog.
					switch (updateStatus) {
					// The update dialog is shown for both forced and automatic checks, and the
					// force flag is then cleared.
					case 0:					 // 有更新					 						
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);							
						if(UserHelper.isIsforceUpdate()){
							UserHelper.setIsforceUpdate(false);
						}						
						break;
					case 1: 					// 没有更新
						if(UserHelper.isIsforceUpdate()){
							Toast.makeText(ExampleActivity.this, "版本号："
							+ UserHelper.getVersionName() + "。恭喜您！已经是最新版本。",
							Toast.LENGTH_LONG).show();
						}						
						UserHelper.setChecked(true);						
						break;
					case 2:						//无wifi
						if(UserHelper.isIsforceUpdate()){
							Toast.makeText(ExampleActivity.this, "更新升级异常，您的wifi无法打开。",
								Toast.LENGTH_LONG).show();
							UserHelper.setIsforceUpdate(false);
						}						
						break;
					case 3: 				//超时
						if(UserHelper.isIsforceUpdate()){
							Toast.makeText(ExampleActivity.this, "更新升级异常，连接超时。",
								Toast.LENGTH_LONG).show();
							UserHelper.setIsforceUpdate(false);
						}						
						break;
					}
				}
			});
			if(!UserHelper.isChecked()){
				UmengUpdateAgent.update(this);
			}
		}
		
		// 初始化TabHost选项卡
		final SharedApplication appctx = (SharedApplication) getApplicationContext(); 
		TabHost mTabHost = getTabHost();
		// Every tab switch saves the tab id, which is the tab title, into SharedApplication.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// 保存切换的当前TAB
				appctx.SetRestoreTabId(tabId);		
			}
		});	
		// Restores the saved tab by tag. Because tags are titles, a tag saved at one screen-width
		// class does not match the titles of the other.
		setCurrentTabByTag(appctx.GetRestoreTabId());
	}

	
	
	/******** 实现父类TabHostActivity中的抽象函数(tab title + lable) *****/
	
	/**
	 * 设置自定义样式
	 */
	@Override
	protected void setTabItemTextView(TextView tv, int position) {
		// The tab's background is the icon drawable of the TabItem at the same position in mItems.
		tv.setPadding(3, 6, 3, 3);
		tv.setBackgroundResource(mItems.get(position).getIcon());
	}

	@Override
	protected String getTabItemId(int position) {
		// 标题同时作为Tab的标识, 必须互不相同
		return mItems.get(position).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	@Override
	protected View getTop() {
		return  null;
	}

	
	/*********** 返回键时间处理  **********/
	@Override
    public void onBackPressed() {            
            // super is not called, so the activity only ends through a choice in the dialog.
            showBackDialog();
    }
	
	private void showBackDialog(){
		final SharedApplication appCtx = (SharedApplication) getApplicationContext();	
		final CharSequence[] items = {
			getString(R.string.back_dialog_bgrun), 
			getString(R.string.back_dialog_exit),
			getString(R.string.back_dialog_cancel)};		    
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.back_dialog_title));
        builder.setItems(items, new DialogInterface.OnClickListener(){
                  @Override
                  public void onClick(DialogInterface dialog, int item) {
                          // Item indices follow the items array. Index 2 (cancel) has no branch,
                          // so the dialog simply closes.
                          if (item == 0){
                        	  if(mLocationUtils != null){
                        		  mLocationUtils.zhuxiao();						
                        	  }
                        	  // The service is moved to background mode before finish, so it keeps
                        	  // running after this screen closes.
                        	  appCtx.BackgroundRunBGService();
                        	  finish();
                          }
                          else if (item == 1){                        	 
                        	
                        	  // The offline confirmation appears only when the user is logged in
                        	  // and the exit-confirmation setting is on; otherwise the app exits
                        	  // at once.
                        	  if (appCtx.GetBGService().getIsLogin() && appCtx.GetIsConfirmOfflineWhenExit()) {
                        		  showConfirmOfflineDialog();
                        	  } else {
                        		  if(mLocationUtils != null){
                                		mLocationUtils.zhuxiao();                        		  
                                  }
                        		  appCtx.ExitApplication();
                        	  }
                          }
                  }
          });
          AlertDialog alert = builder.create();
          alert.show();
	}
	
	private void showConfirmOfflineDialog() {
		
		final SharedApplication appCtx = 
				(SharedApplication)getApplicationContext();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.wenxintishi_str);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView tview = new TextView(this);
		tview.setText(R.string.ConfirmOfflineDialog_Title);		
		CheckBox cbox = new CheckBox(this);
		cbox.setText(R.string.ConfirmOfflineDialog_Nerver_Alert_Again);
		cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checkbox is inverted: ticking it turns the confirmation off for later exits.
				appCtx.SetIsConfirmOfflineWhenExit(!isChecked);
			}
		});
		
		layout.addView(tview);
		layout.addView(cbox);
		
		builder.setView(layout);
		
		builder.setPositiveButton(R.string.ConfirmOfflineDialog_Yes,
					    new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int item) {
            	if(mLocationUtils != null){
            		mLocationUtils.zhuxiao();						
            	}
                appCtx.ExitApplication();
            }
		}); 
		
		// The negative button does nothing beyond closing the dialog, so the app keeps running.
		builder.setNegativeButton(R.string.ConfirmOfflineDialog_No, 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
										
				}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
		
	/****************** 友盟统计 *******************/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
		// zhuxiao here is matched by zhuce in onResume.
		if(mLocationUtils != null){
    		mLocationUtils.zhuxiao();						
    	}
		// Calls the shared helper directly because this class does not extend ActivityBase.
		ActivityBase.unbindBgServiceOnSwitchOut(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr);
		MobclickAgent.onResume(this);
		if(mLocationUtils != null){
    		// zhuce runs only after the location thread has created the helper.
    		mLocationUtils.zhuce();						
    	}
		ActivityBase.bindBgServiceOnSwitchIn(this);
	}
	
	/************** 注销 ***************/
	@Override
	public void onDestroy() {
		if(mLocationUtils != null){
    		mLocationUtils.zhuxiao();						
    	}
		final SharedApplication appctx = (SharedApplication) getApplicationContext(); 
		// Unbinds only when a service instance exists, so destroying before any bind is skipped.
		if (appctx.GetBGService() != null)
			appctx.UnbindBGService();			
		super.onDestroy();
	}
	
	/**************Menu设计************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Group 0, item id 1, order 1. The id is what onOptionsItemSelected tests.
		menu.add(0,1,1,R.string.jianchabanben_str);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// This is the user-triggered path. Setting the force flag before forceUpdate lets the
		// listener show result toasts.
		if(item.getItemId()==1){			
			// 这里把调用检查更新的用户操作和自动检查更新的逻辑区分开来
			if (CommonUtils.checkWangLuoAndAlert(mContext,
					R.string.wenxintishi_str, R.string.jianchabanben_shibai_str)) {
				UserHelper.setIsforceUpdate(true);				
				UmengUpdateAgent.forceUpdate(mContext);
			}
		}
		// Returns true for every item, including ids other than 1.
		return true;		
	}		
	
}
