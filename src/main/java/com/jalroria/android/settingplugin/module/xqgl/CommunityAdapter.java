/*
 * Binds a list of Community records to RecyclerView rows, each showing a code, a name and a delete
 * checkbox. Rows are inflated with the skin applied. On every bind, bindItem resets the checkbox,
 * then select mode decides whether the box is shown, disabled or mirrors the item's checked flag.
 * Row clicks, long presses and checkbox taps go to an ItemCallback set through setListener, along
 * with the row position. The adapter itself never writes a checkbox state back to the items.
 * setSelectMode does not refresh rows, so callers must notify the adapter before the change shows.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Community> items;

    /**
     * Read at bind time and again inside the click handler. A change therefore affects click
     * handling at once, but checkbox visibility only after a rebind.
     */
    boolean selectMode = false;

    public CommunityAdapter(Context context) {
        this(context, new ArrayList<Community>());
    }

    /**
     * The list is kept by reference, not copied, so clear, addAll and getItems all act on the
     * caller's own list.
     */
    public CommunityAdapter(Context context, List<Community> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from buildViewHolder, so this cast holds.
        bindItem((CommunityViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    public CommunityViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while still
        // using the parent's layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.setting_fragment_right_xqgl_item, viewGroup, false);
        SkinManager.getInstance().applySkin(itemView);
        return new CommunityViewHolder(this, itemView);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    ItemCallback listener;

    public void bindItem(CommunityViewHolder holder, int position) {
        Community item = items.get(position);
        // The shown code is the region code followed by the community code; for example, "12" and
        // "034" give "12034".
        holder.codeText.setText(item.getRegionCode() + item.getCommunityCode());
        holder.nameText.setText(item.getCommunityName() );

        // Holders are recycled, so all four checkbox properties are reset first. Without this, a
        // row could keep the hidden, checked or disabled state of the item bound to it before.
        holder.deleteCheckBox.setVisibility(View.GONE);
        holder.deleteCheckBox.setChecked(false);
        holder.deleteCheckBox.setEnabled(true);
        holder.deleteCheckBox.setFocusable(true);

        if( selectMode ) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            // A select flag of "0" shows the box disabled and unchecked. Any other value, null
            // included, shows the item's checked flag.
            if("0".equals(item.getSelectFlag())) {
                holder.deleteCheckBox.setEnabled(false);
                holder.deleteCheckBox.setFocusable(false);
            } else {
                boolean checked = item.isChecked();
                holder.deleteCheckBox.setChecked(checked);
            }
        }

        // In select mode the row click flips the box before notifying, so the listener reads the
        // new state. Outside select mode, or with no listener set, clicks change nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectMode && listener != null && holder.deleteCheckBox.isEnabled() ) {
                    boolean checked = holder.deleteCheckBox.isChecked();
                    holder.deleteCheckBox.setChecked(!checked);
                    listener.onCheckChanged(holder.deleteCheckBox, position );
                }
            }
        });

        // A long press asks the listener to enter select mode. Without a listener it returns false,
        // leaving the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null ) {
                    return listener.isCheckable(position);
                }
                return false;
            }
        });

        // A tap on the box has already toggled it, so the listener is told without flipping it
        // again. Unlike the row click, this path does not check select mode.
        holder.deleteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null ) {
                    listener.onCheckChanged( holder.deleteCheckBox, position );
                }
            }
        });

    }

    public void addAll(Collection<? extends Community> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Clears only the model flags; it neither notifies the adapter nor changes checkboxes already
     * on screen.
     */
    public void deselectAll() {
        for(int i = 0; i < items.size(); i ++) {
            items.get(i).setChecked(false);
        }
    }

    public List<Community> getItems() {
        return items;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

}
