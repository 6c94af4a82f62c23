package cn.edu.pelravio.ibtbu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.pelravio.ibtbu.R;

/**
 * A row of dots, one per page or picture; the dot of the current index is full, the others empty.
 */
public class IndicationDotList extends LinearLayout {
	private int index = 0;

	public IndicationDotList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 4, 4, 4);
			addView(dot);
		}
		setIndex(Math.min(index, Math.max(count - 1, 0)));
	}

	public void setIndex(int index) {
		this.index = index;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.full_dot : R.drawable.empty_dot);
		}
	}
}
