package cn.edu.pelravio.ibtbu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.edu.pelravio.ibtbu.activity.ExampleActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity{
	private PushAgent mPushAgent;
	/**
	 * Delay in milliseconds before the splash screen hands over to ExampleActivity.
	 */
	private final int SPLASH_DISPLAY_LENGHT=2000;
	private String titleStr="欢迎页";
	private Timer timer;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();//umg的推送开关
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();//umg的意见反馈开关
        
        ((SharedApplication)getApplicationContext()).ForegroundRunBGService(null);
        
        final Intent localIntent=new Intent(MainActivity.this,ExampleActivity.class);
        timer=new Timer();
        TimerTask tast=new TimerTask()
        {
        	@Override
        	public void run(){
        			// Runs on the Timer's own thread after the delay. Finishing first keeps the
        			// splash screen off the back stack.
        			MainActivity.this.finish();//终止自己，使用startActivity方法生成新的Activity.这样就可以不用再按后退键则不会在显示欢迎界面了
        			MainActivity.this.startActivity(localIntent);
        		}
        };
        timer.schedule(tast,SPLASH_DISPLAY_LENGHT);
        
        }
	
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart/onResume here must stay paired with onPageEnd/onPause in onPause, using the
		// same page title.
		MobclickAgent.onPageStart(titleStr); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		// A splash left or recreated before the delay launches nothing; the timer's thread ends.
		timer.cancel();
		super.onDestroy();
	}
	
       
    }
