/*
 * Binds a list of GeneralControlDto items to RecyclerView cells. onCreateViewHolder picks one of
 * two row layouts from the reset-text-size flag, and onBindViewHolder fills the name, detail text
 * and a state-list icon. A tap on a cell hands its item to the registered SettingItemListener.
 * addList and clear change the backing list and redraw every row.
 */
package com.jalroria.android.settingplugin.module.mainmenu;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.report2.GeneralControlDto;

import com.jalroria.android.commonlibrary.db.ResetTextSizeCheck;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    /**
     * With the two-argument constructor this is the caller's own list, so changes the caller makes
     * reach the adapter too.
     */
    private List<GeneralControlDto> list;
    /**
     * Package-visible and null until setListener is called; while it is null, taps do nothing.
     */
    SettingItemListener listener;

    public MenuAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public MenuAdapter(Context context, List<GeneralControlDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The same flag also makes onBindViewHolder skip the sp text sizing, so the reset layout
        // keeps its own sizes.
        if (ResetTextSizeCheck.isResetTextSize()) {
            v = LayoutInflater.from(context).inflate(R.layout.fragment_main_menu_item_reset_textsize, parent, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.fragment_main_menu_item, parent, false);
        }

        return new MenuViewHolder(v);
    }

    public void setListener(SettingItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final GeneralControlDto item = list.get(position);
        String functionName = item.getFunctionZwName();
        holder.functionName.setText(functionName);

        // Set back to VISIBLE on every bind because a recycled holder may still carry GONE from
        // the 更多 entry.
        holder.functionContent.setVisibility(View.VISIBLE);
        holder.functionContent.setText(item.getDetail());
        if (!ResetTextSizeCheck.isResetTextSize()) {
            TextSizeManager.getInstance().applyTextSize21sp(holder.functionName,context);
            TextSizeManager.getInstance().applyTextSize18sp(holder.functionContent,context);
        }

        // The icon background is a checked-state selector built from the item's image prefix,
        // image path and local-storage flag.
        StateListDrawable stateListDrawable = DrawableUtil.createCheckedSelector(context, item.getImagePrefix(), item.getImagePath(), item.isStoredLocally());
        holder.icon.setBackground(stateListDrawable);

        // The synthetic 更多 entry added by the presenter has no detail line, so its content view is
        // hidden.
        if ("更多".equals(functionName)) {
            holder.functionContent.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the same cell are dropped here, and runFunction filters again
                // using the list view.
                if (listener != null && !ClickUtils.isRepeatClick(v)) {
                    listener.runFunction(item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the items already held, then redraws every row.
     */
    public void addList(List<GeneralControlDto> gList) {
        list.addAll(gList);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView functionName;
        TextView functionContent;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.functionIcon);
            functionName = (TextView)itemView.findViewById(R.id.functionShowName);
            functionContent = (TextView)itemView.findViewById(R.id.functionContent);
        }
    }

    /**
     * Callback for a tapped cell; it is package-private, so implementers must be in this package.
     */
    interface SettingItemListener {
        void runFunction(GeneralControlDto item);
    }
}
