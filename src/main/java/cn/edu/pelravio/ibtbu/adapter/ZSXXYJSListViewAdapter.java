package cn.edu.pelravio.ibtbu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.model.ZSXXBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ZSXXYJSListViewAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * This cache is keyed by position and belongs to this adapter (its list and its screen), so it
     * is separate from the one in ZSXXBKListViewAdapter even though both use the same layout.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private LinkedList<ZSXXBean> zsxxBeans;

    public ZSXXYJSListViewAdapter(LinkedList<ZSXXBean> zsxxBeans, Context mContext) {
        this.zsxxBeans = zsxxBeans;
        inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return zsxxBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return zsxxBeans.get(position);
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
            thisView = inflater.inflate(R.layout.item_zsxx_listview_item, null);

            viewCache.put(position, thisView);
        }
        TextView item_title = (TextView) thisView
                .findViewById(R.id.item_zsxx_listview_item_title);
        item_title.setText(zsxxBeans.get(position).getTitle());
        return thisView;

    }
    /**
     * The list view is not notified here. Call notifyDataSetChanged() after adding.
     */
    public void addItem(ZSXXBean zsxxBean) {
        zsxxBeans.add(zsxxBean);
    }
}
