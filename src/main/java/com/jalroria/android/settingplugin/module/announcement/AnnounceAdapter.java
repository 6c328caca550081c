/*
 * Feeds announcement rows to a RecyclerView from a list it keeps and changes in place. Rows are
 * inflated with the current skin applied, then bound with title, time, message and text sizes. The
 * unread marker is shown only for items in state "0". A click forwards the item and its bound
 * position to the registered OnAnnounceClickListener, which may call replaceItem to redraw that
 * one row.
 */
package com.jalroria.android.settingplugin.module.announcement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.settingplugin.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnnounceAdapter extends RecyclerView.Adapter<AnnounceViewHolder> {
    private Context context;

    private List<AnnounceItem> items;
    private LayoutInflater inflater;

    public AnnounceAdapter(Context context) {
        this(context, new ArrayList<AnnounceItem>());
    }

    /**
     * The list passed in becomes the backing list itself, so replaceItem and addItems modify it
     * directly.
     */
    public AnnounceAdapter(Context context, List<AnnounceItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AnnounceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.setting_fragment_right_announcement_item, parent,
                false);
        SkinManager.getInstance().applySkin(view);
        return new AnnounceViewHolder(this, view);
    }

    OnAnnounceClickListener listener;

    public void setOnItemClickListener(OnAnnounceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AnnounceViewHolder holder, final int position) {
        final AnnounceItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getTime());
        holder.messageView.setText(item.getMessage());
        // Reset on every bind because holders are recycled; otherwise a holder that last showed an
        // unread row would keep the marker.
        holder.stateView.setVisibility(View.GONE);
        TextSizeManager.getInstance().applyTextSize21sp(holder.titleView, context);
        TextSizeManager.getInstance().applyTextSize18sp(holder.timeView, context);
        TextSizeManager.getInstance().applyTextSize18sp(holder.messageView, context);
        if ("0".equals(item.getState()))
            holder.stateView.setVisibility(View.VISIBLE);
        // listener is read at click time, so it may be set after rows are bound. With no listener
        // set, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
    }

    /**
     * Removing and then inserting at the same index keeps the size, and only that row is rebound,
     * for example to hide the marker after the state becomes "1".
     */
    public void replaceItem(AnnounceItem item, int position) {
        items.remove(position);
        items.add(position, item);
        notifyItemChanged(position);
    }

    public void addItems(Collection<? extends AnnounceItem> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
