/*
 * Base adapter for ListView-style widgets that holds a list of items and builds every row from one
 * layout resource. getView creates a ViewHolder for each call and hands it, with the item and
 * position, to the subclass's convert, which fills the row. addDatas appends items and setData
 * replaces them. Both then call notifyDataSetChanged, so the widget re-reads getCount and getItem.
 */
package com.mirelor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
    /**
     * May stay null until data arrives; getCount and getItem treat null as zero items.
     */
    protected List<T> mDatas;
    public Context mContext;
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    /**
     * 构造方法
     * @param context 上下文
     * @param mData 数据
     * @param layoutId 布局资源文件id
     */
    protected BaseListAdapter(Context context, List<T> mData,
                              int layoutId)
    {
        this.mContext = context;
        this.mDatas = mData;
        this.mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 追加数据
     */
    public void addDatas(List<T> data)
    {
        // Null or empty input returns early, without notifying the widget.
        if(data==null || data.size()==0){
            return;
        }
        if(this.mDatas==null){
            this.mDatas=new ArrayList<T>();
        }
        this.mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        // An empty list yields null. On a non-empty list, a position out of range throws
        // IndexOutOfBoundsException.
        return mDatas == null || mDatas.isEmpty() ? null : mDatas.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The convertView argument is not used, so every call inflates a new row.
        ViewHolder viewHolder = new ViewHolder(mContext,parent,position,mLayoutId);
        convert(viewHolder, getItem(position),position);
        return viewHolder.getConvertView();
    }

    protected abstract void convert(ViewHolder helper,T item,int position);


    /**
     * 设置数据
     * @param data
     */
    public void setData(List<T> data) {
        // The copy is taken before clearing, so setData(getDatas()) still works; clearing first
        // would empty the same list before it is read. A null argument throws here.
        List<T> copy = new ArrayList<T>(data);
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        } else {
            mDatas.clear();
        }
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

}
