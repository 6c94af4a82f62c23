/*
 * Downloads a JSON array of donation entries and lists them, one row per entry with name, text and
 * time. onCreate shows a spinning dialog, starts an AsyncTask for the request and then builds the
 * top bar. The task fetches and parses off the UI thread; onPostExecute closes the dialog and sets
 * the adapter on the UI thread. The top bar's back button finishes the activity, and onResume and
 * onPause report the page to analytics.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;
import cn.edu.pelravio.ibtbu.servermodel.DonateInfo;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.JsonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ItemDonateActivity extends ActivityBase{
	ListView listView;
	ProgressDialog progressDialog;
	TextView item_donate_to_alipay;
    private LinearLayout tab_top;
    private View topView;
    private Button leftButton;
    private TextView centerText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_donate_activity);
		listView=(ListView)findViewById(android.R.id.list);
	    PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		progressDialog=AlertUtils.ShowSpinStyleProgressDialog(this,
				"加载中...",
				false);
		// doInBackground does the HTTP GET and parsing off the UI thread; onPostExecute then
		// receives its list on the UI thread.
		AsyncTask<Void, Integer, List<DonateInfo>> at = new AsyncTask<Void, Integer, List<DonateInfo>>() {
			String result;
			@Override
			protected List<DonateInfo> doInBackground(Void... params) {
				// If the request or the parsing throws, this empty list is what gets returned, so
				// the screen shows no rows instead of failing.
				List<DonateInfo> donateInfoList=new ArrayList<DonateInfo>();

				try {
					result = HttpClientHelper
							.RequestHttpGet(
									"http://1.appserver.example/?show_donate=1", 
									"utf-8");
					donateInfoList = JsonUtils.parseFromJsonArray(result,DonateInfo.class);
				} catch (UserFrendlyException e) {
					e.printStackTrace();
				} catch (Exception e) {
					Log.e("json转换错误", String.valueOf(e.getMessage()));
				} 
				return donateInfoList;
			}

			@Override
			public void onPostExecute(final List<DonateInfo> donateInfos){
				progressDialog.dismiss();
				listView.setAdapter(new BaseAdapter(){

					public int getCount() {
						return donateInfos.size();
					}

					public Object getItem(int position) {
						return donateInfos.get(position);
					}

					// Every row reports id 0.
					public long getItemId(int position) {
						return 0;
					}

					public View getView(int position, View convertView,
							ViewGroup parent) {
						DonateInfo data=(DonateInfo) getItem(position);
						// A recycled row view is reused; a new row is inflated only when none is
						// passed in, and without a parent.
						if(convertView==null){
							 convertView=LayoutInflater.from(ItemDonateActivity.this).inflate(R.layout.item_donate_listview_item,null);
						}
						TextView name=(TextView)convertView.findViewById(R.id.item_donate_listview_item_name);
						TextView text=(TextView)convertView.findViewById(R.id.item_donate_listview_item_text);
						TextView time = (TextView)convertView.findViewById(R.id.item_donate_listview_item_time);
						name.setText(data.getName());
						text.setText(data.getText());
						time.setText(data.getTimestr());
						return convertView;
					}	
				});			}
		};at.execute();
		
		// getTop must run first: it looks up centerText and leftButton, which setTop then uses.
		getTop();
		setTop();
	}
	
    private void getTop() {
        tab_top =(LinearLayout)findViewById(R.id.item_normal_top_layout);
        // The top layout is added to item_normal_top_layout before findViewById, so the
        // item_top_center and item_top_left lookups find views inside it.
        topView=getLayoutInflater().inflate(R.layout.item_top, null);
        tab_top.addView(topView);
        centerText = (TextView)findViewById(R.id.item_top_center);
        leftButton = (Button)findViewById(R.id.item_top_left);
	}
    private void setTop() {
        String title = "友情赞助";
	   	centerText.setText(title);
	   	// The fixed title has four characters, so it keeps its size; a title of nine or more
	   	// characters would be set to 20 dip.
	   	if(title.length()>=9)
	   	{
	   		centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);		
	    }
		leftButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
    /**
     * Name reported to analytics, which differs from the title shown in the top bar.
     */
    private String titleStr="捐助信息";
	@Override
	public void onResume(){
		 super.onResume();
		//在友盟 统计 该activity
		 MobclickAgent.onPageStart(titleStr); //统计页面
		 MobclickAgent.onResume(this);		 //基础统计

	}
	
	@Override
	public void onPause(){
		super.onPause();
		//在友盟 统计 该activity
		MobclickAgent.onPageEnd(titleStr); 
		MobclickAgent.onPause(this);
	}
}
