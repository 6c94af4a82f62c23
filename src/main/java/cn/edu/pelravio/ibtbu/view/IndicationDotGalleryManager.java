/*
 * Binds a list of App items to the layout's index_gallery and keeps the index_indication dot row
 * in step with the gallery's selection. The constructor stores the list and reads the screen
 * width, and show() builds the adapter and sizes both views from that width. Each selection event
 * moves the dot to the chosen position. changedList replaces the items in the held list object in
 * place.
 */
package cn.edu.pelravio.ibtbu.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.adapter.IndicationDotGalleryAdapter;
import cn.edu.pelravio.ibtbu.model.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有指示点的gallery的管理类
 * 
 * 
 */
public class IndicationDotGalleryManager {
	/** 高/宽 */
	private static final float RATIO = 0.52f;

	/** 当前选中位置 */
	private int curPosition = 0;

	/** 列表 */
	List<App> list;

	/** 上下文 */
	Activity context;

	/** 主体 */
	View root;

	/** 滚动条 */
	private Gallery mGallery;

	/** 指示点 */
	IndicationDotList mDotList;

	int screenWidth;

	/**
	 * Every selection change moves the highlighted dot to the gallery position, so the dot row
	 * needs one dot per item, which show() sets up.
	 */
	private final AdapterView.OnItemSelectedListener gallerySelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			curPosition = position;
			mDotList.setIndex(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final AdapterView.OnItemClickListener galleryClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	/**
	 * Creates a new instance of IndicationDotGalleryManager.
	 * 
	 * @param c
	 * @param r
	 * @param list
	 */
	public IndicationDotGalleryManager(Activity c, View r, List<App> list) {
		this.context = c;
		this.root = r;
		this.list = list;
		this.curPosition = 0;
		// The width is read only once, from the default display at construction, so later rotation
		// does not change the item sizes that show() computes.
		DisplayMetrics dm = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * 
	 * Description: 改变App列表.
	 * 
	 * @param newList
	 *            新的app列表
	 */
	public void changedList(List<App> newList) {
		// Copied first, so newList may be the list held here.
		List<App> items = new ArrayList<App>(newList);
		if (list == null) {
			list = new ArrayList<App>();
		}
		if (!list.isEmpty()) {
			// The list is the caller's own object and is cleared in place.
			list.clear();
		}
		curPosition = 0;
		list.addAll(items);
	}

	/**
	 * Description：core logic method.
	 */
	public void show() {
		int galleryItemWidth = screenWidth;
		// The height is the width times RATIO, truncated, so a 720-pixel-wide screen gives 720 ×
		// 0.52 = 374.4, which becomes 374.
		int galleryItemHeight = (int) (screenWidth * RATIO);
		IndicationDotGalleryAdapter adapter = new IndicationDotGalleryAdapter(
				context, list, galleryItemWidth, galleryItemHeight);
		// 设置Gallery并且布局
		mGallery = (Gallery) root.findViewById(R.id.index_gallery);
		// The gallery and the dot row both get the computed height, so the dots overlay the full
		// image area.
		ViewGroup.LayoutParams p = mGallery.getLayoutParams();
		p.height = galleryItemHeight;
		mGallery.setLayoutParams(p);
		mGallery.setAdapter(adapter);
		mGallery.setOnItemSelectedListener(gallerySelectListener);
		mGallery.setOnItemClickListener(galleryClickListener);

		mDotList = (IndicationDotList) root.findViewById(R.id.index_indication);
		p = mDotList.getLayoutParams();
		p.height = galleryItemHeight;
		mDotList.setLayoutParams(p);
		// There is one dot per item, so an empty list gives zero dots.
		mDotList.setCount(list.size());
	}
}
