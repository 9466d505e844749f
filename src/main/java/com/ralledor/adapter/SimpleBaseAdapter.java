package com.ralledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter over a List<T>: a null list counts as empty, getItem reads straight from the
 * list, and each id is its position. refreshDatas swaps in a new list and notifies observers. c
 * and mContext both hold the constructor's context, and the inflater is created from it once.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context c;
    protected Context mContext;
    protected List<T> datas;
    protected LayoutInflater layoutInflater;

    public SimpleBaseAdapter(Context c, List<T> datas) {
        this.c = c;
        this.mContext = c;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(c);
    }

    public void refreshDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
