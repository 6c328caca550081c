/*
 * ListView adapter over a list of Bundles whose rows are drawn by an OnSelectListener created from
 * itemViewClass. Each new row gets its own listener instance, which inflates the layout, finds its
 * views once and is kept as the row's tag. Recycled rows reuse that tag, and bindView then fills
 * the row for the given position.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;

import java.util.List;

public class ScrollTask extends BaseAdapter {

    /**
     * Held by reference, not copied, so Bundles changed through getItems change what the list
     * shows after a notify call.
     */
    private List<Bundle> items;
    private Context context;
    private Class<?> itemViewClass;

    public ScrollTask(List<Bundle> items, Context context, Class<?> cls) {
        this.items = items;
        this.context = context;
        this.itemViewClass = cls;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getItemAt(int position) {
        return items.get(position);
    }

    public List<Bundle> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnSelectListener onSelectListener;
        if (convertView == null) {
            onSelectListener = null;
            try {
                // Needs an accessible no-arg constructor; instantiation errors are only printed.
                onSelectListener = (OnSelectListener) itemViewClass.newInstance();
                convertView = LayoutInflater.from(context).inflate(onSelectListener.getLayoutId(), parent, false);
                SkinManager.getInstance().applySkin(convertView);
                onSelectListener.initViews(convertView);
                convertView.setTag(onSelectListener);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            onSelectListener = (OnSelectListener) convertView.getTag();
        }
        onSelectListener.bindView(this, position);
        return convertView;
    }

}
