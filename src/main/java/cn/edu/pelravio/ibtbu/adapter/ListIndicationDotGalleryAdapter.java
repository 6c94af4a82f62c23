/*
 * Groups a list of XXGKBean entries into pages of four image slots. Page p puts bean p*4+k in slot
 * k, stored as that ImageView's tag. A slot past the end of the list gets a null tag and the
 * default bitmap. The adapter is also the touch listener for every slot, and on each press it
 * copies the pressed slot's tag into a static field that all instances share. Readers of that
 * field get the bean of the most recently pressed slot, or null if that slot was empty.
 */
package cn.edu.pelravio.ibtbu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.model.XXGKBean;

import java.util.List;

public class ListIndicationDotGalleryAdapter extends BaseAdapter implements View.OnTouchListener
{
    LayoutInflater mInflater;

    Context context;

    List<XXGKBean> adList;

    Bitmap defaultAdIcon;

    /**
     * Static, so the last press on any instance overwrites it. It stays null until the first
     * press.
     */
    public static XXGKBean mXXGKBean;  //最近一次按下的图片对应的条目

    int width;
    int height;

    /**
     * The bitmap decoded here fills slots that have no bean behind them.
     */
    public ListIndicationDotGalleryAdapter(Context context, List<XXGKBean> adList, int width, int height)
    {
        this.context = context;
        this.adList = adList;
        this.width = width;
        this.height = height;
        mInflater = LayoutInflater.from(this.context);
        defaultAdIcon = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.xxgk_bcsk);

    }

    @Override
    public int getCount()
    {
        // Rounds up so a partly filled last page still counts. With 9 beans, 9/4 = 2 with
        // remainder 1, giving 3 pages; 8 beans give 2 pages and 0 beans give 0.
        if(adList.size()%4 > 0)
        {
            return adList.size()/4+1;
        }
        else
        {
            return adList.size()/4;
        }
    }

    @Override
    public XXGKBean getItem(int position)
    {
        // Indexes beans directly, not pages: getItem(2) returns bean 2, while page 2 shows beans 8
        // to 11.
        return adList.get(position % adList.size());
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.view_pager_item_0, parent, false);
            holder = new ViewHolder();
            holder.pic0 = (ImageView) convertView.findViewById(R.id.view_pager_item_img0);
            holder.pic1 = (ImageView) convertView.findViewById(R.id.view_pager_item_img1);
            holder.pic2 = (ImageView) convertView.findViewById(R.id.view_pager_item_img2);
            holder.pic3 = (ImageView) convertView.findViewById(R.id.view_pager_item_img3);
            // The listeners are attached only on inflation; a recycled page keeps them because the
            // adapter itself is the listener.
            holder.pic0.setOnTouchListener(this);
            holder.pic1.setOnTouchListener(this);
            holder.pic2.setOnTouchListener(this);
            holder.pic3.setOnTouchListener(this);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag must be reset on every call because a recycled page still carries the previous
        // page's beans. With 9 beans, page 2 puts bean 8 in pic0, and pic1 to pic3 get null tags
        // and the default bitmap.
        if(position*4<adList.size())
        {
            XXGKBean appTmp = adList.get(position*4);
            holder.pic0.setTag(appTmp);

        }else
        {
            holder.pic0.setTag(null);
            holder.pic0.setImageBitmap(defaultAdIcon);
        }
        if(position*4+1<adList.size())
        {
            XXGKBean appTmp = adList.get(position*4+1);
            holder.pic1.setTag(appTmp);
        }else
        {
            holder.pic1.setTag(null);
            holder.pic1.setImageBitmap(defaultAdIcon);
        }
        if(position*4+2<adList.size())
        {
            XXGKBean appTmp = adList.get(position*4+2);
            holder.pic2.setTag(appTmp);
        }else
        {
            holder.pic2.setTag(null);
            holder.pic2.setImageBitmap(defaultAdIcon);
        }
        if(position*4+3<adList.size())
        {
            XXGKBean appTmp = adList.get(position*4+3);
            holder.pic3.setTag(appTmp);
        }else
        {
            holder.pic3.setTag(null);
            holder.pic3.setImageBitmap(defaultAdIcon);
        }
        return convertView;
    }
    static class ViewHolder

    {
        public ImageView pic0;
        public ImageView pic1;
        public ImageView pic2;
        public ImageView pic3;

    }
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_DOWN records the bean. Returning false leaves the event unconsumed, so click
        // handling on the view still runs.
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN)
        {
            mXXGKBean = (XXGKBean)v.getTag();
        }
        return false;
    }
}
