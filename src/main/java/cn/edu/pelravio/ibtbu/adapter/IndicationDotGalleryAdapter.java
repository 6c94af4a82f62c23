/*
 * Supplies the image views for a gallery-style widget backed by a list of App entries. There is
 * one view per entry. Each view is an ImageView sized to the width and height given to the
 * constructor, and that size is applied only when the view is first inflated. The picture comes
 * from the position alone, using four fixed drawables, so the App data does not change what is
 * shown.
 */
package cn.edu.pelravio.ibtbu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.model.App;

import java.util.List;

/**
 * Gallery适配器
 *
 */
public class IndicationDotGalleryAdapter extends BaseAdapter
{
    LayoutInflater mInflater;
    Context context;

    List<App> adList;

    Bitmap defaultAdIcon;

    int width;
    int height;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to it change getCount.
     * The default bitmap is decoded once, here, rather than on every getView call.
     */
    public IndicationDotGalleryAdapter(Context context, List<App> adList, int width, int height)
    {
        this.context = context;
        this.adList = adList;
        this.width = width;
        this.height = height;
        mInflater = LayoutInflater.from(this.context);
        defaultAdIcon = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.item_xqjs_lx);
    }

    @Override
    public int getCount()
    {
        return adList.size();
    }

    @Override
    public App getItem(int position)
    {
        // The modulo lets any position map to an entry: with 3 entries, position 4 returns entry
        // 1. An empty list makes the modulo throw ArithmeticException.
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
            // Sizing is done only in this branch, so a recycled view keeps the size it was given
            // when it was inflated.
            convertView = mInflater.inflate(R.layout.scenery_gallery_item, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.scenery_gallery_item_img);

            convertView.setTag(holder);

            // 调整每张缩率图的大小
            ViewGroup.LayoutParams para = holder.pic.getLayoutParams();
            para.width = width;
            para.height = height;
            holder.pic.setLayoutParams(para);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0 to 3 show gallery_0 to gallery_3, and any higher position falls back to
        // gallery_0. For example, position 5 shows gallery_0.
        switch (position)
        {
            case 0:
                holder.pic.setImageResource(R.drawable.gallery_0);
                break;
            case 1:
                holder.pic.setImageResource(R.drawable.gallery_1);
                break;
            case 2:
                holder.pic.setImageResource(R.drawable.gallery_2);
                break;
            case 3:
                holder.pic.setImageResource(R.drawable.gallery_3);
                break;
            default:
                holder.pic.setImageResource(R.drawable.gallery_0);
                break;
        }
        return convertView;
    }

    /**
     * Held as the view's tag so a recycled view skips the findViewById lookup.
     */
    static class ViewHolder

    {
        public ImageView pic;

    }
}
