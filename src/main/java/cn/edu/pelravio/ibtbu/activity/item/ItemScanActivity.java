/*
 * Offers two ways to look up a book: typing a number into a text field, or scanning a code through
 * a capture screen. A typed value goes to ItemBookSearchActivity and a scanned value goes to
 * ItemBookSearchActivity2, in both cases as the intent's action string. onCreate builds the shared
 * top bar, and onResume and onPause report the page to the analytics agent under one title so that
 * each start is matched by an end.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zxing.activity.CaptureActivity;

public class ItemScanActivity extends ActivityBase {

	private Button leftButton;
	private TextView centerText;
	private LinearLayout tab_top;
	private View topView;
	private String titleStr = "扫描找书主页";
	final static int ACT_RESULT_CODE = 0x37;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_scan_activity);
		PushAgent.getInstance(this).onAppStart();
		initData();
		getTop();
		setTop();
	}
	
	/**
	 * The back key finishes this screen at once and reports the event as handled; every other key
	 * gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void initData()
	{
		
	}
	/**
	 * 初始化顶部栏
	 */
	@SuppressLint("InflateParams")
	private void getTop(){
		tab_top = (LinearLayout) findViewById(R.id.item_normal_top_layout);
		// item_top is inflated without a parent, so layout parameters on its root are not applied.
		// It must be added to tab_top before the lookups below, because findViewById only reaches
		// views attached to the content view.
		topView =  getLayoutInflater().inflate(R.layout.item_top, null);
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.item_top_center);
		leftButton = (Button) findViewById(R.id.item_top_left);
	}
	private void setTop(){
		// This title has four characters, so the size test below is not met and the layout's text
		// size stays.
		String centerTextStr="扫描找书";
		centerText.setText(centerTextStr);
		//如果字符串不少于9个，设置textSize是20dp
		if (centerTextStr.length() >=9) {
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}
		leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ItemScanActivity.this.finish();
			}
		});
	}
	/**
	 * Public with a single View parameter, the form an android:onClick layout attribute expects.
	 * Empty input starts nothing and shows no message.
	 */
	public void manualSearch(View btn){
  		EditText et=(EditText) findViewById(R.id.et_num);
  		String str=et.getText().toString();
  		if(str!=null&&str.length()>0){
  			Intent intent = new Intent(this,ItemBookSearchActivity.class);
  			intent.setAction(str);
  			startActivity(intent);
  		}
  	}
  	/**
  	 * onActivityResult receives request code 0 but checks only the result code.
  	 */
  	public void scan(View btn){
  		Intent openCameraIntent = new Intent(ItemScanActivity.this,CaptureActivity.class);
        startActivityForResult(openCameraIntent, 0);
          
  	}
  	
  	
  	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  	    //处理扫描结果
  		if (resultCode == RESULT_OK) {
  	          // Only a successful capture is handled. The value is read from the "result" extra,
  	          // and a null or empty value gives a toast instead of a search.
  	          Bundle bundle = data.getExtras();
  	          String scanResult = bundle.getString("result");
  	          if(scanResult!=null&&scanResult.length()!=0){
  	        	  Intent intent = new Intent(this, ItemBookSearchActivity2.class);
  	  			  intent.setAction(scanResult);
  	  			  startActivity(intent);
  	          }else{
  	        	Toast.makeText(this, "扫描获取的数据存在异常，无法进行查询", Toast.LENGTH_LONG).show();
  	          }
  	     }
  	}
}
