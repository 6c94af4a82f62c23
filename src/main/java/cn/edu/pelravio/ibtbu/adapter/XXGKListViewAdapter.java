/*
 * Shows one row per XXGKBean, holding its title. Each row's view is kept in a position-keyed map
 * and reused in place of convertView. The title is rebound on every getView call. addItem appends
 * to the list the caller passed in.
 */
package cn.edu.pelravio.ibtbu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.model.XXGKBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 学校概况适配器
 */
public class XXGKListViewAdapter extends BaseAdapter{
    protected LayoutInflater inflater;
    protected LinkedList<XXGKBean> xxgkBeans;
    /**
     * This cache is keyed by position and belongs to this adapter (its list and its screen), and
     * convertView is never used.
     */
    protected Map<Integer, View> viewCache = new HashMap<Integer, View>();


    /**
     * Stores the caller's list itself, so beans added through addItem or by the caller both
     * appear.
     */
    public XXGKListViewAdapter(LinkedList<XXGKBean> xxgkBeans, Context mContext) {
        this.xxgkBeans = xxgkBeans;
        inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return xxgkBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // LinkedList.get walks the list, so each lookup costs time in proportion to the position.
        return xxgkBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View thisView = viewCache.get(position);
        if (thisView == null) {
            // Inflated only the first time a position is shown. From then on the same view object
            // is returned for that position.
            thisView = inflater.inflate(R.layout.tab_xxgk_listview_item, null);
        }

        TextView item_title = (TextView) thisView
                .findViewById(R.id.tab_xxgk_listview_item_title);
        // Rebinding on every call makes a bean replaced at this position show its new title.
        item_title.setText(xxgkBeans.get(position).getTitle());

        viewCache.put(position, thisView);
        return thisView;
    }
    /**
     * getCount sees the new bean at once, but the list widget redraws only after
     * notifyDataSetChanged is called on this adapter.
     */
    public void addItem(XXGKBean xxgkBean) {
        xxgkBeans.add(xxgkBean);
    }

}
