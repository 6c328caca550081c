/*
 * Binds a list of menu items to the function grid. onCreateViewHolder inflates a tile and applies
 * the skin to it. onBindViewHolder sets the tile's label, text size and state-selector icon, then
 * attaches a click handler that reports the item's type and name to the listener. The list given
 * to the constructor is kept, and addItems appends to it and refreshes all rows.
 */
package com.jalroria.android.settingplugin.module.setting;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.report2.GeneralControlDto;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingFunctionAdapter extends RecyclerView.Adapter<FunctionViewHolder> {
    /**
     * Read at click time, so a listener set after binding still receives clicks; clicks are
     * ignored while it is null.
     */
    FunctionClickListener listener;
    private Context context;
    private List<GeneralControlDto> items;
    private LayoutInflater inflater;

    public SettingFunctionAdapter(Context context) {
        this(context, new ArrayList<GeneralControlDto>());
    }

    public SettingFunctionAdapter(Context context, List<GeneralControlDto> items) {
        this.context = context;
        // Keeps the caller's list itself rather than copying it; addItems appends to this same
        // list.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public FunctionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Skin is applied here, once per created view, so a recycled view keeps it across binds.
        View itemView = inflater.inflate(R.layout.fragment_setting_function_item, parent, false);
        //设置背景,在onCreateViewHolder中设置
        SkinManager.getInstance().applySkin(itemView);
        return new FunctionViewHolder(this, itemView);
    }

    public void setListener(FunctionClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(final FunctionViewHolder holder, int position) {
        // name is the displayed label and type is the function key passed to onFunctionClick; both
        // are captured as final for the click handler.
        final GeneralControlDto functionInfo = items.get(position);

        final String name = functionInfo.getFunctionZwName();
        final String type = functionInfo.getFunctionName2();
        //生成图标状态选择器
        StateListDrawable iconDrawable = DrawableUtil.createCheckedSelector(
                context,
                functionInfo.getImagePrefix(),
                functionInfo.getImagePath(),
                functionInfo.isStoredLocally()
        );
        holder.name.setText(name);
        TextSizeManager.getInstance().applyTextSize15sp(holder.name, context);
        holder.icon.setBackground(iconDrawable);

        // A new handler is attached on every bind and replaces the one from the view's earlier
        // item, so a recycled view reports the item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFunctionClick(type, name);
                }
            }
        });
    }

    public void addItems(Collection<? extends GeneralControlDto> items) {
        this.items.addAll(items);
        // Signals a full data change rather than an inserted range, so every row is rebound.
        SettingFunctionAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
