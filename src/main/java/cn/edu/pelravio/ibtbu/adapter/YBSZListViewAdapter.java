package cn.edu.pelravio.ibtbu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.model.YBSZBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 一本书知适配器
 */
public class YBSZListViewAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * This cache is keyed by position and belongs to this adapter (its list and its screen), and
     * convertView is never used.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private LinkedList<YBSZBean> ybszBeans;

    public YBSZListViewAdapter(LinkedList<YBSZBean> ybszBeans, Context mContext) {
        this.ybszBeans = ybszBeans;
        inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ybszBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return ybszBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View thisView = viewCache.get(position);
        // The view is created once per position; its title is bound on every call, so a changed
        // entry at that position shows its new text.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.item_ybsz_listview_item, null);

            viewCache.put(position, thisView);
        }
        TextView item_title = (TextView) thisView
                .findViewById(R.id.item_ybsz_listview_item_title);
        item_title.setText(ybszBeans.get(position).getTitle());
        return thisView;

    }
    /**
     * Adding does not notify the list view. notifyDataSetChanged() must be called for the new row
     * to appear.
     */
    public void addItem(YBSZBean ybszBean) {
        ybszBeans.add(ybszBean);
    }
}
