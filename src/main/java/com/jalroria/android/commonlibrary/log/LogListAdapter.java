/*
 * Adapts a list of LogEntry to a ListView. Each row shows an entry's tag and message, is built
 * from log_listview_item, and is reused through a LogViewHolder kept in the row's tag.
 */
package com.jalroria.android.commonlibrary.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalroria.android.settingplugin.R;

import com.jalroria.android.commonlibrary.util.TextSizeManager;

import java.util.List;

public class LogListAdapter extends BaseAdapter {

	private List<LogEntry> items = null;
	private Context context;
	
	/**
	 * The list is kept by reference and must not be null, since getCount calls size on it.
	 */
	public LogListAdapter(Context context, List<LogEntry> items) {
		this.context = context;
		this.items = items;
	}
	
	public LogEntry getEntry(int position) {
		return items.get(position);
	}		
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay attached to an entry if the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogViewHolder holder = null;
		View view = convertView;
		// A recycled row already carries its holder, so inflation and view lookups happen only
		// once per row.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.log_listview_item, parent, false);
			holder = new LogViewHolder(this, view);
			view.setTag(holder);
		}
		else {
			holder = (LogViewHolder) view.getTag();
		}

		holder.tagView.setText(getEntry(position).getTag());
		holder.messageView.setText(getEntry(position).getMessage());
		
		// Sizes are set on every bind because the shared size type in TextSizeManager may have
		// changed since the row was built.
		TextSizeManager.getInstance().applyTextSize23sp(holder.tagView, context);
		TextSizeManager.getInstance().applyTextSize18sp(holder.messageView, context);
		
		return view;
	}

}
