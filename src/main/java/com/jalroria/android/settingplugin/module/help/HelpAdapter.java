/*
 * Adapter for the expandable help list. Each row shows a HelpItem's title and content through
 * HelpViewHolder, and the item's expanded flag decides whether the content is shown. When a row is
 * tapped, HelpViewHolder reads this adapter's items list at the position stored in the row's tag
 * and flips that flag, so the list is state shared by both classes. Items arrive from HelpFragment
 * through addItems.
 */
package com.jalroria.android.settingplugin.module.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.SearchCloseListener;
import com.jalroria.android.settingplugin.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Package-visible so that HelpViewHolder can update an item's expanded flag by position.
     */
    List<HelpItem> items;

    private LayoutInflater inflater;
    private Context context;

    public HelpAdapter(Context context)
    {
        // Starts with an empty list that addItems can append to.
        this(context, new ArrayList<HelpItem>());
    }

    public HelpAdapter(Context context, List<HelpItem> items)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    private void bindItem(HelpViewHolder holder, int position)
    {
        // Each bind rebuilds the row from the expanded flag, so the open or closed state follows
        // the item rather than the view.
        if(items.get(position).isExpanded())
        {
            holder.contentLayout.setVisibility(View.VISIBLE);
            SearchCloseListener.rotateUp(holder.controlButton);
        }
        else
        {
            holder.contentLayout.setVisibility(View.GONE);
        }

        TextSizeManager textSizeManager = TextSizeManager.getInstance();
        textSizeManager.applyTextSize21sp(holder.itemName, context);
        textSizeManager.applyTextSize18sp(holder.contentText, context);
    }

    public void addItems(Collection<? extends HelpItem> items)
    {
        this.items.addAll(items);
        // Redraws every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder != null)
        {
            // The position stored here is how HelpViewHolder's click handler finds the item to
            // mark as expanded or collapsed.
            holder.itemView.setTag(Integer.valueOf(position));
        }
        // Rows are not recycled, so each holder keeps its own content visibility and arrow
        // rotation.
        holder.setIsRecyclable(false);
        HelpViewHolder helpHolder = (HelpViewHolder)holder;
        helpHolder.bind(items.get(position));
        bindItem(helpHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new HelpViewHolder(this, inflater.inflate(R.layout.fragment_help_item, parent, false));
    }

}
