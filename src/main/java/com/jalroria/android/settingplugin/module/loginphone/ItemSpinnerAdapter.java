/*
 * Displays rows of ContentValues in a spinner, showing each row's "MC" value in one TextView, both
 * in the closed spinner and in its dropdown list. Each row view is inflated only when no recycled
 * view is passed in, and its ViewHolder is kept as the view's tag so later calls can reuse it.
 * Dropdown rows also get the current skin when they are inflated. Each time a row is bound, the
 * size set through setTextSize is applied to its text.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.settingplugin.R;

public class ItemSpinnerAdapter extends ArrayAdapter<ContentValues> {

    /**
     * The default is 18, so the 18sp style is applied to every bound row until setTextSize is
     * called.
     */
    private int textSize = 18;

    public ItemSpinnerAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Only 18 and 21 have an effect, and only on rows bound after this call; any other value
     * applies no size at all.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_spinner_item_dropdown_no_key, parent, false);
            // The skin is applied only at inflation, so recycled dropdown rows keep the skin they
            // were created with.
            SkinManager.getInstance().applySkin(convertView);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentValues cv = getItem(position);

        holder.valueView.setText(cv.getAsString("MC"));

        // With any size other than 18 or 21, nothing is applied, and a recycled row keeps whatever
        // size it had before.
        if (textSize == 18) {
            TextSizeManager.getInstance().applyTextSize18sp(holder.valueView, getContext());
        } else if (textSize == 21) {
            TextSizeManager.getInstance().applyTextSize21sp(holder.valueView, getContext());
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The closed spinner uses a different layout from the dropdown and gets no skin
            // applied here.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_spinner_item_no_key, parent, false);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentValues cv = getItem(position);
        holder.valueView.setText(cv.getAsString("MC"));
        if (textSize == 18) {
            TextSizeManager.getInstance().applyTextSize18sp(holder.valueView, getContext());
        } else if (textSize == 21) {
            TextSizeManager.getInstance().applyTextSize21sp(holder.valueView, getContext());
        }
        return convertView;
    }
}
