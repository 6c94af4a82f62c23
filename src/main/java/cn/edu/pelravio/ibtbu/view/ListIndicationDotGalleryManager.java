/*
 * Shows a list of XXGKBean items in the layout's index_gallery, with each page holding four rows,
 * and keeps the index_indication dot row in step with the selected page. show() wires the adapter
 * and the listeners and sets one dot per page. A click opens the activity named by the bean that
 * the adapter holds in its static field.
 */
package cn.edu.pelravio.ibtbu.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.adapter.ListIndicationDotGalleryAdapter;
import cn.edu.pelravio.ibtbu.model.XXGKBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有指示点的gallery的管理类（一组列表bean）
 * 
 * 
 */
public class ListIndicationDotGalleryManager {
	
	/** 当前选中位置 */
	private int curPosition = 0;

	/** 列表 */
	List<XXGKBean> list;

	/** 上下文 */
	Activity context;

	/** 主体 */
	View root;

	/** 滚动条 */
	private Gallery mGallery;

	/** 指示点 */
	IndicationDotList mDotList;

	/**
	 * The gallery position is a page index here, so it maps straight onto the page dots.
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
			// The clicked position is not used: the bean comes from the adapter's static
			// mXXGKBean. When that field is null, nothing happens.
			XXGKBean app = ListIndicationDotGalleryAdapter.mXXGKBean;
			if (app != null) {
			  Intent intent = new Intent();
			  // The bean is passed under the key "xxgkBean" to the activity class that the bean
			  // itself reports through getCls().
			  intent.putExtra("xxgkBean", app);
			  intent.setClass(context,
					  app.getCls());
			  context.startActivity(intent);
			}
		}
	};

	/**
	 * Creates a new instance of ListIndicationDotGalleryManager.
	 * 
	 * @param c
	 * @param r
	 * @param list
	 */
	public ListIndicationDotGalleryManager(Activity c, View r,
			List<XXGKBean> list) {
		this.context = c;
		this.root = r;
		this.list = list;
		this.curPosition = 0;
	}

	/**
	 * 
	 * Description: 改变bean列表.
	 * 
	 * @param newList
	 *            新的bean列表
	 */
	public void changedList(List<XXGKBean> newList) {
		// Copied first, so newList may be the list held here.
		List<XXGKBean> items = new ArrayList<XXGKBean>(newList);
		if (list == null) {
			list = new ArrayList<XXGKBean>();
		}
		if (!list.isEmpty()) {
			// The caller's list is cleared in place.
			list.clear();
		}
		curPosition = 0;
		list.addAll(items);
	}

	/**
	 * Description：core logic method.
	 */
	public void show() {

		ListIndicationDotGalleryAdapter adapter = new ListIndicationDotGalleryAdapter(
				context, list, 0, 0);
		mGallery = (Gallery) root.findViewById(R.id.index_gallery);
		mGallery.setAdapter(adapter);
		mGallery.setOnItemSelectedListener(gallerySelectListener);
		mGallery.setOnItemClickListener(galleryClickListener);

		mDotList = (IndicationDotList) root.findViewById(R.id.index_indication);

		// This computes a ceiling division by four rows per page, so 9 items give 2 pages plus 1
		// for the remainder, making 3 dots. Exactly 8 items give 2 dots, and an empty list gives
		// 0.
		int innerCount = list.size() / 4; // 每页四行
		if ((list.size() % 4) > 0) {
			innerCount = list.size() / 4 + 1;
		}

		mDotList.setCount(innerCount);
	}
}
