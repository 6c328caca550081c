/*
 * Holds one help row's views and toggles its content on tap. The click handler flips the content's
 * visibility and rotates the arrow. It then records the new state on the item at the position
 * HelpAdapter stored in the row's tag, so a later bind restores the same state.
 */
package com.jalroria.android.settingplugin.module.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.widget.SearchCloseListener;
import com.jalroria.android.settingplugin.R;

public class HelpViewHolder extends RecyclerView.ViewHolder
{

    public View contentLayout;
    public ImageView controlButton;
    public TextView itemName;
    public TextView contentText;

    /**
     * Used to reach the adapter's items list when a row is tapped.
     */
    final HelpAdapter adapter;

    public HelpViewHolder(HelpAdapter adapter, View itemView)
    {
        super(itemView);

        this.adapter = adapter;
        itemName = (TextView)itemView.findViewById(R.id.help_item_name);
        contentText = (TextView)itemView.findViewById(R.id.help_content_txt);
        controlButton = (ImageView)itemView.findViewById(R.id.help_control_btn);
        contentLayout = (View)itemView.findViewById(R.id.help_content_layout);

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The current visibility, not the item's flag, decides whether this tap collapses
                // or expands the row.
                if(contentLayout.getVisibility() == View.VISIBLE)
                {
                    contentLayout.setVisibility(View.GONE);
                    SearchCloseListener.rotateDown(controlButton);
                    // The tag is set in onBindViewHolder; without it only the view changes, and
                    // the item keeps its old flag.
                    if(v.getTag() != null)
                    {
                        HelpViewHolder.this.adapter.items.get(((Integer)v.getTag()).intValue()).setExpanded(false);
                    }
                }
                else
                {
                    contentLayout.setVisibility(View.VISIBLE);
                    SearchCloseListener.rotateUp(controlButton);
                    if(v.getTag() != null)
                    {
                        HelpViewHolder.this.adapter.items.get(((Integer)v.getTag()).intValue()).setExpanded(true);
                    }
                }
            }
        });
    }

    /**
     * Sets the text only; HelpAdapter.bindItem sets visibility and text size afterwards.
     */
    public void bind(HelpItem item)
    {
        itemName.setText(item.getTitle());
        contentText.setText(item.getContent());
    }

}
