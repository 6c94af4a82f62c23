/*
 * Abstract activity that shows the views in viewList through a ViewPager chosen by screen height.
 * It reports page changes to pageSelected only when the index actually changes.
 * LabelOnClickListener lets label views jump to a fixed page.
 */
package cn.edu.pelravio.ibtbu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.adapter.ViewPagerAdapter;
import cn.edu.pelravio.ibtbu.other.UserHelper;

import java.util.ArrayList;
import java.util.List;

// 装载页面的容器
public abstract class ViewPagerActivity extends Activity{
	
	// 保存所有页面的容器.初始化
	protected List<View> viewList = new ArrayList<View>();
	protected ViewPager parentLayout;
	// 当前页面索引
	private int currIndex = 0;
	
	// 页面初始化
	public void onCreate(Bundle savedInstanceState, int layout) {
		// This overload does not override onCreate(Bundle), so subclasses must call it themselves
		// with the layout to inflate.
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		initPagerView();
	}
	
	// 获得根视图
	protected View getRootView(int index) {
		// The index wraps with modulo: index 5 with 3 views returns view 2. An empty viewList
		// makes the modulo divide by zero.
		return viewList.get(index % viewList.size());
	}
	
	// 初始化ViewPager, 按屏幕高度选择布局
	private void initPagerView() {
		// 自定义的适配器
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewList);
		// Reads the height that ExampleActivity.prepare stored. The layout passed in must contain
		// the chosen id, or findViewById returns null.
		if (UserHelper.getPingMuHeight() < UserHelper.getPingMuHeightXianZhi()) {
			parentLayout = (ViewPager)findViewById(R.id.parentLayout1);
		} else {
			parentLayout = (ViewPager)findViewById(R.id.parentLayout2);
		}
		parentLayout.setVisibility(View.VISIBLE);
		parentLayout.setAdapter(pagerAdapter);
		//设置滚动的监听
		parentLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// currIndex starts at 0, so the first page never triggers pageSelected, and
				// reselecting the current page is ignored.
				if(position != currIndex){
					// 抽象方法
					pageSelected(position);
					currIndex = position;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	// 滚动时,将要滚动到的页面的ID
	public abstract void pageSelected(int index);
	
	public class LabelOnClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction. This inner class reaches parentLayout of its enclosing activity.
		 */
		private int index = 0;
		
		public LabelOnClickListener(int i) {
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			// 切换到标签对应的页面
			parentLayout.setCurrentItem(index);
		}
	}
}
